/*
 * Recycler adapter that lists competition winners, one row per item, on top of a base adapter that
 * also supplies predefined row types. onCreateViewHolder inflates a three-text row for any view
 * type the base does not predefine. onBindViewHolder fills that row from the item's JSON fields: a
 * Turkish-formatted competition date, the winner and the reserve winner. The two static date
 * formatters are shared by every instance.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

import json.JsonUtils;

public class WhoIsThisWinnersRecyclerAdapter extends AdmostRecyclerAdapter {
    /**
     * The incoming date is day.month.year with two-digit day and month, for example "05.03.2022".
     */
    private final static SimpleDateFormat dateReadFormatter = new SimpleDateFormat("dd.MM.yyyy", new Locale("tr", "TR"));
    /**
     * The output uses the full Turkish month name, so "05.03.2022" becomes "5 Mart 2022".
     */
    private final static SimpleDateFormat dateWriteFormatter = new SimpleDateFormat("d MMMM yyyy", new Locale("tr", "TR"));


    public WhoIsThisWinnersRecyclerAdapter(FragmentActivity activity, Object... args) {
        super(activity, args);
    }

    public WhoIsThisWinnersRecyclerAdapter(Fragment fragment, Object... args) {
        super(fragment, args);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Fetched for every position; it is used only when the holder is this adapter's own row
        // type.
        Object sectionRow = getItemData(position);
        if (holder instanceof RowViewHolder) {
            RowViewHolder myViewHolder = (RowViewHolder) holder;
            try {
                // A missing competitionDate defaults to "", which fails to parse.
                Date competitionDate = dateReadFormatter.parse(JsonUtils.getStringOrDefault("competitionDate", sectionRow, ""));
                // On a parse failure this line is skipped and the date TextView keeps whatever
                // text it already held.
                myViewHolder.date.setText(MessageFormat.format("{0} KAZANANI", dateWriteFormatter.format(competitionDate)));
            } catch (ParseException ignore) {
            }
            // The winner and reserve-winner lines are filled even when the date could not be
            // parsed.
            myViewHolder.winner.setText(MessageFormat.format("Asil: {0}", JsonUtils.getString("winner", sectionRow)));
            myViewHolder.reserveWinner.setText(MessageFormat.format("Yedek: {0}", JsonUtils.getString("reserveWinner", sectionRow)));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base holder is always created first; it is returned only for predefined view types.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (!isPreDefinedViewWithViewType(viewType)) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View sectionVIew = inflater.inflate(R.layout.who_is_this_winners_item, parent, false);
            TextView date = sectionVIew.findViewById(R.id.winners_date);
            TextView winner = sectionVIew.findViewById(R.id.winner);
            TextView reserveWinner = sectionVIew.findViewById(R.id.reserve_winner);
            return new WhoIsThisWinnersRecyclerAdapter.RowViewHolder(sectionVIew, date, winner, reserveWinner);
        }
        return viewHolder;
    }

    /**
     * Holds the three TextViews found once at creation, so binding does not repeat the
     * findViewById lookups.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView winner;
        public TextView reserveWinner;

        public RowViewHolder(@NonNull View itemView, TextView date, TextView winner, TextView reserveWinner) {
            super(itemView);
            this.date = date;
            this.winner = winner;
            this.reserveWinner = reserveWinner;
        }
    }
}

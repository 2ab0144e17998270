/*
 * Shows a list of winning-voucher bets, each with a date, name and odd, under a single header row,
 * with no ad zones. processData takes the "bets" list from the response and puts a header marker
 * map in front of it. onCreateHeaderViewHolder and onCreateViewHolder build the holders for those
 * rows, and onBindViewHolder fills bet rows from each item's "date", "name" and "odd" keys,
 * reformatting the date on the way. Header and bet rows both get alternating backgrounds.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;

import section.Section;
import json.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.Locale;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class BetWinningVoucherRecyclerAdapter extends AdmostRecyclerAdapter {

    /**
     * Parses the incoming "date" value, which must be year-month-day separated by dashes; being
     * public and static, one instance is shared by every adapter and any outside caller.
     */
    public static final SimpleDateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("tr", "TR"));
    /**
     * Renders parsed dates as day.month.year, so a yyyy-MM-dd value comes out with its fields
     * reversed and dots in place of dashes.
     */
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy", new Locale("tr", "TR"));

    public BetWinningVoucherRecyclerAdapter(Fragment fragment, Object... param) {
        super(fragment, param);
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String viewType) {
        // Ad zones are turned off for every view type in this list.
        return false;
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        // The header row and bet rows both take part in background alternation.
        return HeaderViewHolder.class.equals(viewHolderClass) || BetViewHolder.class.equals(viewHolderClass);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);


        Object itemData = getItemData(position);
        if (holder instanceof BetViewHolder) {
            BetViewHolder betViewHolder = (BetViewHolder) holder;

            String itemDate = JsonUtils.getString("date", itemData);
            // Stays on screen when the date is missing or unparseable: a null date becomes an
            // empty string, which throws ParseException and leaves this text in place.
            String formattedDate = "??:??:????";
            try {
                try {
                    Date date = readFormat.parse(itemDate == null ? "" : itemDate);
                    formattedDate = dateFormatter.format(date);
                } catch (ParseException ignored) {}
            } catch (Throwable throwable) {
                // Clear the date before passing the failure on
                betViewHolder.dateView.setText(null);
                throw throwable;
            }

            betViewHolder.dateView.setText(formattedDate);

            betViewHolder.nameView.setText(JsonUtils.getString("name", itemData));

            betViewHolder.oddView.setText(JsonUtils.getString("odd", itemData));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String viewTypeString) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_bet_view_holder, parent, false);
        return new HeaderViewHolder(headerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Predefined view types keep the holder built by the base adapter; any other type is a bet
        // row and gets a fresh BetViewHolder from item_bet_winning_voucher.
        if (!isPreDefinedViewWithViewType(viewType)) {
            View rootView = inflater.inflate(R.layout.item_bet_winning_voucher, parent, false);
            TextView dateView = rootView.findViewById(R.id.dateView);
            TextView nameView = rootView.findViewById(R.id.nameView);
            TextView oddView = rootView.findViewById(R.id.oddView);

            viewHolder = new BetViewHolder(rootView, dateView, nameView, oddView);
        }
        return viewHolder;
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        ItemList betItems = JsonUtils.getList("bets", obj);

        if (betItems != null) {
            AbstractMap<String, String> headerViewTypeMap = new DataMap<String, String>();
            headerViewTypeMap.put("ItemViewType", "HEADER_0");

            // Inserting at index 0 keeps the header above all bets; when "bets" is absent an empty
            // list is returned, so no header is shown either.
            betItems.add(0, headerViewTypeMap);
        } else {
            betItems = new ItemList();
        }

        return betItems;
    }

    /**
     * Holds only the inflated header layout; nothing is bound into it.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class BetViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public TextView dateView;

        public TextView oddView;

        public BetViewHolder(View itemView, TextView dateView, TextView nameView, TextView oddView) {
            super(itemView);
            this.dateView = dateView;
            this.nameView = nameView;
            this.oddView = oddView;
        }
    }


}

/*
 * Lists live-bet fixtures grouped by tournament, and each fixture row carries a list of fact
 * lines. processData flattens the incoming tournament list into a header item per tournament,
 * without its "matches", followed by that tournament's matches. Headers are built and bound with
 * LiveScoresRecyclerAdapter's shared static helpers, and the fixture part of each row with
 * SimpleFixtureRecyclerAdapter's. Only fixture rows get alternating background colors.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;
import json.JsonUtils;
import section.Section;

import java.util.AbstractCollection;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class LiveBetFactsAdapter extends AdmostRecyclerAdapter {

    public LiveBetFactsAdapter(Fragment fragmentAttached, Object... params) {
        super(fragmentAttached, params);
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> clazz) {
        return clazz.equals(RowViewHolder.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String stringWithViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_live_scores_tournament_header, parent, false);

        // Reuses the live-scores tournament header holder, so headers are created and bound the
        // same way in both lists.
        return LiveScoresRecyclerAdapter.onCreateLiveScoresHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
        Object item = getItemData(position);
        if (holder instanceof LiveScoresRecyclerAdapter.HeaderViewHolder){
            LiveScoresRecyclerAdapter.HeaderViewHolder headerViewHolder = (LiveScoresRecyclerAdapter.HeaderViewHolder) holder;
            LiveScoresRecyclerAdapter.onBindLiveScoresHeaderViewHolder(headerViewHolder, item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (!isPreDefinedViewWithViewType(viewType)){
            View view = layoutInflater.inflate(R.layout.row_bulletin_livebet_fact, parent, false);
            // The fixture views inside the row are wrapped in a SimpleFixture holder so that
            // adapter's static binder can fill them; the facts container is kept beside it.
            SimpleFixtureRecyclerAdapter.RowViewHolder subRowViewHolder = SimpleFixtureRecyclerAdapter.onCreateSimpleFixtureRowViewHolder(view);
            LinearLayout facts = view.findViewById(R.id.livebet_facts_layout_facts);

            return new RowViewHolder(view, subRowViewHolder, facts);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof RowViewHolder){
            Object rawData = getItemData(position);
            RowViewHolder rowViewHolder = (RowViewHolder) holder;
            SimpleFixtureRecyclerAdapter.onBindSimpleFixtureRowViewHolder(rowViewHolder.subViewHolder, rawData);

            LayoutInflater layoutInflater = LayoutInflater.from(rowViewHolder.facts.getContext());
            AbstractCollection<String> facts = JsonUtils.getList("facts", rawData);
            // Holders are recycled, so the fact views from the previous binding must be removed
            // first, or facts would pile up across bindings.
            rowViewHolder.facts.removeAllViews();
            if (facts != null){
                for (Object fact : facts){
                    // Inflated with attachToRoot false so a view is added only once its text is
                    // set; a non-String fact, or a layout without the text view, leaves the
                    // inflated view unused. For ["Over 2.5", 3] only one line shows.
                    View factView = layoutInflater.inflate(R.layout.row_bulletin_livebet_fact_element,  rowViewHolder.facts, false);

                    if (fact instanceof String){
                        TextView factText = factView.findViewById(R.id.livebet_element_text_factText);
                        if (factText != null){
                            factText.setText((String)fact);
                            rowViewHolder.facts.addView(factView);
                        }
                    }
                }
            }

        }
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        ItemList items = new ItemList();
        // A null key asks JsonUtils for obj itself as a list; when no list comes back the result
        // is an empty ItemList, not null.
        AbstractCollection<Object> tournaments = JsonUtils.getList(null, obj);
        if (tournaments != null){
            for (Object tournament : tournaments){
                DataMap tournamentHeader = new DataMap();
                tournamentHeader.copyFrom(tournament);
                tournamentHeader.remove("matches");
                // "HEADER_0" routes this item to the header create and bind methods above.
                tournamentHeader.put("ItemViewType", "HEADER_0");
                items.add(tournamentHeader);

                AbstractCollection<Object> fixtures = JsonUtils.getList("matches", tournament);
                // Matches are appended right after their header, so each fixture appears under its
                // own tournament.
                items.appendAll(fixtures);
            }
        }
        return items;
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public SimpleFixtureRecyclerAdapter.RowViewHolder subViewHolder;
        public LinearLayout facts;


        public RowViewHolder(@NonNull View itemView, SimpleFixtureRecyclerAdapter.RowViewHolder subViewHolder, LinearLayout facts) {
            super(itemView);
            this.subViewHolder = subViewHolder;
            this.facts = facts;
        }
    }
}

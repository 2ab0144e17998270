/*
 * Shows fixtures in three fixed sections for today's, future and past games, each headed by a
 * title row. Callers feed each section through its own setter, which stores the data and refreshes
 * the whole list. processData then puts a header item with the section's title in front of that
 * section's fixtures. Fixture rows use SimpleFixtureRecyclerAdapter's shared holder and binder,
 * and headers use the local HeaderViewHolder.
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
import json.JsonUtils;
import section.Section;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

public class LiveMatchesRoomRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

    private static final int SECTION_TODAY_GAMES = 0;
    private static final int SECTION_FUTURE_GAMES = 1;
    private static final int SECTION_PAST_GAMES = 2;

    public LiveMatchesRoomRecyclerAdapter(Fragment fragmentAttached, Object... params) {
        super(fragmentAttached, params);
    }

    @Override
    public List<Section> getOrderedSections() {
        // The order of this list is the on-screen order of the sections: today, then future, then
        // past.
        Section.SectionBuilder builder1 = new Section.SectionBuilder(SECTION_TODAY_GAMES);

        Section.SectionBuilder builder2 = new Section.SectionBuilder(SECTION_FUTURE_GAMES);

        Section.SectionBuilder builder3 = new Section.SectionBuilder(SECTION_PAST_GAMES);

        return Arrays.asList(builder1.build(), builder2.build(), builder3.build());
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        String title = null;

        // A section id outside these three leaves title null, so the header is still added but
        // carries no "Title" entry.
        switch (section.getId()) {
            case SECTION_TODAY_GAMES:
                title = "GÜNÜN MAÇLARI";
                break;
            case SECTION_FUTURE_GAMES:
                title = "GELECEK MAÇLAR";
                break;
            case SECTION_PAST_GAMES:
                title = "GEÇMİŞ MAÇLAR";
                break;
        }

        ItemList processedItems = ((obj instanceof ItemList) ? (ItemList) obj : null);
        // A null, empty or non-ItemList section gives null, so an empty section shows no header
        // either.
        if (processedItems == null || processedItems.isEmpty()) { return null; }

        AbstractMap item = new DataMap();
        item.put("ItemViewType", "HEADER_0");
        if (title != null) { item.put("Title", title); }
        // The header goes in at index 0 of the very list that was passed in, so that list itself
        // gains the header item.
        processedItems.add(0, item);

        return processedItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String stringWithViewType) {
        // Headers here show only a title, unlike the tournament headers of the live-scores lists.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_live_scores_header, parent, false);

        TextView titleText = view.findViewById(R.id.score_header_text_title);

        return new HeaderViewHolder(view, titleText);
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
        Object item = getItemData(position);

        if(holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            String title = JsonUtils.getString("Title", item);
            headerViewHolder.titleText.setText(title);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (!isPreDefinedViewWithViewType(viewType)) {
            View view = layoutInflater.inflate(R.layout.row_bulletin_fixture_simple_item_card1, parent, false);
            // Every non-predefined view type becomes a simple fixture card; the base holder is
            // kept for the predefined ones.
            return SimpleFixtureRecyclerAdapter.onCreateSimpleFixtureRowViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Object item = getItemData(position);

        if (holder instanceof SimpleFixtureRecyclerAdapter.RowViewHolder) {
            SimpleFixtureRecyclerAdapter.RowViewHolder liveFixtureRowViewHolder = (SimpleFixtureRecyclerAdapter.RowViewHolder) holder;

            SimpleFixtureRecyclerAdapter.onBindSimpleFixtureRowViewHolder(liveFixtureRowViewHolder, item);
        }
    }

    /**
     * Each setter replaces one section's data and then calls notifyDataSetChanged, which rebinds
     * every row, not just that section's.
     */
    public void setTodayGamessData(Object data) {
        setData(data, SECTION_TODAY_GAMES);
        notifyDataSetChanged();
    }

    public void setFutureGamesData(Object data) {
        setData(data, SECTION_FUTURE_GAMES);
        notifyDataSetChanged();
    }
    public void setPastGamesData(Object data) {
        setData(data, SECTION_PAST_GAMES);
        notifyDataSetChanged();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public HeaderViewHolder(@NonNull View itemView,TextView titleText) {
            super(itemView);
            this.titleText = titleText;
        }
    }

}

/*
 * Fills a nested RecyclerView on the home page with competition rows built from a single response.
 * setCompetitionGeneralData reuses the adapter already on the list or, when the context is a
 * FragmentActivity, creates one, hands it the data and attaches it. The adapter defines four
 * sections with ids 0 to 3. processData pulls each section's items out of the response's data
 * object through CompetitionRecyclerAdapter.extractGeneralDataType. onCreateViewHolder and
 * onBindViewHolder delegate to the row factories and bind helpers of CompetitionRecyclerAdapter.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import json.JsonUtils;

import data.DataMap;
import model.ItemList;

import java.util.Arrays;
import java.util.List;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.CompetitionRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

import section.Section;

/**
 * Holder for the competition block on the home page: prize, lucky wheel and event progress rows.
 */
public class HomePageCompetitionGeneralRowHolder extends RecyclerView.ViewHolder {
    private Context context;
    private Section section;
    private RecyclerView recyclerView;

    public HomePageCompetitionGeneralRowHolder(@NonNull View itemView, Context context, RecyclerView recyclerView, Section section) {
        super(itemView);
        this.context = context;
       this.recyclerView = recyclerView;
        this.section = section;
    }

    public void setCompetitionGeneralData(Object competitionData) {
        // The recyclerView field is used without a null check, so the holder must be built with a
        // list. When the list has no adapter of this type and the context is not a
        // FragmentActivity, the call does nothing.
        if (recyclerView.getAdapter() instanceof CompetitionGeneralAdapter) {
            CompetitionGeneralAdapter adapter = (CompetitionGeneralAdapter) recyclerView.getAdapter();
            adapter.setCompetitionGeneralData(competitionData);
        } else if (context instanceof FragmentActivity) {
            CompetitionGeneralAdapter adapter = new CompetitionGeneralAdapter((FragmentActivity) context);
            adapter.setCompetitionGeneralData(competitionData);
            recyclerView.setAdapter(adapter);
        }
    }

    public class CompetitionGeneralAdapter extends ItemViewDecoratorRecyclerAdapter {


        public CompetitionGeneralAdapter(FragmentActivity fragmentActivity, Object... objects) {
            super(fragmentActivity, objects);
        }

        /**
         * Feeds the same response to the prize, lucky wheel and event progress sections.
         */
        public void setCompetitionGeneralData(Object data) {
            // Section 0 is not fed here.
            setData(data, 1);
            setData(data, 2);
            setData(data, 3);
            notifyDataSetChanged();
        }

        @Override
        public List<String> getItemViewTypes() {
            // There is one name per section. competition_ticket has no case in onCreateViewHolder,
            // so a row of that type would get the superclass holder.
            return Arrays.asList("competition_ticket", "prize", "luckyWheel","event_progress");
        }

        @Override
        public List<Section> getOrderedSections() {
            // Ids 0 to 3 match the ids processData switches on. The ticket and event progress
            // sections are set disabled. Prize and lucky wheel keep the builder's default and use
            // the same string as both tracking name and name.
            Section.SectionBuilder ticketSection = new Section.SectionBuilder(0);
            ticketSection.setEnabled(false);
            Section.SectionBuilder prizeSection = new Section.SectionBuilder(1);
            prizeSection.setTrackingName("CompetitionPrize").setName("CompetitionPrize");
            Section.SectionBuilder luckyWheelSection = new Section.SectionBuilder(2);
            luckyWheelSection.setTrackingName("CompetitionLuckyWheel").setName("CompetitionLuckyWheel");
            Section.SectionBuilder eventProgressSection = new Section.SectionBuilder(3);
            eventProgressSection.setEnabled(false);
            return Arrays.asList(ticketSection.build(),
                    prizeSection.build(),
                    luckyWheelSection.build(),
                    eventProgressSection.build());
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Binding goes by holder class. The prize and lucky wheel helpers take only the item,
            // while the event progress helper takes a third argument passed as null.
            Object item = getItemData(position);
            if (holder instanceof CompetitionRecyclerAdapter.PrizeRowViewHolder) {
                CompetitionRecyclerAdapter.onBindPrizeRowViewHolder((CompetitionRecyclerAdapter.PrizeRowViewHolder) holder, item);
            } else if (holder instanceof CompetitionRecyclerAdapter.LuckyWheelRowViewHolder) {
                CompetitionRecyclerAdapter.onBindLuckyWheelRowViewHolder((CompetitionRecyclerAdapter.LuckyWheelRowViewHolder) holder, item);
            }else if (holder instanceof CompetitionRecyclerAdapter.EventProgressRowViewHolder) {
                CompetitionRecyclerAdapter.onBindEventProgressRowViewHolder((CompetitionRecyclerAdapter.EventProgressRowViewHolder) holder, item,null);
            }


        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Known type names return the holder built by the CompetitionRecyclerAdapter factory
            // straight away, each with its own layout, and the prize row asks for the MINI image
            // type. Predefined types and unmatched names fall back to the superclass holder.
            if (!isPreDefinedViewWithViewType(viewType)) {
                String viewtypeStr = getItemViewTypeStringWithViewType(viewType);
                switch (viewtypeStr) {
                    case "prize":
                       return CompetitionRecyclerAdapter.onCreatePrizeRowViewHolder(inflater, R.layout.view_competitition_prize_more_row, parent, CompetitionRecyclerAdapter.PrizeRowViewHolder.PrizeImageType.MINI);
                    case "luckyWheel":
                        return CompetitionRecyclerAdapter.onCreateCompetitionLuckyWheelRowViewHolder(inflater, R.layout.view_competition_lucky_wheel_row, parent);
                    case "event_progress":
                        return CompetitionRecyclerAdapter.onCreateEventProgressRowViewHolder(inflater, R.layout.view_competition_event_progress_more_row, parent);

                }

            }
            return holder;

        }

        // Each section reads its part of the "data" object, only when the response reports success.
        @Override
        public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
            if (obj != null) {
                // A null response or a missing data object gives null for every section.
                Object result = JsonUtils.getObject("data", obj);
                if (result != null)
                    switch (section.getId()) {
                        case 1:
                            // The prize section gives at most one item, the map extracted for the
                            // PRIZE key. The cast means that key's value must be a DataMap, and a
                            // null extraction leads to the null return.
                            if (JsonUtils.getBoolean("success", result)) {
                                DataMap prize = (DataMap) CompetitionRecyclerAdapter.extractGeneralDataType(result, CompetitionRecyclerAdapter.DataKey.PRIZE);
                                if (prize != null) {
                                    ItemList kulTakimList = new ItemList();
                                    kulTakimList.add(prize);
                                    return kulTakimList;
                                }
                            }
                            break;
                        case 2:
                            if (JsonUtils.getBoolean("success", result)) {
                                // The lucky wheel section works like the prize section but uses
                                // the LUCKY_WHEEL key.
                                DataMap luckyWheel = (DataMap) CompetitionRecyclerAdapter.extractGeneralDataType(result, CompetitionRecyclerAdapter.DataKey.LUCKY_WHEEL);
                                if (luckyWheel != null) {
                                    ItemList kulTakimList = new ItemList();
                                    kulTakimList.add(luckyWheel);
                                    return kulTakimList;
                                }
                            }
                            break;
                        case 3:
                            if (JsonUtils.getBoolean("success", result)) {
                                // Event progress uses the TYPE key and expects an ItemList. Its
                                // entries are copied into a new list with appendAll, and an empty
                                // list gives null just like a missing one.
                                ItemList eventProgress = (ItemList) CompetitionRecyclerAdapter.extractGeneralDataType(result, CompetitionRecyclerAdapter.DataKey.TYPE);
                                if (eventProgress != null && !eventProgress.isEmpty()) {
                                    ItemList kulTakimList = new ItemList();
                                    kulTakimList.appendAll(eventProgress);
                                    return kulTakimList;
                                }
                            }
                            break;

                    }
            }
            // Null is also the result for section 0, any id above 3, and a false success flag.
            return null;
        }
    }
}

/*
 * Shows each group's standings table in its own section, with six sections whose own headers are
 * hidden. setGroupData maps an exact label such as "A Grubu" to a section id and passes the label
 * on to setData. processData reads the label back with extractGroupNameFromParams and puts a
 * "HEADER_0" entry carrying it in front of the "teams" rows. The header callbacks turn that entry
 * into a title, and rows reuse SimpleLeagueStandingsAdapter's static helpers. Under
 * Euro2024TabLayoutFragment the rows get their own pair of alternating colors.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;
import model.ItemWrapper;
import section.Section;
import json.JsonUtils;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;
import net.caldalor.maksapp.fragment.front.tablayout.Euro2024TabLayoutFragment;

public class Euro2024LeagueStandingsRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

	public static final int SECTION_EURO_2024_LS_GROUP_A = 1;
	public static final int SECTION_EURO_2024_LS_GROUP_B = 2;
	public static final int SECTION_EURO_2024_LS_GROUP_C = 3;
	public static final int SECTION_EURO_2024_LS_GROUP_D = 4;
	public static final int SECTION_EURO_2024_LS_GROUP_E = 5;
	/**
	 * Ids run F=0, then A=1 through E=5; getOrderedSections lists them in that same order.
	 */
	public static final int SECTION_EURO_2024_LS_GROUP_F = 0;

	/**
	 * Index of the group name inside adapterParams.
	 */
	public static final int GROUP_NAME_PARAM_ORDER = 0;

	public Euro2024LeagueStandingsRecyclerAdapter(Fragment parentFragment, Object... adapterParams) {
		super(parentFragment, adapterParams);
	}

	@Nullable
	public static String extractGroupNameFromParams(Object... adapterParams) {
		// Returns null for null params, an empty array, or a first param that is not a String.
		if (adapterParams != null && adapterParams.length > GROUP_NAME_PARAM_ORDER) {
			Object groupName = adapterParams[GROUP_NAME_PARAM_ORDER];
			if (groupName instanceof String) {
				return (String) groupName;
			}
		}
		return null;
	}

	@Override
	public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
		return viewHolderClass.equals(SimpleLeagueStandingsAdapter.RowViewHolder.class);
	}

	@Override
	public int firstAlternatingBackgroundColor(Class<? extends RecyclerView.ViewHolder> viewHolderClass, int position) {
		int firstColor = super.firstAlternatingBackgroundColor(viewHolderClass, position);
		// The override applies only when the adapter sits under Euro2024TabLayoutFragment;
		// elsewhere the base color is kept.
		if (isUnderParentFragment(Euro2024TabLayoutFragment.class)) {
			if (viewHolderClass.equals(SimpleLeagueStandingsAdapter.RowViewHolder.class)) {
				return 2131101026;
			}
		}
		return firstColor;
	}

	@Override
	public List<String> getItemViewTypes() {
		return Collections.singletonList("leaguestandings");
	}

	@Override
	public List<Section> getOrderedSections() {
		// Section headers are built with setHeaderVisible(false); the group title shown comes from
		// the HEADER_0 entry that processData inserts.
		Section sectionA = new Section.SectionBuilder(SECTION_EURO_2024_LS_GROUP_A).setHeaderVisible(false).build();
		Section sectionB = new Section.SectionBuilder(SECTION_EURO_2024_LS_GROUP_B).setHeaderVisible(false).build();
		Section sectionC = new Section.SectionBuilder(SECTION_EURO_2024_LS_GROUP_C).setHeaderVisible(false).build();
		Section sectionD = new Section.SectionBuilder(SECTION_EURO_2024_LS_GROUP_D).setHeaderVisible(false).build();
		Section sectionE = new Section.SectionBuilder(SECTION_EURO_2024_LS_GROUP_E).setHeaderVisible(false).build();
		Section sectionF = new Section.SectionBuilder(SECTION_EURO_2024_LS_GROUP_F).setHeaderVisible(false).build();
		return Arrays.asList(sectionF, sectionA, sectionB, sectionC, sectionD, sectionE);
	}

	@Override
	public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		super.onBindHeaderViewHolder(holder, position);
		Object dataMap = getItemData(position);

		if (holder instanceof HeaderViewHolder) {
			((HeaderViewHolder) holder).countryName.setText(JsonUtils.getString("name", dataMap));
		}
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Base-defined positions are skipped before any item data is read.
        if (isPreDefinedViewWithViewPosition(position)) {
			return; // Skip pre-defined views
		}
        Object dataMap = getItemData(position);

        if (holder instanceof SimpleLeagueStandingsAdapter.RowViewHolder) {
            SimpleLeagueStandingsAdapter.onBindSimpleLeagueStandingsRowViewHolder((SimpleLeagueStandingsAdapter.RowViewHolder) holder, dataMap, null);
        }
    }

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String viewTypeStr) {
		RecyclerView.ViewHolder holder = super.onCreateHeaderViewHolder(parent, viewType, viewTypeStr);
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// Only pre-defined view types reach the HEADER_0 check; others keep super's holder.
		if (!isPreDefinedViewWithViewType(viewType)) {
			return holder; // If not pre-defined view, return its callback's value
		}

		String itemViewType = getItemViewTypeStringWithViewType(viewType);
		switch (itemViewType) {
			case "HEADER_0":
                // The header text is the group name bound in onBindHeaderViewHolder.
                View v = inflater.inflate(2131558793, parent, false);
                TextView countryName = v.findViewById(R.id.countryNameText);
                return new HeaderViewHolder(v, countryName);
		}
		return holder;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		if (isPreDefinedViewWithViewType(viewType)) {
			return holder; // If pre-defined view, return its callback's value
		}

		String itemViewType = getItemViewTypeStringWithViewType(viewType);
		switch (itemViewType) {
			case "leaguestandings":
				return SimpleLeagueStandingsAdapter.onCreateSimpleLeagueStandingsRowViewHolder(
						inflater.inflate(2131558904, parent, false)
				);
		}
		return holder;
	}

	@Override
	public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
		ItemList list = new ItemList();
		// Data that has an "error" value yields an empty list with no header. Otherwise, 4 teams
		// give 5 entries, with the header at index 0.
		if (JsonUtils.getObject("error", obj) == null) {
			AbstractCollection teamsList = JsonUtils.getList("teams", obj);
			list.appendAll(teamsList);
			String groupName = extractGroupNameFromParams(adapterParams);

            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("ItemViewType", "HEADER_0");
            // This is null when the params hold no String at index 0.
            headerMap.put("name", groupName);
            list.add(0, ItemWrapper.wrap(DataMap.of(headerMap)));
        }
        return list;
    }

    @Override
    public int secondAlternatingBackgroundColor(Class<? extends RecyclerView.ViewHolder> viewHolderClass, int position) {
        int secondColor = super.secondAlternatingBackgroundColor(viewHolderClass, position);
        if (isUnderParentFragment(Euro2024TabLayoutFragment.class)) {
            if (viewHolderClass.equals(SimpleLeagueStandingsAdapter.RowViewHolder.class)) {
                return 2131101025;
            }
        }
        return secondColor;
    }

    public void setGroupData(Object rawData, @NonNull String groupName) {
        // Integer.MIN_VALUE marks "no section", so empty or unrecognised labels set no data.
        int groupSection = Integer.MIN_VALUE;
        if (!groupName.isEmpty()) {
            // Labels must match exactly, including case and the " Grubu" suffix; "a Grubu" is
            // ignored.
            switch (groupName) {
				case "A Grubu":
                    groupSection = SECTION_EURO_2024_LS_GROUP_A;
                    break;
                case "B Grubu":
                    groupSection = SECTION_EURO_2024_LS_GROUP_B;
                    break;
                case "C Grubu":
                    groupSection = SECTION_EURO_2024_LS_GROUP_C;
                    break;
                case "D Grubu":
                    groupSection = SECTION_EURO_2024_LS_GROUP_D;
                    break;
                case "E Grubu":
                    groupSection = SECTION_EURO_2024_LS_GROUP_E;
                    break;
                case "F Grubu":
                    groupSection = SECTION_EURO_2024_LS_GROUP_F;
                    break;
            }
        }

        if (groupSection != Integer.MIN_VALUE) {
            setData(rawData, groupSection, groupName);
        }
    }

    /**
     * Holder for the group title header; countryName receives the "name" value.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView countryName;

        public HeaderViewHolder(@NonNull View header, TextView countryName) {
            super(header);
            this.countryName = countryName;
        }

    }
}

/*
 * Turns a nested list of dates into one flat fixture list. Each date adds a date header, each of
 * its groups adds a group-name header, and each group's matches follow as rows. processData does
 * the flattening. The header create and bind callbacks handle the two header types, and fixture
 * rows are built and bound by SimpleFixtureRecyclerAdapter's static helpers. The first and second
 * color overrides give those rows their own pair of alternating backgrounds.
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

public class Euro2024FixtureRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

	/**
	 * View type name for match rows; it is the only row type this adapter declares.
	 */
	public static final String SIMPLE_FIXTURE_ITEM_VIEW_TYPE = "simple_fixture";

	/**
	 * Header type names that processData writes as ItemViewType in the header maps and that
	 * onCreateHeaderViewHolder switches on.
	 */
	private static final String EURO_2024_FIXTURE_HEADER_TEAM_DATE_ITEM_VIEW_TYPE = "HEADER_date";
	private static final String EURO_2024_FIXTURE_HEADER_TEAM_GROUP_NAME_ITEM_VIEW_TYPE = "HEADER_group_name";

	public Euro2024FixtureRecyclerAdapter(Fragment parentFragment, Object... adapterParams) {
		super(parentFragment, adapterParams);
	}

	@Override
	public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
		// Only full fixture rows alternate; the two header types do not.
		return viewHolderClass.equals(SimpleFixtureRecyclerAdapter.RowViewHolder.class);
	}

	@Override
	public int firstAlternatingBackgroundColor(Class<? extends RecyclerView.ViewHolder> viewHolderClass, int position) {
		// The base value is computed first and returned for every other holder class.
		int firstColor = super.firstAlternatingBackgroundColor(viewHolderClass, position);
		if (viewHolderClass.equals(SimpleFixtureRecyclerAdapter.RowViewHolder.class)) {
			return 2131101024;
		}
		return firstColor;
	}

    @Override
    public List<String> getHeaderViewTypes() {
        return Arrays.asList(
                EURO_2024_FIXTURE_HEADER_TEAM_DATE_ITEM_VIEW_TYPE,
                EURO_2024_FIXTURE_HEADER_TEAM_GROUP_NAME_ITEM_VIEW_TYPE
        );
    }

    @Override
	public List<String> getItemViewTypes() {
		// With a single row type, every row that the base class does not define gets the fixture
		// row holder in onCreateViewHolder.
		return Collections.singletonList(SIMPLE_FIXTURE_ITEM_VIEW_TYPE);
	}

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
        Object dataMap = getItemData(position);

        // The date header shows the "date" value and the group header shows the "name" value, both
        // put there by processData.
        if (holder instanceof DateHeaderViewHolder) {
            ((DateHeaderViewHolder) holder).dateText.setText(JsonUtils.getString("date", dataMap));
        } else if (holder instanceof GroupNameHeaderViewHolder) {
            ((GroupNameHeaderViewHolder) holder).groupNameText.setText(JsonUtils.getString("name", dataMap));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Object itemData = getItemData(position);

        if (holder instanceof SimpleFixtureRecyclerAdapter.RowViewHolder) {
            SimpleFixtureRecyclerAdapter.onBindSimpleFixtureRowViewHolder((SimpleFixtureRecyclerAdapter.RowViewHolder) holder, itemData);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String viewTypeStr) {
        RecyclerView.ViewHolder holder = super.onCreateHeaderViewHolder(parent, viewType, viewTypeStr);
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// Only view types the base reports as pre-defined go on to the header switch; all others
		// keep super's holder.
		if (!isPreDefinedViewWithViewType(viewType)) {
			return holder; // If not pre-defined view, return its callback's value
		}

        String itemViewType = getItemViewTypeStringWithViewType(viewType);
        switch (itemViewType) {
            case EURO_2024_FIXTURE_HEADER_TEAM_DATE_ITEM_VIEW_TYPE:
                View dateHeaderView = inflater.inflate(2131558791, parent, false);
                TextView dateText = dateHeaderView.findViewById(R.id.header_text);
                return new DateHeaderViewHolder(dateHeaderView, dateText);
            case EURO_2024_FIXTURE_HEADER_TEAM_GROUP_NAME_ITEM_VIEW_TYPE:
                View groupNameHeaderView = inflater.inflate(2131558792, parent, false);
                TextView groupNameText = groupNameHeaderView.findViewById(R.id.header_text);
                return new GroupNameHeaderViewHolder(groupNameHeaderView, groupNameText);
        }
        return holder;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// There is only one row type, so no switch on the type name is needed.
		if (isPreDefinedViewWithViewType(viewType)) {
			return holder; // If pre-defined view, return its callback's value
		}

		return SimpleFixtureRecyclerAdapter.onCreateSimpleFixtureRowViewHolder(
				inflater.inflate(2131558903, parent, false)
		);
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
		// Null input returns null rather than an empty list.
		if (obj == null) {
			return null;
		}
    	int sectionId = section.getId();
    	// The switch has only a default branch, so every section id is processed the same way.
    	switch (sectionId) {
			default: {
                ItemList itemsList = new ItemList();

                // The dates are read with a null key. A null or empty result gives an empty list,
                // not null.
                AbstractCollection itemsList_date = JsonUtils.getList(null, obj);
                if (itemsList_date != null && !itemsList_date.isEmpty()) {
                    for (Object itemsList_date_item : itemsList_date) {
                        // date header
                        {
                            Map<String, String> headerMap = new HashMap<>();
                            headerMap.put(
                                    "ItemViewType",
                                    EURO_2024_FIXTURE_HEADER_TEAM_DATE_ITEM_VIEW_TYPE
                            );
                            // The date header is added before groups are checked, so a date
                            // without groups still shows its header.
                            headerMap.put("date", JsonUtils.getString("date", itemsList_date_item));
                            itemsList.add(ItemWrapper.wrap(DataMap.of(headerMap)));
                        }

                        AbstractCollection itemsList_groups = JsonUtils.getList("groups", itemsList_date_item);
                        if (itemsList_groups == null || itemsList_groups.isEmpty()) {
                            continue;
                        }
                        for (Object itemsList_groups_item : itemsList_groups) {
                            // group_name header
                            {
                                Map<String, String> headerMap = new HashMap<>();
                                headerMap.put(
                                        "ItemViewType",
                                        EURO_2024_FIXTURE_HEADER_TEAM_GROUP_NAME_ITEM_VIEW_TYPE
                                );
                                // A missing name becomes "-" before " GRUBU" is appended, so "A"
                                // gives "A GRUBU" and an absent name gives "- GRUBU".
                                headerMap.put("name", JsonUtils.getStringOrDefault("name", itemsList_groups_item, "-") + " GRUBU");
                                itemsList.add(ItemWrapper.wrap(DataMap.of(headerMap)));
                            }

                            AbstractCollection itemsList_groups_item_matches = JsonUtils.getList("matches", itemsList_groups_item);
                            if (itemsList_groups_item_matches == null || itemsList_groups_item_matches.isEmpty()) {
                                continue;
                            }
                            // Matches are appended as a block after their group header. One date
                            // with groups holding 2 and 0 matches gives date header, group header,
                            // 2 rows, group header: 5 entries.
                            itemsList.appendAll(itemsList_groups_item_matches);
                        }
                    }
                }

                return itemsList;
            }
		}
	}

    @Override
    public int secondAlternatingBackgroundColor(Class<? extends RecyclerView.ViewHolder> viewHolderClass, int position) {
        // Mirrors firstAlternatingBackgroundColor, so fixture rows switch between these two
        // colors.
        int secondColor = super.secondAlternatingBackgroundColor(viewHolderClass, position);
        if (viewHolderClass.equals(SimpleFixtureRecyclerAdapter.RowViewHolder.class)) {
            return 2131101023;
        }
        return secondColor;
    }

    /**
     * Holder for date headers; dateText is the header_text view.
     */
    public static class DateHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;

        public DateHeaderViewHolder(View header, TextView date) {
            super(header);
            dateText = date;
        }

    }

    /**
     * Holder for group-name headers; groupNameText is the header_text view.
     */
    public static class GroupNameHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView groupNameText;

        public GroupNameHeaderViewHolder(View header, TextView groupName) {
            super(header);
            groupNameText = groupName;
        }

    }
}

/*
 * Builds a two-section list: league standings rows from a "teams" list, and a fixture list from a
 * "weeks" list in which each week adds a title header followed by its match rows.
 * setLeagueStandingsData and setFixtureData hand raw data to the base class's setData for one
 * section, and processData flattens that data into an ItemList whose entries carry an
 * "ItemViewType" key. The create and bind callbacks choose holders by those type names and pass
 * row binding to static helpers of SimpleLeagueStandingsAdapter and SimpleFixtureRecyclerAdapter.
 * processData also stores the fixture's "activeWeek" string. preProcessData clears
 * activeViewPosition, and postProcessData sets it to the first week header whose title contains
 * that string.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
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

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.List;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.SearchActivity;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

public class ComplexFixtureRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

	private static final String LEAGUESTANDINGS_ITEM_VIEW_TYPE = "LeagueStandings";
	private static final String FIXTURE_ITEM_VIEW_TYPE = "Fixture";

	private static final int SECTION_LEAGUESTANDINGS = 0;
	private static final int SECTION_FIXTURE = 1;

	/**
	 * Position of the active week's header row. Integer.MIN_VALUE means no match; preProcessData
	 * resets it to that value for every new data set.
	 */
	private int activeViewPosition = Integer.MIN_VALUE;
	/**
	 * Set from "activeWeek" when the fixture section is processed. postProcessData matches it as a
	 * substring of header titles, and a null or empty value disables the search.
	 */
	private String activeViewDataSearchString;

	public ComplexFixtureRecyclerAdapter(Fragment parentFragment, Object... adapterParams) {
		super(parentFragment, adapterParams);
	}

	@Override
	public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
		// Only row holders alternate backgrounds; the header holders created below keep their own
		// layouts.
		return viewHolderClass.equals(SimpleFixtureRecyclerAdapter.RowViewHolder.class) ||
				viewHolderClass.equals(SimpleFixtureRecyclerAdapter.RowViewHolderCompact.class) ||
				viewHolderClass.equals(SimpleLeagueStandingsAdapter.RowViewHolder.class);
	}

	/**
	 * Returns Integer.MIN_VALUE when there is no data, no active week string, or no header title
	 * containing it.
	 */
	public int getActiveViewPosition() {
		return activeViewPosition;
	}

	@Override
	public List<String> getItemViewTypes() {
		// onCreateViewHolder compares these names with the ItemViewType values that processData
		// writes into each row.
		return Arrays.asList(LEAGUESTANDINGS_ITEM_VIEW_TYPE, FIXTURE_ITEM_VIEW_TYPE);
	}

	@Override
	public List<Section> getOrderedSections() {
		// Ids 0 and 1 match the cases in processData; standings are listed before fixtures.
		Section sectionLeagueStandings = new Section.SectionBuilder(SECTION_LEAGUESTANDINGS)
				.build();
		Section sectionFixture = new Section.SectionBuilder(SECTION_FIXTURE)
				.build();
		return Arrays.asList(sectionLeagueStandings, sectionFixture);
	}

	@Override
	public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		super.onBindHeaderViewHolder(holder, position);
		Object dataMap = getItemData(position);

		// The standings header is left as inflated; only the week header gets its "Title" text.
		if (holder instanceof SimpleLeagueStandingsAdapter.HeaderViewHolder) {
			return;
		} else if (holder instanceof Header1ViewHolder) {
			((Header1ViewHolder) holder).title.setText(JsonUtils.getString("Title", dataMap));
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);
		Object dataMap = getItemData(position);

		if (holder instanceof SimpleLeagueStandingsAdapter.RowViewHolder) {
			SimpleLeagueStandingsAdapter.onBindSimpleLeagueStandingsRowViewHolder((SimpleLeagueStandingsAdapter.RowViewHolder) holder, dataMap, null);
		} else if (holder instanceof SimpleFixtureRecyclerAdapter.RowViewHolderCompact) {
			// The compact row hands back a search string. The callback opens SearchActivity with
			// ACTION_SEARCH and passes that string as SearchManager.QUERY.
			SimpleFixtureRecyclerAdapter.onBindSimpleFixtureCompactRowViewHolder(getContext(), (SimpleFixtureRecyclerAdapter.RowViewHolderCompact) holder, dataMap, searchString -> {
				Intent searchActivityIntent = new Intent(getContext(), SearchActivity.class);
				searchActivityIntent.setAction(Intent.ACTION_SEARCH);
				searchActivityIntent.putExtra(SearchManager.QUERY, searchString);
				getContext().startActivity(searchActivityIntent);
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String viewTypeStr) {
		RecyclerView.ViewHolder holder = super.onCreateHeaderViewHolder(parent, viewType, viewTypeStr);
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);

		// These strings are the header ItemViewType values set in processData: "HEADER_0" once for
		// standings and "HEADER_1" for each week title.
		switch (viewTypeStr) {
			// leagueStandingsSport comes from adapterParams[0]. Any value other than 1, including
			// 0 when no params were given, selects the second layout.
			case "HEADER_0":
				// Sport type 1 uses its own header layout
				return SimpleLeagueStandingsAdapter.onCreateSimpleLeagueStandingsHeaderViewHolder(
						inflater.inflate(leagueStandingsSport != 0 && leagueStandingsSport == 1 ?
								2131558807 : 2131558806, parent, false)
				);
			case "HEADER_1":
				View v = inflater.inflate(2131558782, parent, false);
				TextView title = v.findViewById(R.id.header_text);
				return new Header1ViewHolder(v, title);
		}

		// Header types not matched above fall back to the holder from the base class.
		return holder;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);

		if (isPreDefinedViewWithViewType(viewType)) {
			// Views that the base class defines itself already have a holder from super.
			return holder; // If pre-defined view, return its callback's value
		}

		String itemViewType = getItemViewTypeStringWithViewType(viewType);
		switch (itemViewType) {
			case LEAGUESTANDINGS_ITEM_VIEW_TYPE:
				// Sport type 1 uses its own row layout
				return SimpleLeagueStandingsAdapter.onCreateSimpleLeagueStandingsRowViewHolder(
						inflater.inflate(leagueStandingsSport != 0 && leagueStandingsSport == 1 ?
								2131558905 : 2131558904, parent, false)
				);
			case FIXTURE_ITEM_VIEW_TYPE:
				return SimpleFixtureRecyclerAdapter.onCreateSimpleFixtureCompactRowViewHolder(
						inflater.inflate(2131558902, parent, false)
				);
		}
		// An unknown type name also gets the base class holder.
		return holder;
	}

	@Override
	public void postProcessData(Section section, boolean isBaseClassCall, Object... adapterParams) {
		// The base class runs first, so getData() reflects the sections that were just processed.
		super.postProcessData(section, isBaseClassCall, adapterParams);

		if (getData() == null) {
			return;
		}

		// Set active view position
		for (int position = 0; position < getData().size(); position++) {
			// Only header rows are checked, because the week titles live on the HEADER_1 entries.
			if (!isHeaderViewTypeWithPosition(position)) {
				// Only check header positions for active view dataSearchString
				continue;
			}
			Object dataMap = getItemData(position);
			if (!(dataMap instanceof DataMap)) {
				continue;
			}
			DataMap dataMap1 = (DataMap) dataMap;
			// Matching is by substring and stops at the first hit. With activeWeek "1" and titles
			// "Week 1" then "Week 10", position 1 wins because it comes first; if "Week 10" came
			// first, it would win.
			if (activeViewDataSearchString != null && !activeViewDataSearchString.isEmpty()) {
				String title = JsonUtils.getString("Title", dataMap1);
				// With no match, activeViewPosition keeps the Integer.MIN_VALUE set in
				// preProcessData.
				if (title != null && title.contains(activeViewDataSearchString)) {
					activeViewPosition = position;
					break; // Break on first found position
				}
			}
		}
	}

	@Override
	public void preProcessData(Object rawData, Section section, boolean isBaseClassCall, Object... adapterParams) {
		super.preProcessData(rawData, section, isBaseClassCall, adapterParams);
		// Clearing this prevents a position computed from earlier data from surviving a reload.
		activeViewPosition = Integer.MIN_VALUE;
	}

	/**
	 * Sport selector that picks the standings header and row layouts. It stays 0 when no params
	 * are given.
	 */
	private int leagueStandingsSport;

	@Override
	public void processAdapterParams(Object... adapterParams) {
		super.processAdapterParams(adapterParams);
		if ((adapterParams != null) && (adapterParams.length > 0)) {
			// The first param must be an Integer. Any other type throws ClassCastException, and a
			// null throws NullPointerException on unboxing.
			leagueStandingsSport = (int) adapterParams[0];
		}
	}

	@Override
	public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
		// Section ids come from getOrderedSections; any other id falls through and returns null.
		int sectionId = section.getId();
		switch (sectionId) {
			case SECTION_LEAGUESTANDINGS: {

				// Check data
				AbstractCollection list = JsonUtils.getList("teams", obj);
				// Returns null when there are no teams, so neither the header nor any rows are
				// added.
				if (list == null || list.isEmpty()) {
					return null;
				}

				ItemList data = new ItemList();
				//Header
				{
					// Synthetic header row that carries only its view type.
					DataMap dataMap = new DataMap();
					dataMap.put("ItemViewType", "HEADER_0");
					data.add(dataMap);
				}

				for (Object item : list) {
					// Entries that are not DataMap are skipped silently.
					if (!(item instanceof DataMap)) {
						continue;
					}
					DataMap dataMap = (DataMap) item;
					// The incoming team map is tagged in place, not copied.
					dataMap.put("ItemViewType", LEAGUESTANDINGS_ITEM_VIEW_TYPE);
					data.add(dataMap);
				}
				return data;
			}
			case SECTION_FIXTURE: {
				// Read before the weeks are checked, so the active week is updated even when
				// "weeks" is empty.
				activeViewDataSearchString = JsonUtils.getString("activeWeek", obj);

				// Check data
				AbstractCollection weeklyList = JsonUtils.getList("weeks", obj);
				if (weeklyList != null && !weeklyList.isEmpty()) {
					ItemList dataList = new ItemList();
					// Every week adds its header, even one without matches. For two weeks holding
					// 3 and 0 matches, the result is header, 3 rows, header: 5 entries.
					for (Object weeklyItem : weeklyList) {
						{
							DataMap dataMap = new DataMap();
							// The header title comes from the week's "haftaText" value, and these
							// are the titles that postProcessData searches.
							dataMap.put("Title", JsonUtils.getString("haftaText", weeklyItem));
							dataMap.put("ItemViewType", "HEADER_1");
							dataList.add(dataMap);
						}

						AbstractCollection list = JsonUtils.getList("matches", weeklyItem);
						if (list == null || list.isEmpty()) {
							continue;
						}
						for (Object item : list) {
							if (!(item instanceof DataMap)) {
								continue;
							}
							DataMap dataMap = (DataMap) item;
							dataMap.put("ItemViewType", FIXTURE_ITEM_VIEW_TYPE);
							dataList.add(dataMap);
						}
					}

					return dataList;
				}
			}
		}
		// Reached for an empty or missing "weeks" list and for unknown section ids.
		return null;
	}

	public void setFixtureData(Object rawData) {
		// Replaces only the fixture section, then redraws the whole list.
		setData(rawData, SECTION_FIXTURE);
		notifyDataSetChanged();
	}

	public void setLeagueStandingsData(Object rawData) {
		// Replaces only the standings section, then redraws the whole list.
		setData(rawData, SECTION_LEAGUESTANDINGS);
		notifyDataSetChanged();
	}

	/**
	 * Holder for week headers; title is the header_text view bound in onBindHeaderViewHolder.
	 */
	public static class Header1ViewHolder extends RecyclerView.ViewHolder {

		public TextView title;

		public Header1ViewHolder(View header, TextView title) {
			super(header);
			this.title = title;
		}
	}

}

/*
 * Turns a lineup map into rows that pair the two teams side by side. Starting players come first
 * with no header; then substitutes, injured, suspended and doubtful players follow, each under its
 * own header row and only when one team has entries. processData flattens the nested "teamIndex1"
 * and "teamIndex2" lists into merged maps with team1 and team2 number and name keys, which
 * onBindViewHolder reads back. Header rows carry their title under HEADER_TITLE_KEY, which
 * onBindHeaderViewHolder reads.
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

import json.JsonUtils;
import data.DataMap;
import model.ItemList;
import section.Section;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class LCLineUpsAdapter extends AdmostRecyclerAdapter
{

	/**
	 * This key is shared between getHeader, which writes the title, and onBindHeaderViewHolder,
	 * which reads it.
	 */
	private static final String HEADER_TITLE_KEY = "HEADER_TITLE_KEY";

	public LCLineUpsAdapter(Fragment fragment, Object... args)
	{
		super(fragment, args);
	}

	@Override
	public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		super.onBindHeaderViewHolder(holder, position);
		// The data is read before the type check, but only a HeaderViewHolder uses it.
		Object data = getItemData(position);
		if (holder instanceof HeaderViewHolder)
		{
			HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
			headerViewHolder.headerTitle.setText(JsonUtils.getString(HEADER_TITLE_KEY, data));
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		super.onBindViewHolder(holder, position);

		// When one team has fewer entries, a row lacks that team's two fields, and those views
		// receive whatever JsonUtils returns for an absent key.
		if (holder instanceof PlayerViewHolder)
		{
			Object data = getItemData(position);
			PlayerViewHolder playerViewHolder = (PlayerViewHolder) holder;

			playerViewHolder.team1NumberText.setText(JsonUtils.getString("team1PlayerNo", data));
			playerViewHolder.team1NameText.setText(JsonUtils.getString("team1PlayerName", data));
			playerViewHolder.team2NumberText.setText(JsonUtils.getString("team2PlayerNo", data));
			playerViewHolder.team2NameText.setText(JsonUtils.getString("team2PlayerName", data));

		}
	}

	/**
	 * Every header row uses the same layout; viewType and itemViewValue are not consulted.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String itemViewValue)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.item_lc_lineups_horizontal_header, parent, false);
		TextView headerTitle = itemView.findViewById(R.id.title);
		return new HeaderViewHolder(itemView, headerTitle);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder baseHolder = super.onCreateViewHolder(parent, viewType);

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		if (!isPreDefinedViewWithViewType(viewType))
		{
			View itemView = inflater.inflate(R.layout.item_lc_lineups, parent, false);
			TextView team1NumberText = itemView.findViewById(R.id.team1NumberText);
			TextView team1NameText = itemView.findViewById(R.id.team1NameText);
			TextView team2NumberText = itemView.findViewById(R.id.team2NumberText);
			TextView team2NameText = itemView.findViewById(R.id.team2NameText);
			return new PlayerViewHolder(itemView, team1NumberText, team1NameText, team2NumberText, team2NameText);

		}

		return baseHolder;
	}

	@SuppressWarnings({"rawtypes", "ConstantConditions"})
	@Override
	public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams)
	{
		ItemList dataList = new ItemList();

		// Anything other than a non-empty DataMap yields an empty list.
		if (obj instanceof DataMap)
		{
			DataMap mapData = (DataMap) obj;
			if (!mapData.isEmpty())
			{
				// Each category map is optional, and a missing one leaves both of its team lists
				// null. Present values must be a DataMap and its team lists ItemLists, or these
				// casts fail.
				DataMap playerDataMap = (DataMap) mapData.get("player");
				DataMap substituteDataMap = (DataMap) mapData.get("substitute");
				DataMap injuredDataMap = (DataMap) mapData.get("injured");
				DataMap suspendedDataMap = (DataMap) mapData.get("suspended");
				DataMap uncertainDataMap = (DataMap) mapData.get("doubtful");

				ItemList playerList1 = null;
				ItemList playerList2 = null;
				if (playerDataMap != null)
				{
					playerList1 = (ItemList) playerDataMap.get("teamIndex1");
					playerList2 = (ItemList) playerDataMap.get("teamIndex2");
				}

				ItemList substituteList1 = null;
				ItemList substituteList2 = null;
				if (substituteDataMap != null)
				{
					substituteList1 = (ItemList) substituteDataMap.get("teamIndex1");
					substituteList2 = (ItemList) substituteDataMap.get("teamIndex2");
				}

				ItemList injuredList1 = null;
				ItemList injuredList2 = null;
				if (injuredDataMap != null)
				{
					injuredList1 = (ItemList) injuredDataMap.get("teamIndex1");
					injuredList2 = (ItemList) injuredDataMap.get("teamIndex2");
				}

				ItemList suspendedList1 = null;
				ItemList suspendedList2 = null;
				if (suspendedDataMap != null)
				{
					suspendedList1 = (ItemList) suspendedDataMap.get("teamIndex1");
					suspendedList2 = (ItemList) suspendedDataMap.get("teamIndex2");
				}

				ItemList uncertainList1 = null;
				ItemList uncertainList2 = null;
				if (uncertainDataMap != null)
				{
					uncertainList1 = (ItemList) uncertainDataMap.get("teamIndex1");
					uncertainList2 = (ItemList) uncertainDataMap.get("teamIndex2");
				}

				// Starting players are added without a condition. If both lists are null, the
				// merge returns an empty list and nothing is added.
				dataList.addAll(mergeTeam1AndTeam2Data(playerList1, playerList2));

				// A category gets its header only if at least one team has an entry. For example,
				// 3 substitutes for team 1 and a null list for team 2 give one header followed by
				// 3 rows carrying only team1 fields.
				if ((substituteList1 != null && !substituteList1.isEmpty()) ||
						(substituteList2 != null && !substituteList2.isEmpty()))
				{
					dataList.add(getHeader("Yedekler"));

					dataList.addAll(mergeTeam1AndTeam2Data(substituteList1, substituteList2));
				}

				if ((injuredList1 != null && !injuredList1.isEmpty()) ||
						(injuredList2 != null && !injuredList2.isEmpty()))
				{
					dataList.add(getHeader("Sakatlar"));

					dataList.addAll(mergeTeam1AndTeam2Data(injuredList1, injuredList2));
				}

				if ((suspendedList1 != null && !suspendedList1.isEmpty()) ||
						(suspendedList2 != null && !suspendedList2.isEmpty()))
				{
					dataList.add(getHeader("Cezalılar"));

					dataList.addAll(mergeTeam1AndTeam2Data(suspendedList1, suspendedList2));
				}

				if ((uncertainList1 != null && !uncertainList1.isEmpty()) ||
						(uncertainList2 != null && !uncertainList2.isEmpty()))
				{
					dataList.add(getHeader("Şüpheliler"));

					dataList.addAll(mergeTeam1AndTeam2Data(uncertainList1, uncertainList2));
				}
			}
		}

		return dataList;
	}

	/**
	 * Header rows are tagged "HEADER_0" under "ItemViewType" instead of a plain item type.
	 */
	private DataMap getHeader(String headerTitle)
	{
		DataMap header = new DataMap();
		header.put("ItemViewType", "HEADER_0");
		header.put(HEADER_TITLE_KEY, headerTitle);
		return header;
	}

	// Pairs the players of both teams row by row
	private ItemList mergeTeam1AndTeam2Data(@Nullable ItemList itemList1, @Nullable ItemList itemList2)
	{
		// The row count is the longer list's size. Integer.MIN_VALUE marks the case where both
		// lists are null and makes the method return an empty list. For sizes 11 and 9, the result
		// has 11 rows, and the last two hold only team1 number and name.
		int maxSize;

		if (itemList1 != null && itemList2 != null)
			maxSize = Math.max(itemList1.size(), itemList2.size());
		else if (itemList1 != null)
			maxSize = itemList1.size();
		else if (itemList2 != null)
			maxSize = itemList2.size();
		else
			maxSize = Integer.MIN_VALUE;
		ItemList mergedData = new ItemList();

		if (maxSize != Integer.MIN_VALUE)
		{
			for (int i = 0; i < maxSize; i++)
			{

				DataMap merged = new DataMap();

				// Elements are cast to DataMap, and only "playerNo" and "playerName" are copied.
				// Each is renamed with a team prefix so both sides share one row map.
				if (itemList1 != null)
					if (itemList1.size() > i)
					{
						DataMap temp = (DataMap) itemList1.get(i);
						merged.put("team1PlayerNo", JsonUtils.getString("playerNo", temp));
						merged.put("team1PlayerName", JsonUtils.getString("playerName", temp));
					}

				if (itemList2 != null)
					if (itemList2.size() > i)
					{
						DataMap temp = (DataMap) itemList2.get(i);
						merged.put("team2PlayerNo", JsonUtils.getString("playerNo", temp));
						merged.put("team2PlayerName", JsonUtils.getString("playerName", temp));
					}

				if (!merged.isEmpty())
					mergedData.add(merged);

			}
		}
		return mergedData;
	}

	/**
	 * Holds the header's title view for onBindHeaderViewHolder.
	 */
	public class HeaderViewHolder extends RecyclerView.ViewHolder
	{

		public TextView headerTitle;


		public HeaderViewHolder(View itemView, TextView headerTitle)
		{
			super(itemView);
			this.headerTitle = headerTitle;
		}
	}

	/**
	 * Holds the number and name views of both teams, found once at creation.
	 */
	public class PlayerViewHolder extends RecyclerView.ViewHolder
	{
		public TextView team1NumberText;
		public TextView team1NameText;
		public TextView team2NumberText;
		public TextView team2NameText;

		public PlayerViewHolder(View itemView, TextView team1NumberText, TextView team1NameText, TextView team2NumberText, TextView team2NameText)
		{
			super(itemView);
			this.team1NumberText = team1NumberText;
			this.team1NameText = team1NameText;
			this.team2NumberText = team2NumberText;
			this.team2NameText = team2NameText;
		}
	}
}

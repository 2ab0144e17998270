/*
 * Lays out live match events as a two-sided timeline. processData turns an ItemList of event maps
 * into rows tagged empty, data or separator; onCreateViewHolder inflates a layout per tag;
 * onBindViewHolder fills the data rows. A row's text template and thumbnail come from an
 * app-config map keyed by the item's "event" id, not from the item itself, and the template is
 * filled from the item's own player fields. Each data row writes to one team's side and clears the
 * other, since holders are reused across positions.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import json.JsonUtils;
import theme.ColorResolver;
import text.EventTextBuilder;
import config.AppConfigStore;
import data.DataMap;
import model.ItemList;
import section.Section;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class LCEventsAdapter extends AdmostRecyclerAdapter
{

	// ITEM VIEWTYPES
	private static final String EMPTY_ITEM_VIEW_TYPE = "empty";
	/**
	 * These strings are the values written under "ItemViewType" in processData and matched again
	 * in onCreateViewHolder, so all places must agree, spelling included.
	 */
	private static final String SEPARATOR_ITEM_VIEW_TYPE = "seperator";
	private static final String DATA_ITEM_VIEW_TYPE = "data";


	public LCEventsAdapter(Fragment fragment, Object... args)
	{
		super(fragment, args);
	}

	// Team "1" is shown on the home side, team "2" on the away side
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		super.onBindViewHolder(holder, position);
		// Predefined positions belong to the base adapter and are skipped even if their holder
		// happens to be a DataViewHolder.
		if (!isPreDefinedViewWithViewPosition(position) &&
				holder instanceof DataViewHolder)
		{
			Object itemData = getItemData(position);
			DataViewHolder viewHolder = (DataViewHolder) holder;

			viewHolder.minuteText.setText(JsonUtils.getString("minute", itemData) + "'");

			String teamID = JsonUtils.getString("team", itemData);

			ImageView backImage = null;
			ImageView frontImage = null;
			TextView backText = null;
			TextView frontText = null;

			// A null team is mapped to "", which matches neither case. So for any team other than
			// "1" or "2", all four references stay null and only the minute is written.
			switch (teamID == null ? "" : teamID)
			{
				case "1":
					backText = viewHolder.awayEventText;
					frontText = viewHolder.homeEventText;
					backImage = viewHolder.awayThumbImage;
					frontImage = viewHolder.homeThumbImage;
					break;
				case "2":
					frontText = viewHolder.awayEventText;
					backText = viewHolder.homeEventText;
					frontImage = viewHolder.awayThumbImage;
					backImage = viewHolder.homeThumbImage;
					break;

			}

			// The active side gets the built text, or is cleared when the event has no config
			// entry; the opposite side is always cleared.
			if (frontText != null)
			{
				Spannable eventText = getEventText(itemData);
				if (eventText != null)
					frontText.setText(eventText);
				else
					frontText.setText(null);
			}

			if (backText != null)
				backText.setText(null);


			// The thumbnail is looked up by resource name from the event's config entry. The name
			// is null when the item has no "event" id or no config entry for it.
			Drawable frontDrawable = ColorResolver.getInstance().getDrawable(getEventThumbDrawableResName(itemData));

			if (frontImage != null)
				frontImage.setImageDrawable(frontDrawable);
			if (backImage != null)
				backImage.setImageDrawable(null);
		}

	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder baseHolder = super.onCreateViewHolder(parent, viewType);

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		if (!isPreDefinedViewWithViewType(viewType))
		{
			// An unrecognised type string falls through the switch to the base holder.
			switch (getItemViewTypeStringWithViewType(viewType))
			{
				case EMPTY_ITEM_VIEW_TYPE:
					return new EmptyViewHolder(inflater.inflate(R.layout.item_lc_events_empty, parent, false));

				case SEPARATOR_ITEM_VIEW_TYPE:
					return new SeparatorViewHolder(inflater.inflate(R.layout.item_lc_events_separator, parent, false));

				case DATA_ITEM_VIEW_TYPE:
					View view = inflater.inflate(R.layout.item_lc_events_data, parent, false);

					TextView homeEventText = view.findViewById(R.id.homeEventText);
					ImageView homeThumbImage = view.findViewById(R.id.homeThumbImage);
					TextView minuteText = view.findViewById(R.id.minuteText);
					ImageView awayThumbImage = view.findViewById(R.id.awayThumbImage);
					TextView awayEventText = view.findViewById(R.id.awayEventText);

					return new DataViewHolder(view, homeEventText, homeThumbImage,
							minuteText, awayThumbImage, awayEventText);

			}
		}


		return baseHolder;
	}


	@Override
	public List<String> getItemViewTypes()
	{
		return Arrays.asList(EMPTY_ITEM_VIEW_TYPE,
				SEPARATOR_ITEM_VIEW_TYPE, DATA_ITEM_VIEW_TYPE);
	}

	@Override
	public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams)
	{
		// Always returns a list, which is empty for a non-ItemList or an empty input.
		ItemList dataList = new ItemList();

		if (obj instanceof ItemList)
		{
			ItemList dataItemList = (ItemList) obj;
			if (!dataItemList.isEmpty())
			{
				// Each event map is tagged in place as a data row and followed by a separator,
				// with one empty row before index 0 and after the last index. For example, two
				// maps give empty, data, separator, data, separator, empty. The padding rows
				// appear only if the first and last items are maps, since non-map items are
				// skipped.
				for (int i = 0; i < dataItemList.size(); i++)
				{
					Object object = dataItemList.get(i);
					if (object instanceof DataMap)
					{
						DataMap map = (DataMap) object;
						if (i == 0)
							dataList.add(getEmptyItemViewType());
						map.put("ItemViewType", DATA_ITEM_VIEW_TYPE);
						dataList.add(map);
						dataList.add(getSeparatorItemViewType());
						if (i == dataItemList.size() - 1)
							dataList.add(getEmptyItemViewType());

					}
				}


			}

		}

		return dataList;
	}


	private DataMap getEmptyItemViewType()
	{
		DataMap map = new DataMap();
		map.put("ItemViewType", EMPTY_ITEM_VIEW_TYPE);
		return map;
	}

	private DataMap getSeparatorItemViewType()
	{
		DataMap map = new DataMap();
		map.put("ItemViewType", SEPARATOR_ITEM_VIEW_TYPE);
		return map;
	}

	private Spannable getEventText(@NonNull Object data)
	{

		DataMap eventData = getEventData(data);

		if (eventData != null)
		{
			// Maps each placeholder token in the template to the name of the item field passed
			// along to fill it.
			HashMap<String, String> keys = new HashMap<>();

			String text = JsonUtils.getString("Text", eventData);

			keys.put("%%_PLAYER_NAME_%%", "playerName");
			keys.put("%%_PLAYER_NAME_OUT_%%", "playerNameOut");
			keys.put("%%_PLAYER_NAME_IN_%%", "playerNameIn");
			keys.put("%%_PLAYER_NAME_FROM_%%", "playerNameFrom");
			keys.put("%%_PLAYER_NAME_TO_%%", "playerNameTo");

			// The raw item is cast to DataMap. This holds for data rows, because processData tags
			// only DataMap items as data.
			return new EventTextBuilder(getContext(), text, (DataMap) data, keys, null).build();

		}
		return null;
	}

	private String getEventThumbDrawableResName(@NonNull Object data)
	{

		DataMap eventData = getEventData(data);

		if (eventData != null)
			return JsonUtils.getString("Thumb", eventData);

		return null;
	}

	@SuppressWarnings("unused")
	private String getEventThumbDrawableResTint(@NonNull Object data)
	{

		DataMap eventData = getEventData(data);

		if (eventData != null)
			return JsonUtils.getString("ThumbTintColor", eventData);

		return null;
	}

	/**
	 * Returns null when the item has no "event" id. Otherwise it returns the entry for that id in
	 * the config map, which may itself be absent.
	 */
	private DataMap getEventData(@NonNull Object data)
	{
		String eventId = JsonUtils.getString("event", data);
		if (eventId != null)
		{
			DataMap eventData = (DataMap) AppConfigStore.getInstance().getValue(R.string.lc_event_text_map);
			return JsonUtils.getMap(eventId, eventData);
		}

		return null;
	}

	/**
	 * Holds both teams' text and thumbnail views plus the shared minute text, so onBindViewHolder
	 * can pick a side per row.
	 */
	public static class DataViewHolder extends RecyclerView.ViewHolder
	{
		public TextView homeEventText;
		public ImageView homeThumbImage;
		public TextView minuteText;
		public ImageView awayThumbImage;
		public TextView awayEventText;


		public DataViewHolder(@NonNull View itemView, TextView homeEventText,
		                      ImageView homeThumbImage, TextView minuteText, ImageView awayThumbImage,
		                      TextView awayEventText)
		{
			super(itemView);
			this.homeEventText = homeEventText;
			this.homeThumbImage = homeThumbImage;
			this.minuteText = minuteText;
			this.awayThumbImage = awayThumbImage;
			this.awayEventText = awayEventText;
		}
	}

	public static class EmptyViewHolder extends RecyclerView.ViewHolder
	{
		public EmptyViewHolder(@NonNull View itemView)
		{
			super(itemView);
		}
	}

	public static class SeparatorViewHolder extends RecyclerView.ViewHolder
	{
		public SeparatorViewHolder(@NonNull View itemView)
		{
			super(itemView);
		}
	}
}

/*
 * Lists today's TV programmes in two sections: a header-less premium banner and the programme rows
 * under one header. Callers fill each section through its setter. processData turns the raw data
 * into ItemLists whose items carry an "ItemViewType" string, and creation of headers and rows
 * chooses layouts from those types. Under a Euro2024TabLayoutFragment parent, themed layouts and
 * row colours replace the defaults. Each row's switch shows whether TodayOnTvStore holds the
 * programme, and a tap adds or removes it there using the position kept in the switch tag.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsClickListener;
import section.Section;
import json.JsonUtils;
import data.DataMap;
import model.ItemList;
import model.ItemWrapper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.GoogleMobileAdsPremiumAdRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.view.holder.PremiumBannerRowViewHolder;
import net.caldalor.maksapp.fragment.front.tablayout.Euro2024TabLayoutFragment;
import net.caldalor.maksapp.helpers.TodayOnTvStore;

public class TodayOnTvRecyclerAdapter extends GoogleMobileAdsPremiumAdRecyclerAdapter {
	
	
	public TodayOnTvRecyclerAdapter(
			@NonNull Fragment parentFragment, Object ... params
	) {
		super(parentFragment, params);
	}
	

	@Override
	public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
		// Only programme rows alternate colours; banner and header rows do not.
		return viewHolderClass.equals(RowViewHolder.class);
	}

	@Override
	public int firstAlternatingBackgroundColor(Class<? extends RecyclerView.ViewHolder> viewHolderClass, int listSize) {

		int firstColor = super.firstAlternatingBackgroundColor(viewHolderClass, listSize);

		// Under the Euro 2024 parent only programme rows get the themed first colour; other holder
		// classes keep the superclass choice.
		if (isUnderParentFragment(Euro2024TabLayoutFragment.class))
		{
			if (viewHolderClass.equals(RowViewHolder.class))
				firstColor = R.color.uefa_euro2024_quinary_color;
		}

		return firstColor;

	}

	@Override
	public int secondAlternatingBackgroundColor(Class<? extends RecyclerView.ViewHolder> viewHolderClass, int listSize) {

		int secondColor = super.secondAlternatingBackgroundColor(viewHolderClass, listSize);

		// Same rule for the second colour, so themed rows alternate between the two Euro 2024
		// colours.
		if (isUnderParentFragment(Euro2024TabLayoutFragment.class))
		{
			if (viewHolderClass.equals(RowViewHolder.class))
				secondColor = R.color.uefa_euro2024_senary_color;
		}

		return secondColor;

	}

	@Override
	public List<String> getItemViewTypes() {

		// The superclass result is discarded; the returned names must match the "ItemViewType"
		// strings that processData writes.
		super.getItemViewTypes();

		return Arrays.asList("GoogleMobileAdsPremiumAd", TODAY_ON_TV_ITEM_VIEW_TYPE);

	}

	@Override
	public List<Section> getOrderedSections() {

		// Sections are returned banner first, then listings; only the listing section shows a
		// header.
		Section.SectionBuilder todayOnTvPremiumBannerBuilder = new Section.SectionBuilder(SECTION_TODAY_ON_TV_PREMIUM_BANNER);
		todayOnTvPremiumBannerBuilder.setHeaderVisible(false);

		Section.SectionBuilder todayOnTvBuilder = new Section.SectionBuilder(SECTION_TODAY_ON_TV);
		todayOnTvBuilder.setHeaderVisible(true);

		Section[] sections = new Section[2];
		sections[0] = todayOnTvPremiumBannerBuilder.build();
		sections[1] = todayOnTvBuilder.build();

		return Arrays.asList(sections);

	}

	public void setTodayOnTvPremiumBannerData(Object data) {

		setData(data, SECTION_TODAY_ON_TV_PREMIUM_BANNER);
		// Stores the data under the banner section id and then redraws the whole list.
		notifyDataSetChanged();

	}

	@Override
	public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {

		// Null data gives no items for either section.
		if (obj == null)
			return null;

		if (section.getId() == SECTION_TODAY_ON_TV_PREMIUM_BANNER) {
			// The banner's content does not depend on obj: any non-null value yields exactly one
			// ad item.
			DataMap todayOnTvPremiumBannerItem = new DataMap();
			todayOnTvPremiumBannerItem.put("ItemViewType", "GoogleMobileAdsPremiumAd");
			ItemList todayOnTvPremiumBannerSectionItemList = new ItemList();
			todayOnTvPremiumBannerSectionItemList.add(todayOnTvPremiumBannerItem);
			return todayOnTvPremiumBannerSectionItemList;
		}
		else if (section.getId() == SECTION_TODAY_ON_TV) {
			// Null entries are skipped, and each kept entry is cast to DataMap and tagged in
			// place, so the caller's maps gain the "ItemViewType" key.
			Object todayOnTvItemList = JsonUtils.getList(null, obj);
			if (todayOnTvItemList != null) {
				ItemList todayOnTvSectionItemList = new ItemList();
				for (Object todayOnTvItem : ((Iterable) todayOnTvItemList)) {
					if (todayOnTvItem != null) {
						((DataMap)todayOnTvItem).put("ItemViewType", TODAY_ON_TV_ITEM_VIEW_TYPE);
						todayOnTvSectionItemList.add(todayOnTvItem);
					}
				}
				// The header goes at index 0 so it sits above the rows; three programmes become
				// four items, header first, and an empty list yields the header alone.
				Map checkRegistrationHeaderDataOpts = new HashMap();
				checkRegistrationHeaderDataOpts.put("ItemViewType", "HEADER_0");
				todayOnTvSectionItemList.add(0, ItemWrapper.wrap(DataMap.fromMap(checkRegistrationHeaderDataOpts)));
				return todayOnTvSectionItemList;
			}
		}

		// Reached for an unknown section id or when the listing data is not a list, giving the
		// section no items.
		return null;

	}

	public void setTodayOnTvData(Object data) {

		setData(data, SECTION_TODAY_ON_TV);
		notifyDataSetChanged();

	}

	@AnyThread
	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String itemViewType) {

		LayoutInflater sLayoutInflater = LayoutInflater.from(parent.getContext());

		View itemView;

		// The header layout follows the same Euro 2024 parent check as the rows.
		if (isUnderParentFragment(Euro2024TabLayoutFragment.class))
			itemView = sLayoutInflater.inflate(R.layout.uefa_euro2024_today_on_tv_tab_header_row, parent, false);
		else
			itemView = sLayoutInflater.inflate(R.layout.today_on_tv_tab_header_row, parent, false);

		HeaderViewHolder holder = new HeaderViewHolder(itemView);

		return holder;

	}

	@AnyThread
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// Predefined view types keep the superclass holder; other types are resolved through their
		// "ItemViewType" string.
		if (!isPreDefinedViewWithViewType(viewType)) {

			String itemViewType = getItemViewTypeStringWithViewType(viewType);

			switch (itemViewType) {

				case TODAY_ON_TV_PREMIUM_BANNER_ITEM_VIEW_TYPE:
					FragmentActivity activity = getFragmentActivity();
					holder = PremiumBannerRowViewHolder.onCreate(
							inflater,
							parent,
							activity,
							PremiumBannerRowViewHolder.BannerLocation.BET_BULLETIN
					);
					break;
				case TODAY_ON_TV_ITEM_VIEW_TYPE:

					View itemView;

					if (isUnderParentFragment(Euro2024TabLayoutFragment.class))
						itemView = inflater.inflate(R.layout.uefa_euro2024_today_on_tv_row, parent, false);
					else
						itemView = inflater.inflate(R.layout.today_on_tv_row, parent, false);

					TextView hour = itemView.findViewById(R.id.hour);
					TextView name = itemView.findViewById(R.id.title);
					TextView channel = itemView.findViewById(R.id.today_on_tv_row_channelTextView);
					ImageView bilyonerLogo = itemView.findViewById(R.id.today_on_tv_row_bilyonerLogoImageView);
					Switch addToPlayerSwitch = itemView.findViewById(R.id.toggleSwitch);
					TextView bilyonerLiveStaticText = itemView.findViewById(R.id.today_on_tv_row_bilyonerLiveStaticTextView);

					// The listener is attached once at creation; binding only refreshes the
					// position tag it reads.
					addToPlayerSwitch.setOnClickListener(new TodayOnTvSwitchListener());

					holder = new RowViewHolder(itemView, hour, name, channel, bilyonerLogo, addToPlayerSwitch, bilyonerLiveStaticText);

					break;
			}

		}

		return holder;

	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		
		super.onBindViewHolder(holder, position);

		final Object itemData = getItemData(position);

		if (holder instanceof PremiumBannerRowViewHolder)
			PremiumBannerRowViewHolder.onBindViewHolder(holder, itemData);
		else if (holder instanceof RowViewHolder) {

			RowViewHolder rowViewHolder = (RowViewHolder) holder;

			rowViewHolder.hour.setText(JsonUtils.getString("hour", itemData));
			rowViewHolder.title.setText(JsonUtils.getString("name", itemData));
			rowViewHolder.channel.setText(JsonUtils.getString("channel", itemData));

			// Visibility is reset on every bind because holders are reused: channel and switch are
			// shown, and the logo and static live text are hidden.
			rowViewHolder.channel.setVisibility(View.VISIBLE);
			rowViewHolder.bilyonerLogo.setVisibility(View.GONE);
			rowViewHolder.toggleSwitch.setVisibility(View.VISIBLE);
			rowViewHolder.bilyonerLiveStaticText.setVisibility(View.GONE);

			// The switch is on exactly when TodayOnTvStore already holds this item.
			rowViewHolder.toggleSwitch.setChecked(TodayOnTvStore.getInstance().containsItem(itemData));
			rowViewHolder.toggleSwitch.setTag(position);

		}

	}
	
	
	/**
	 * Sends fixed analytics values for every tap: item "Select", category "TodayOnTV", event
	 * "SwitchTouch_TodayOnTV". It then writes the new switch state to the store.
	 */
	public class TodayOnTvSwitchListener extends AnalyticsClickListener {
		
		
		@Override
		public String getItemName(View view) {
			return "Select";
		}

		@Override
		public String getEventName(View view) {

			String eventCategory = "TodayOnTV";

			return "SwitchTouch_" + eventCategory;

		}

		@Override
		public Bundle getAnalyticsBundle(View v) {

			String eventCategory = "TodayOnTV";

			Bundle eventBundle = new Bundle();
			eventBundle.putString("item_name", getItemName(v));
			eventBundle.putString("item_category", eventCategory);

			return eventBundle;

		}

		@Override
		public void onClick(View v) {
			
			super.onClick(v);
			
			// A view without an Integer tag has never been bound as a row, so there is no position
			// to look up.
			if (v == null || !(v.getTag() instanceof Integer))
				return;
				
			if (v instanceof Switch) {
				
				int position = (int) v.getTag();
				
				Object todayOnTvItem = getItemData(position);
				
			    // The switch has already toggled, so this is the new state; only the store changes
			    // and no redraw follows.
			    boolean addToPlayer = ((Switch)v).isChecked();

			    TodayOnTvStore.getInstance().setSelected(todayOnTvItem, addToPlayer);
			    
			}
			
		}
		
	}

	
	/**
	 * The header has no bound fields; all of its content comes from the inflated layout.
	 */
	public static class HeaderViewHolder extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View itemView) {
			super(itemView);
		}

	}
	
	public static class RowViewHolder extends RecyclerView.ViewHolder {
		
		public TextView hour;
		public TextView title;
		public TextView channel;
		public ImageView bilyonerLogo;
		public Switch toggleSwitch;
		public TextView bilyonerLiveStaticText;

		public RowViewHolder(
				@NonNull View itemView, 
				TextView hour, 
				TextView title, 
				TextView channel,
				ImageView bilyonerLogo,
				Switch toggleSwitch,
				TextView bilyonerLiveStaticText
		) {
			super(itemView);
			
			this.hour = hour;
			this.title = title;
			this.channel = channel;
			this.bilyonerLogo = bilyonerLogo;
			this.toggleSwitch = toggleSwitch;
			this.bilyonerLiveStaticText = bilyonerLiveStaticText;
		}
		
	}


	private static final String TODAY_ON_TV_ITEM_VIEW_TYPE = "today_on_tv";

	private static final String TODAY_ON_TV_PREMIUM_BANNER_ITEM_VIEW_TYPE = "TodayOnTvPremiumBanner";

	/**
	 * Section ids used by setData, getOrderedSections and processData.
	 */
	public static final int SECTION_TODAY_ON_TV_PREMIUM_BANNER = 0x00;

	public static final int SECTION_TODAY_ON_TV = 0x01;

	/**
	 * Fixed Turkish-locale pattern for full timestamps; SimpleDateFormat is not thread-safe, so
	 * this shared instance suits single-thread use.
	 */
	public static final SimpleDateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("tr", "TR"));
}

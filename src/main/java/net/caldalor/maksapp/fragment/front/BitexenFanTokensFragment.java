/*
 * Shows a vertical list of fan tokens loaded by one request. The reply is handed whole to the
 * adapter, and the list is redrawn. Three named ad zones are turned off for this screen. Tapping a
 * row opens its url, and each tap is reported to analytics.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import touch.BaseItemTouchListener;

import section.Section;

import json.JsonUtils;

import queue.RequestQueueManager;

import request.ApiRequest;

import app.net.ApiManager;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import net.caldalor.maksapp.adapter.recycler.BitexenFanTokensRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;

public class BitexenFanTokensFragment extends LinearListingFragment
{
	@Override
	public RecyclerView.Adapter getRecyclerViewAdapter()
	{
		return new BitexenFanTokensRecyclerAdapter(this);
	}

	@Nullable
	@Override
	public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener()
	{
		return new BitexenFanTokensTouchListener();
	}

	@Override
	public boolean isAdZoneEnabledForAdmostViews(String adZoneName)
	{
		// The bottom, top and rewarded zones are off. Any other zone name falls through to true.
		switch (adZoneName)
		{
			case "bottomZone":
        	case "topZone":
        	case "rewardedZone":
				return false;
		}

		return true;
	}

	@Override
	public void fetchFragmentData()
	{
		// Sends no parameters. The request name is the tag checked in onResponse.
		ApiRequest getBitexenFantokensRequest =
				ApiManager.getReadyInstance()
					.buildSimpleRequest("GetBitexenFanTokens", null, this);
		RequestQueueManager.getInstance()
			.add(getBitexenFantokensRequest);
	}

	@Override
	public void onResponse(Object response, Object tag, @Nullable Map<String, String> bodyParams, @Nullable Map<String, String> queryParams)
	{
		super.onResponse(response, tag, bodyParams, queryParams);

		// Accepts only a String tag matching the request name, ignoring case. Replies with other
		// tags are left to the base class.
		if (tag instanceof String && ((String) tag).equalsIgnoreCase("GetBitexenFanTokens"))
		{
			BitexenFanTokensRecyclerAdapter recyclerAdapter = getRecyclerAdapterAs(BitexenFanTokensRecyclerAdapter.class);

			// If there is no adapter of the expected type, the reply is dropped.
			if (recyclerAdapter != null)
			{
				recyclerAdapter.setData(response);
				recyclerAdapter.notifyDataSetChanged();
			}
		}
	}

	public class BitexenFanTokensTouchListener extends BaseItemTouchListener {
		@Override
		public String getItemName(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
		{
			// The item name is just the position, with no section prefix, so the same position in
			// different sections is reported the same way.
			return String.valueOf(position);
		}

		@Override
		public String getEventName(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
		{
			return "RecyclerViewTouch_BitexenFanTokens";
		}

		@Override
		public Bundle getBundle(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
		{
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.valueOf(position));
			bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "BitexenFanTokens");

			return bundle;
		}

		@Override
		public void onSingleTapUp(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
		{
			super.onSingleTapUp(recyclerViewItemType, isItemAdView, section, position, item);

			// Opens whatever the url lookup returns, with no check for a missing value.
			String url = JsonUtils.getString("url", item);
			net.caldalor.maksapp.helpers.ContentNavigator.navigateToContent(getActivityAs(FragmentActivity.class), url);
		}
	}
}

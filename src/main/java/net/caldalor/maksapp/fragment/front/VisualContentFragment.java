/*
 * Lists a photo or video gallery in a linear recycler list backed by VisualContentAdapter. The
 * fragment parameters choose the API to call (ApiName), its query map (QueryParameters) and the
 * gallery type given to the adapter (VisualContentType). Each response replaces the adapter data.
 * Item taps log analytics named after the adapter's gallery type and then open the item's url.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.adapter.recycler.VisualContentAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;

import app.net.ApiManager;
import request.ApiRequest;
import queue.RequestQueueManager;
import json.JsonUtils;
import touch.BaseItemTouchListener;
import section.Section;

public class VisualContentFragment extends LinearListingFragment {

/**
 * These values are matched against the int the adapter reports from getVisualContentType, to name
 * the gallery for analytics.
 */
public static final int VISUAL_CONTENT_PHOTO_GALLERY_TYPE = 0;
public static final int VISUAL_CONTENT_VIDEO_GALLERY_TYPE = 1;
// IMPORTANT METHODS
//--------------------------------------------------------------------------------------------//

public static String visualContentTypeNameOf(VisualContentFragment fragment)
{
	// The tap listener calls this for both the event name and the ITEM_CATEGORY value.
	return fragment.getVisualContentTypeName();
}

private String getVisualContentTypeName()
{
	VisualContentAdapter adapter = getRecyclerAdapterAs(VisualContentAdapter.class);
	if (adapter != null)
	{
		int visualContentType = adapter.getVisualContentType();
		switch (visualContentType)
		{
			case VISUAL_CONTENT_PHOTO_GALLERY_TYPE:
				return "PhotoGallery";

			case VISUAL_CONTENT_VIDEO_GALLERY_TYPE:
				return "VideoGallery";

		}
	}
	// This name is returned when the adapter is missing or reports any type other than 0 or 1, for
	// example 2.
	return "VisualContentGallery";
}

@Override
public void fetchFragmentData()
{
	super.fetchFragmentData();
	// Without an ApiName entry no request is queued, so the list keeps whatever the adapter starts
	// with.
	String apiName = JsonUtils.getString("ApiName", getParameters());
	if (apiName != null)
	{
		TreeMap map = JsonUtils.getTreeMap("QueryParameters", getParameters());
		ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest(apiName, map, this);
		RequestQueueManager.getInstance().add(request);
	}

}


@Override
public RecyclerView.Adapter getRecyclerViewAdapter()
{
	RecyclerView.Adapter adapter = new VisualContentAdapter(this, JsonUtils.getString("VisualContentType", getParameters()));
	return adapter;
}

@Override
public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
{
	super.onResponse(response, tag, bodyParams, queryParams);
	// The tag is not checked here, so every response delivered to this fragment replaces the
	// adapter data.
	VisualContentAdapter adapter = getRecyclerAdapterAs(VisualContentAdapter.class);
	if (adapter != null)
	{
		adapter.setData(response);
		adapter.notifyDataSetChanged();
	}

}

// TOUCH HANDLERS
//--------------------------------------------------------------------------------------------//
@Override
public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener()
{
	return new VisualContentTapListener();
}

public class VisualContentTapListener extends BaseItemTouchListener {
	@Override
	public String getItemName(int sectionIndexInParent, boolean childElsePrefix, Section section, int itemIndex, Object item)
	{
		return String.valueOf(itemIndex);
	}

	@Override
	public Bundle getBundle(int sectionIndexInParent, boolean childElsePrefix, Section section, int itemIndex, Object item)
	{
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.valueOf(itemIndex));
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, visualContentTypeNameOf(VisualContentFragment.this));

		return bundle;

	}

	@Override
	public String getEventName(int sectionIndexInParent, boolean childElsePrefix, Section section, int itemIndex, Object item)
	{
		// For a photo gallery the event is "RecyclerViewTouch_PhotoGallery"; with no matching type
		// it is "RecyclerViewTouch_VisualContentGallery".
		return "RecyclerViewTouch_" + visualContentTypeNameOf(VisualContentFragment.this);
	}

	@Override
	public void onSingleTapUp(int sectionIndexInParent, boolean childElsePrefix, Section section, int itemIndex, Object item)
	{
		super.onSingleTapUp(sectionIndexInParent, childElsePrefix, section, itemIndex, item);
		String redirectUrl = JsonUtils.getString("url", item);
		// Only a null url skips navigation; an empty string is still passed to
		// ContentNavigator.navigateToContent.
		if (redirectUrl != null)
		{
			ContentNavigator.navigateToContent(getActivity(), redirectUrl);
		}
	}
}


}

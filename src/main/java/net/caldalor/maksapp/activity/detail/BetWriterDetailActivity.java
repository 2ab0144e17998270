/*
 * Detail screen for a single bet writer with load-more paging turned off. fetchActivityData queues
 * a GetBetWriterDetail request keyed by the content id, and onResponse records the screen view and
 * loads the response into the writer adapter. Item taps go through BetWriterTapListener, which
 * logs the tap, builds a match-detail URL from the item's iddaaId and opens it through
 * ContentNavigator.
 */
package net.caldalor.maksapp.activity.detail;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TreeMap;

import request.ApiRequest;
import app.net.ApiManager;
import listener.OnItemSingleTapUpListener;
import touch.BaseItemTouchListener;
import section.Section;
import json.JsonUtils;
import queue.RequestQueueManager;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.adapter.recycler.BetWriterDetailRecyclerAdapter;
import net.caldalor.maksapp.helpers.ContentNavigator;

public class BetWriterDetailActivity extends DetailActivity {

	@Override
	public boolean isLoadMoreRecyclerViewEnabled() {
		return false;
	}

	@Override
	public int getContentViewResId() {
		return 2131558432;
	}

	@Override
	public RecyclerView.Adapter getRecyclerViewAdapter() {
		BetWriterDetailRecyclerAdapter adapter = new BetWriterDetailRecyclerAdapter(this);
		return adapter;
	}

    // Tracker flags 1 and 16
    @Override
    public int enabledTrackersForScreenView() {
        return 17;
    }

    @Override
    public Object screenViewDataForTracker(int tracker, @Nullable Object sender) {
        // Any tracker other than 1 or 16 gets null.
        Object object = null;

        // Tracker 1 takes the screen name, tracker 16 a bundle holding it
        switch (tracker) {
            case 1: {
                // A sender that is not a String leaves null for tracker 1.
                if (sender instanceof String) {
                    object = sender;
                }
            }
            break;
            case 16: {
                Bundle eventData = null;
                // A non-String sender yields a null bundle rather than an empty one.
                if (sender instanceof String) {
                    eventData = new Bundle();
                    eventData.putString("item_name", sender.toString());
                }
                object = eventData;
            }
            break;
        }

        return object;
    }

    @Override
    public void fetchActivityData() {
        super.fetchActivityData();

        TreeMap<String, String> params = new TreeMap<String, String>();
		// The writer id comes from contentDetail.content, which must already be set when the fetch
		// runs.
		params.put("id", contentDetail.content);
		ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetBetWriterDetail", params, this);
		RequestQueueManager.getInstance().add(apiRequest);
	}

	@Override
	public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
		super.onResponse(response, tag, bodyParams, queryParams);
		// Expects a String tag. Any other type throws ClassCastException here.
		if (((String) tag).equalsIgnoreCase("GetBetWriterDetail")) {
            // The screen view is recorded only when the matching response arrives, using the
            // content's human-readable value.
            sendScreenViewDataOnEnabledTrackers(getContentDetail().humanReadableValue);

			BetWriterDetailRecyclerAdapter adapter = getRecyclerAdapterAs(BetWriterDetailRecyclerAdapter.class);
			// If no adapter of the expected type is attached, the response is dropped and nothing
			// is redrawn.
			if (adapter != null) {
				adapter.setData(response);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
		// A new listener is built on every call; it keeps no state, so separate instances behave
		// the same.
		return new BetWriterTapListener();
	}

    /**
     * Inner class so navigation can use the enclosing activity as its context.
     */
    public class BetWriterTapListener extends BaseItemTouchListener {
        @Override
        public String getEventName(int directParent, boolean isSingleTap, Section sec, int itemIndex, Object item) {
            return "RecyclerViewTouch_BetWriterDetail";
        }

        @Override
        public String getItemName(int directParent, boolean isSingleTap, Section sec, int itemIndex, Object item) {
            return String.valueOf(itemIndex);
        }

        @Override
        public Bundle getBundle(int directParent, boolean isSingleTap, Section sec, int itemIndex, Object item) {
            Bundle bundle = new Bundle();
            // item_name holds the tapped index rather than a title, matching getItemName.
            bundle.putString("item_name", String.valueOf(itemIndex));
            bundle.putString("item_category", "BetWriterDetail");
            return bundle;
        }

        @Override
        public void onSingleTapUp(int directParent, boolean isSingleTap, Section sec, int itemIndex, Object item) {
            // super runs first, so the tap is logged even when the item has no iddaaId and nothing
            // is opened.
            super.onSingleTapUp(directParent, isSingleTap, sec, itemIndex, item);
            String rawIddaaId = JsonUtils.getString("iddaaId", item);
            // An item without iddaaId is not navigable; the tap ends after the base handling.
            if (rawIddaaId == null) {
                return;
            }
            // The raw id is wrapped in fixed text on both sides; for a raw id of 123 this gives
            // SXBM123SXQ, and the URL ends in /detay/SXBM123SXQ.
            String iddaaId = "SXBM" + rawIddaaId + "SXQ";
            String destination = "https://www.sports-news.example/iddaa/yazar/mac/detay/" + iddaaId;
            // ContentNavigator decides how the URL is opened from this activity; this screen stays
            // open.
            ContentNavigator.navigateToContent(BetWriterDetailActivity.this, destination);
        }
    }

}

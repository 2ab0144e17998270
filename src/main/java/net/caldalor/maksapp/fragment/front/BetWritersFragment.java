/*
 * Shows a single, unpaged list of bet writers. fetchFragmentData queues a parameterless
 * GetbBetWriters request, and onResponse matches that tag and replaces the adapter's data. Tapping
 * a row opens a detail page made from the row's id, and the touch listener also supplies the tap's
 * event name, item name and bundle.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import app.net.ApiManager;
import request.ApiRequest;
import queue.RequestQueueManager;
import json.JsonUtils;
import touch.BaseItemTouchListener;
import section.Section;
import net.caldalor.maksapp.adapter.recycler.BetWritersRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;

public class BetWritersFragment extends LinearListingFragment {

    public BetWritersFragment() {
        super();
    }

    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();

        // The tag is spelled GetbBetWriters, and onResponse compares against that exact spelling,
        // ignoring case, so both must change together.
        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("GetbBetWriters", null, this);
        RequestQueueManager.getInstance().add(request);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        // Responses under other tags are left to the base class.
        if (((String)tag).equalsIgnoreCase("GetbBetWriters")) {
            BetWritersRecyclerAdapter adapter = getRecyclerAdapterAs(BetWritersRecyclerAdapter.class);
            if (adapter != null) {
                adapter.setData(response);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean isLoadMoreRecyclerViewEnabled() { return false; }

    @Override
    public boolean isSelectorTabbarEnabled() {return false; }

    /**
     * Paging, tabs and pull-to-refresh are off, so the list is fetched once on load.
     */
    @Override
    public boolean isSwipeRefreshViewEnabled() { return false; }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new BetWritersRecyclerAdapter(this);
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new BetWritersTouchListener();
    }

    //region Recycler View Touch Listener

    public class BetWritersTouchListener extends BaseItemTouchListener {

        @Override
        public void onSingleTapUp(int screenId, boolean isSingleView, Section section, int section_position, Object data) {
            super.onSingleTapUp(screenId, isSingleView, section, section_position, data);

            // The detail address is a fixed prefix and suffix around the id read from the tapped
            // row's data.
            String url = "https://www.sportsnews.example/iddaa/yazar/detay/SXBW" + JsonUtils.getObject("id", data) + "SXQ";
            ContentNavigator.navigateToContent(getActivityAs(FragmentActivity.class), url);
        }

        @Override
        public Bundle getBundle(int screenId, boolean isSingleView, Section section, int section_position, Object data) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", String.valueOf(section_position));
            // The item name is the row's position in its section, the same value getItemName
            // returns.
            bundle.putString("item_category","BetWriters");
            return bundle;
        }

        @Override
        public String getEventName(int screenId, boolean isSingleView, Section section, int section_position, Object data) {
            return "RecyclerViewTouch_BetWriters";
        }

        @Override
        public String getItemName(int screenId, boolean isSingleView, Section section, int section_position, Object data) {
            return String.valueOf(section_position);
        }
    }

    //endregion Recycler View Touch Listener
}

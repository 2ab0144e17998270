/*
 * Shows fan zone content in a three-column grid, loaded by one request. The whole reply is handed
 * to the adapter twice, once as static image data and once as video data. The span lookup then
 * asks the adapter for each position's view type. Videos take one column, so three fit in a row,
 * and every other type spans the full width. Taps in sections 0 and 1 open the item's url, and
 * each tap is reported to analytics.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import net.caldalor.maksapp.adapter.recycler.BilyonerFanzoneRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.ListingFragment;

public class BilyonerFanzoneFragment extends ListingFragment
{
    // Members
    private GridLayoutManager gridLayoutManager;

    // Methods
    public void fetchFragmentData()
    {
        // The base fetch runs before this fragment's own request is queued.
        super.fetchFragmentData();

        fetchTodayOnTv();
    }

    private void fetchTodayOnTv()
    {
        // Sends no parameters. The request name is the tag that onResponse switches on.
        ApiRequest getTodayOnTvVideos =
                ApiManager.getReadyInstance()
                        .buildSimpleRequest("GetBilyonerFanzone", null, this);
        RequestQueueManager.getInstance()
                .add(getTodayOnTvVideos);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager()
    {
        // Three spans make up a full row. A new manager is built on each call and kept in the
        // field.
        gridLayoutManager = new GridLayoutManager(this.getContext(), 3);
        // Without this lookup every cell would take one span, and full-width items would shrink to
        // a third of a row.
        gridLayoutManager.setSpanSizeLookup(new FanzoneSpanSizeLookup());

        return gridLayoutManager;
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        return new BilyonerFanzoneRecyclerAdapter(this);
    }

    @Nullable
    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener()
    {
        return new BilyonerFanzoneTouchListener();
    }


    @Override
    public void onResponse(Object response, Object tag, @Nullable Map<String, String> bodyParams, @Nullable Map<String, String> queryParams)
    {
        super.onResponse(response, tag, bodyParams, queryParams);

        // Replies whose tag is not a String are ignored.
        if (!(tag instanceof String))
            return;

        BilyonerFanzoneRecyclerAdapter recyclerAdapter = getRecyclerAdapterAs(BilyonerFanzoneRecyclerAdapter.class);

        // If the adapter is not the expected type or is absent, the reply is dropped.
        if (recyclerAdapter == null)
            return;

        switch ((String) tag)
        {
            case "GetBilyonerFanzone":
                // The same response object goes to both setters, and each setter reads its own
                // part of it.
                recyclerAdapter.setStaticImageData(response);
                recyclerAdapter.setVideosData(response);
                break;
        }
    }

    public class BilyonerFanzoneTouchListener extends BaseItemTouchListener
    {
        @Override
        public String getItemName(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
        {
            return section.getTrackingName() + "_" + position;
        }

        @Override
        public String getEventName(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
        {
            return "RecyclerViewTouch_BilyonerFanzone";
        }

        @Override
        public Bundle getBundle(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, section.getName() + "_" + position);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "BilyonerFanzone");

            return bundle;
        }

        @Override
        public void onSingleTapUp(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
        {
            super.onSingleTapUp(recyclerViewItemType, isItemAdView, section, position, item);

            String url = null;

            // Sections 0 and 1 both read the item's url. Any other section id leaves url null, so
            // nothing opens.
            switch (section.getId())
            {
                case 0:
                    url = JsonUtils.getString("url", item);
                    break;

                case 1:
                    url = JsonUtils.getString("url", item);
                    break;
            }

            if (url != null)
                net.caldalor.maksapp.helpers.ContentNavigator.navigateToContent(getActivityAs(FragmentActivity.class), url);
        }
    }


    public class FanzoneSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
    {
        @Override
        public int getSpanSize(int position)
        {
            // Update span size according to position and view type
            BilyonerFanzoneRecyclerAdapter itemRecyclerAdapter = null;

            // Uses the list view from the enclosing fragment. If its adapter is another type,
            // every position gets the full width.
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof BilyonerFanzoneRecyclerAdapter)
            {
                itemRecyclerAdapter = (BilyonerFanzoneRecyclerAdapter) adapter;
            }

            if (itemRecyclerAdapter != null)
            {
                String viewType = itemRecyclerAdapter.getItemViewTypeStringWithPosition(position);

                // The match ignores case. For example, a header followed by four videos gives a
                // full-width row, then a row of three videos, then a row holding the fourth video.
                if (viewType.equalsIgnoreCase("Video"))
                    return 1;
            }

            return 3;
        }
    }
}

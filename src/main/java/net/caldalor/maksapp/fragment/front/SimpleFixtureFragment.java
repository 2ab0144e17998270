/*
 * Shows a fixture list that its configuration drives. fetchFragmentData reads an API name and
 * query parameters from getParameters and queues one request, with this fragment as the callback.
 * onResponse puts the reply into the recycler adapter and scrolls to the adapter's active row.
 * Tapping a row logs an analytics event and then opens that row's url through ContentNavigator.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.adapter.recycler.SimpleFixtureRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;

import touch.BaseItemTouchListener;
import section.Section;
import json.JsonUtils;
import queue.RequestQueueManager;
import request.ApiRequest;
import app.net.ApiManager;

public class SimpleFixtureFragment extends LinearListingFragment
{

    @Override
    public void fetchFragmentData() {

        // QueryParameters is a nested object in the configuration and is passed on as is, so the
        // request carries whatever keys the configuration holds.
        TreeMap<String,Object> parameters=JsonUtils.getTreeMap("QueryParameters",this.getParameters());

        String ApiName= JsonUtils.getString("ApiName",this.getParameters());

        // Without an ApiName no request is queued, so onResponse never runs and the list keeps
        // whatever the adapter was created with.
        if (ApiName!=null)
        {
            // Passing this makes the fragment the response callback, so the reply comes back
            // through onResponse below.
            ApiRequest request= ApiManager.getReadyInstance().buildSimpleRequest(ApiName,parameters, this);

            RequestQueueManager.getInstance().add(request);

        }

    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        SimpleFixtureRecyclerAdapter adapter=new SimpleFixtureRecyclerAdapter(this);
        return adapter;
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new SimpleFixtureFragment.SimpleFixtureTapListener();
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {

        // The base class handles the response first, and the adapter is updated after it.
        super.onResponse(response, tag, bodyParams, queryParams);

        SimpleFixtureRecyclerAdapter adapter= this.getRecyclerAdapterAs(SimpleFixtureRecyclerAdapter.class);

        // The null check covers the case where no adapter of this type is attached; both setData
        // and the redraw are skipped then.
        if (adapter!=null) {
            adapter.setData(response);
            adapter.notifyDataSetChanged();
        }

        // The scroll is only attempted with a LinearLayoutManager; any other layout manager leaves
        // the list where it is.
        if (adapter!=null && recyclerView.getLayoutManager() instanceof  LinearLayoutManager)
        {
            LinearLayoutManager lm= (LinearLayoutManager) recyclerView.getLayoutManager();

            int index=adapter.getActiveViewPosition();

            // Integer.MIN_VALUE is treated as "no active row". For example, an active position of
            // 4 jumps the list to row 4, while MIN_VALUE leaves the scroll position unchanged.
            if (index!=Integer.MIN_VALUE)
            {
                lm.scrollToPosition(index);
            }
        }

    }


    /**
     * Reports taps on fixture rows under one event name, with the row position as the item name,
     * and then navigates to the row's content.
     */
    public class SimpleFixtureTapListener extends BaseItemTouchListener
    {
        @Override
        public String getItemName(int gesture, boolean isItemView, Section section, int position, Object item) {
            return String.valueOf(position);
        }

        @Override
        public String getEventName(int gesture, boolean isItemView, Section section, int position, Object item) {
            return "RecyclerViewTouch_SimpleFixture";
        }

        @Override
        public Bundle getBundle(int gesture, boolean isItemView, Section section, int position, Object item) {
            Bundle bundle=new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.valueOf(position));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "SimpleFixture");
            return bundle;
        }

        @Override
        public void onSingleTapUp(int gesture, boolean isItemView, Section section, int position, Object item)
        {
            // The base handler runs before navigation, so its behaviour applies to every tap.
            super.onSingleTapUp(gesture, isItemView, section, position, item);

            // Each fixture row carries its own target in its url field, and ContentNavigator
            // decides how to open it using the hosting FragmentActivity.
            String url= JsonUtils.getString("url",item);

            ContentNavigator.navigateToContent(SimpleFixtureFragment.this.getActivityAs(FragmentActivity.class), url);

        }

    }


}

/*
 * Lists today's TV content in a linear recycler list backed by TodayOnTvRecyclerAdapter.
 * fetchFragmentData queues a GetTodayOnTv request whose query map comes from the fragment's
 * QueryParameters entry, with this fragment as the response listener. onResponse matches that tag
 * and hands the response to the adapter. Taps go through TodayOnTvTapListener, which builds
 * analytics names from the section tracking name and item index and opens a redirect address for
 * items in sections with id 1.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.adapter.recycler.TodayOnTvRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.fragment.front.tablayout.Euro2024TabLayoutFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;

import app.net.ApiManager;
import request.ApiRequest;
import queue.RequestQueueManager;
import json.JsonUtils;
import touch.BaseItemTouchListener;
import section.Section;

public class TodayOnTVFragment extends LinearListingFragment {

    // IMPORTANT METHODS
    //--------------------------------------------------------------------------------------------//
    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        RecyclerView.Adapter adapter = new TodayOnTvRecyclerAdapter(this);
        return adapter;
    }

    @Override
    public void fetchFragmentData()
    {
        fetchTodayOnTv();
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
    {
        super.onResponse(response, tag, bodyParams, queryParams);
        // Only String tags are handled, because the tag is the API name given to
        // buildSimpleRequest. Any other tag, or a missing adapter, leaves the list untouched.
        if (tag instanceof String)
        {
            TodayOnTvRecyclerAdapter todayOnTvAdapter = getRecyclerAdapterAs(TodayOnTvRecyclerAdapter.class);
            if (todayOnTvAdapter != null)
            {
                switch (((String)tag))
                {
                    case "GetTodayOnTv":
                        // The parent check uses exact class equality, so only a parent whose class
                        // is Euro2024TabLayoutFragment itself skips the premium banner. A missing
                        // parent or any other class, subclasses included, gets the banner before
                        // the list data is set.
                        if (!(getParentFragment() != null && getParentFragment().getClass().equals(Euro2024TabLayoutFragment.class)))
                        {
                            todayOnTvAdapter.setTodayOnTvPremiumBannerData(response);
                        }
                        todayOnTvAdapter.setTodayOnTvData(response);
                        break;
                }
            }
        }
    }


    // TOUCH HANDLERS
    //--------------------------------------------------------------------------------------------//
    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener()
    {
        return new TodayOnTvTapListener();
    }

    public class TodayOnTvTapListener extends BaseItemTouchListener {
        @Override
        public String getItemName(int sectionIndexInParent, boolean childElsePrefix, Section section, int itemIndex, Object item)
        {
            // For a section tracked as "Evening" and item index 3 the name is "Evening_3", the
            // same value getBundle stores as ITEM_NAME.
            return section.getTrackingName() + "_" + itemIndex;
        }

        @Override
        public Bundle getBundle(int sectionIndexInParent, boolean childElsePrefix, Section section, int itemIndex, Object item)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, section.getTrackingName() + "_" + itemIndex);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "TodayOnTv");

            return bundle;

        }

        @Override
        public String getEventName(int sectionIndexInParent, boolean childElsePrefix, Section section, int itemIndex, Object item)
        {
            return "RecyclerViewTouch_TodayOnTv";
        }


        @Override
        public void onSingleTapUp(int sectionIndexInParent, boolean childElsePrefix, Section section, int itemIndex, Object item)
        {
            super.onSingleTapUp(sectionIndexInParent, childElsePrefix, section, itemIndex, item);
            Integer sectionType = section.getId();
            String redirectUrl = null;
            // Only sections of type 1 carry a redirect url
            if (sectionType.intValue() == 1)
            {
                redirectUrl = JsonUtils.getString("redirectUrl", item);
            }

            // A null or empty redirectUrl, which includes every section whose id is not 1, means
            // the tap does only what the base listener does.
            if (redirectUrl != null && !redirectUrl.isEmpty())
            {
                ContentNavigator.navigateToContent(getActivityAs(FragmentActivity.class), redirectUrl);
            }
        }
    }

    // API CALLS
    //--------------------------------------------------------------------------------------------//
    private void fetchTodayOnTv()
    {
        // The raw TreeMap from the QueryParameters entry is passed on unchanged as the request's
        // parameters.
        TreeMap parameters = JsonUtils.getTreeMap("QueryParameters", getParameters());
        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("GetTodayOnTv", parameters, this);
        RequestQueueManager.getInstance().add(request);
    }

}

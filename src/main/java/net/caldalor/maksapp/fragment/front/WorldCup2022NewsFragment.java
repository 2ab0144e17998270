/*
 * Shows World Cup news in a linear list. fetchFragmentData queues two independent requests,
 * headlines and week matches. onResponse routes each reply by its tag into the
 * WorldCup2022RecyclerAdapter. The single headlines reply feeds three adapter setters (banner,
 * main headlines, other news), and the week matches reply feeds one. The two cases are handled
 * separately, so the code does not depend on which reply arrives first. Taps on list items go to
 * NewsTapTrackingListener, which builds analytics names from the section and item index and opens
 * the item's link through ContentNavigator.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import request.ApiRequest;
import app.net.ApiManager;
import touch.BaseItemTouchListener;
import section.Section;
import json.JsonUtils;
import queue.RequestQueueManager;
import net.caldalor.maksapp.adapter.recycler.WorldCup2022RecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;

public class WorldCup2022NewsFragment extends LinearListingFragment {

    private void fetchHeadlines(){

        // No params are sent; the request name also serves as the tag matched in onResponse.
        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetHeadlinesWorldCup2022", null, this);
        RequestQueueManager.getInstance().add(apiRequest);

    }

    private void fetchWeekMatches(){

        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetWeekMatchesWorldCup2022", null, this);
        RequestQueueManager.getInstance().add(apiRequest);

    }

    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();

        // Both requests are queued on every fetch.
        fetchHeadlines();
        fetchWeekMatches();

    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        // Each call returns a new adapter bound to this fragment.
        return new WorldCup2022RecyclerAdapter(this);
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new NewsTapTrackingListener();
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        if(tag instanceof String){

            // If no adapter of this type is attached, both replies are dropped after the base
            // class has seen them.
            WorldCup2022RecyclerAdapter recyclerAdapter = getRecyclerAdapterAs(WorldCup2022RecyclerAdapter.class);

            if(recyclerAdapter != null){
                String requestTag = (String) tag;

                switch(requestTag){
                    case "GetHeadlinesWorldCup2022":
                        // The same headlines reply is handed to all three setters in this order.
                        recyclerAdapter.setPremiumBannerData(response);
                        recyclerAdapter.setMainHeadlinesData(response);
                        recyclerAdapter.setOtherNewsData(response);
                        break;

                    case "GetWeekMatchesWorldCup2022":
                        recyclerAdapter.setWeekMatchesData(response);
                        break;
                }

            }

        }

    }

    public class NewsTapTrackingListener extends BaseItemTouchListener{

        /** Taps on a slider inside a row hand over the item tapped in it. */
        @Override
        public boolean chekForHasAdapterView() {
            return true;
        }

        @Override
        public String getEventName(int topIndex, boolean isMain, Section section, int itemIndex, Object data) {
            return "RecyclerViewTouch_WorldCup2022";
        }

        @Override
        public String getItemName(int topIndex, boolean isMain, Section section, int itemIndex, Object data) {
            // Example: section id 2 and item index 4 give "2_4". The bundle below uses the section
            // name in place of the id.
            return section.getId() + "_" + itemIndex;
        }

        @Override
        public Bundle getBundle(int topIndex, boolean isMain, Section section, int itemIndex, Object data) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", section.getName() + "_" + itemIndex);
            bundle.putString("item_category", "WorldCup2022");
            return bundle;
        }

        @Override
        public void onSingleTapUp(int topIndex, boolean isMain, Section section, int itemIndex, Object data) {
            // The base listener handles the tap before navigation.
            super.onSingleTapUp(topIndex, isMain, section, itemIndex, data);

            String url = null;

            // section types 1 and 3 carry a "url" entry, type 2 a "GA" entry
            switch(section.getId()){
                case 1:
                case 3:
                    url = JsonUtils.getString("url", data);
                    break;

                case 2:
                    url = JsonUtils.getString("GA", data);
                    break;
            }

            // Section ids other than 1, 2 and 3, or a missing key, leave url null, so the tap
            // opens nothing.
            if(url != null){
                ContentNavigator.navigateToContent(WorldCup2022NewsFragment.this.getActivityAs(FragmentActivity.class), url);
            }


        }
    }

}

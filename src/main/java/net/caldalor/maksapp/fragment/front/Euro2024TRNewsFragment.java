/*
 * Builds the tournament news page from four independent feeds. fetchFragmentData queues headlines,
 * week matches, videos and one group's standings. onResponse hands each reply to its own setter on
 * the news adapter by tag, so the replies may arrive in any order. The inner tap listener turns
 * taps in some sections into navigation to a link read from the tapped item. It also supplies the
 * event name, item name and analytics bundle for tap tracking.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.TreeMap;

import request.ApiRequest;
import app.net.ApiManager;
import touch.BaseItemTouchListener;
import section.Section;
import json.JsonUtils;
import queue.RequestQueueManager;
import net.caldalor.maksapp.adapter.recycler.Euro2024TRNewsRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;

public class Euro2024TRNewsFragment extends LinearListingFragment {

    /**
     * Starts from the QueryParameters map read from the fragment's parameters and adds type,
     * stageId and name. onResponse later reads the group back from the reply's queryParams under
     * the same "name" key.
     */
    private void fetchEuro2024CountryLeagueStandings(String seasonId, String groupName){
        TreeMap parameters = JsonUtils.getTreeMap("QueryParameters", getParameters());
        parameters.put("type", "week");
        parameters.put("stageId", seasonId);
        parameters.put("name", groupName);
        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetFootballLeagueStandings", parameters, this);
        RequestQueueManager.getInstance().add(apiRequest);
    }
    private void fetchHeadlines(){
        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetEuro2024TRHeadlines",
                null,
                this);
        RequestQueueManager.getInstance().add(apiRequest);
    }
    private void fetchVideos(){
        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetVideos",
                null,
                this);
        RequestQueueManager.getInstance().add(apiRequest);
    }
    private void fetchWeekMatches(){
        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetWeekMatches",
                null,
                this);
        RequestQueueManager.getInstance().add(apiRequest);
    }


    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();
        fetchHeadlines();
        fetchWeekMatches();
        fetchVideos();
        // The stage id and group name are fixed here, so this page only requests standings for
        // that one group.
        fetchEuro2024CountryLeagueStandings("881521", "F Grubu");
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new Euro2024TRNewsRecyclerAdapter(this);
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new NewsSingleTapListener();
    }


    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams,
                           Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        if(tag instanceof String){

            Euro2024TRNewsRecyclerAdapter recyclerViewAdapter = getRecyclerAdapterAs(Euro2024TRNewsRecyclerAdapter.class);

            if(recyclerViewAdapter != null) {
                switch ((String) tag) {
                    // One headlines reply feeds three parts of the adapter: the premium banner,
                    // the main headlines and the other news.
                    case "GetEuro2024TRHeadlines":
                        recyclerViewAdapter.setPremiumBannerData(response);
                        recyclerViewAdapter.setMainHeadlinesData(response);
                        recyclerViewAdapter.setOtherNewsData(response);
                    break;

                    case "GetWeekMatches":
                        recyclerViewAdapter.setWeekMatchesData(response);
                    break;

                    case "GetVideos":
                        recyclerViewAdapter.setVideoBoxData(response);
                    break;

                    case "GetFootballLeagueStandings":
                        // The tag alone does not say which group a standings reply is for, so the
                        // group is taken from the request's query parameters. A missing or empty
                        // name drops the reply.
                        String groupName = queryParams.get("name");
                        if(groupName != null && !groupName.isEmpty()) {
                            recyclerViewAdapter.setTeamLeagueStandingsData(response, groupName);
                        }
                    break;
                }
            }
        }
    }

    /**
     * This is an inner, non-static class so it can call the fragment's getActivityAs when it
     * navigates.
     */
    public class NewsSingleTapListener extends BaseItemTouchListener{

        /** Taps on a slider or strip inside a row hand over the item tapped in it. */
        @Override
        public boolean chekForHasAdapterView() {
            return true;
        }

        @Override
        public void onSingleTapUp(int adapterPosition, boolean selector, Section section, int sectionRow, Object sectionRowItem) {
            super.onSingleTapUp(adapterPosition, selector, section, sectionRow, sectionRowItem);

            String link;
            // Sections 2, 4 and 6 read the item's url field, and section 3 reads its GA field. For
            // example, a tap in section 3 opens that item's GA value, while a tap in section 5
            // gets a null link and only the base handling runs.
            switch (section.getId()){
                case 2:
                case 4:
                case 6:
                    link = JsonUtils.getString("url", sectionRowItem);
                break;

                case 3:
                    link = JsonUtils.getString("GA", sectionRowItem);
                    break;

                default:
                    link = null;
                    break;
            }

            // A null link means nothing is opened, whether the section has no link or the field
            // was absent.
            if (link != null) {
                ContentNavigator.navigateToContent(getActivityAs(FragmentActivity.class), link);
            }
        }

        @Override
        public String getEventName(int adapterPosition, boolean selector, Section section, int sectionRow, Object sectionRowItem) {
            return "RecyclerViewTouch_Euro2024TRNews";
        }

        @Override
        public String getItemName(int adapterPosition, boolean selector, Section section, int sectionRow, Object sectionRowItem) {
            // For example, a section whose tracking name is Videos, tapped at row 2, gives
            // Videos_2.
            return section.getTrackingName() +"_" +sectionRow;
        }

        @Override
        public Bundle getBundle(int adapterPosition, boolean selector, Section section, int sectionRow, Object sectionRowItem) {
            Bundle params = new Bundle();
            // The item name here is built from getName, while getItemName uses getTrackingName, so
            // the two labels can differ for the same tap.
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, section.getName()+ "_" + sectionRow );
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Euro2024TRNews");
            return params;
        }
    }
}

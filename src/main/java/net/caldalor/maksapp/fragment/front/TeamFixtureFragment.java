/*
 * Lists the fixture of the team followed in TeamFollowManager. fetchFragmentData requests
 * GetTeamFixture with that team's id, or clears the list when no team is followed. onResponse
 * loads the reply into the adapter and scrolls to the first match that has not started. Tapping a
 * row logs an analytics event and opens the row's commentary page when it has one.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.adapter.recycler.TeamFixtureRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.maksapp.helpers.TeamFollowManager;
import net.caldalor.mframework.base.adapter.recycler.BaseJsonRecyclerAdapter;

import touch.BaseItemTouchListener;
import section.Section;
import json.JsonUtils;
import queue.RequestQueueManager;
import request.ApiRequest;
import app.net.ApiManager;

public class TeamFixtureFragment extends LinearListingFragment
{


        @Override
        public void fetchFragmentData() {

            super.fetchFragmentData();

            // A fresh map is used, so configured query parameters play no part here and teamId is
            // the only key sent.
            TreeMap<String,Object> parameters=new TreeMap<>();

            String teamId= TeamFollowManager.getInstance().getTeamId();

            // With no followed team no request is sent. The list is emptied instead, so a
            // previously loaded fixture does not stay on screen.
            if (teamId!=null)
            {
                parameters.put("teamId",teamId);

                ApiRequest request= ApiManager.getReadyInstance().buildSimpleRequest("GetTeamFixture",parameters, this);
                RequestQueueManager.getInstance().add(request);
            }
            else
            {
                // setData(null) clears the adapter's rows, and notifyDataSetChanged redraws the
                // empty list.
                BaseJsonRecyclerAdapter adapter = getRecyclerAdapterAs(BaseJsonRecyclerAdapter.class);

                if (adapter!=null) {
                    adapter.setData(null);
                    adapter.notifyDataSetChanged();
                }

            }

        }

        @Override
        public RecyclerView.Adapter getRecyclerViewAdapter() {
            TeamFixtureRecyclerAdapter adapter=new TeamFixtureRecyclerAdapter(this);
            return adapter;
        }

        @Override
        public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
            return new TeamFixtureTapListener();
        }


        @Override
        public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {

            super.onResponse(response, tag, bodyParams, queryParams);

            TeamFixtureRecyclerAdapter adapter=this.getRecyclerAdapterAs(TeamFixtureRecyclerAdapter.class);

            if (adapter!=null) {
                adapter.setData(response);
                adapter.notifyDataSetChanged();
                // The adapter finds the first not-started match in the data just set, so this
                // scroll must come after setData. The list then opens at upcoming matches rather
                // than at the top.
                recyclerView.scrollToPosition(adapter.getFirstNotStartedMatchPosition());
            }

        }

    /**
     * Reports fixture taps with the row position as the item name and opens the match commentary.
     */
    public class TeamFixtureTapListener extends BaseItemTouchListener
    {

        @Override
        public String getItemName(int gesture, boolean isItemView, Section section, int position, Object item) {
            return String.valueOf(position);
        }

        @Override
        public String getEventName(int gesture, boolean isItemView, Section section, int position, Object item) {
            return "RecyclerViewTouch_TeamFixture";
        }

        @Override
        public Bundle getBundle(int gesture, boolean isItemView, Section section, int position, Object item) {
            Bundle bundle=new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.valueOf(position));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "TeamFixture");
            return bundle;
        }

        @Override
        public void onSingleTapUp(int gesture, boolean isItemView, Section section, int position, Object item)
        {
            super.onSingleTapUp(gesture, isItemView, section, position, item);

            // A row whose commentaryUrl is null or empty is only reported, not opened. For
            // example, tapping a match without commentary navigates nowhere.
            String commentaryUrl= JsonUtils.getString("commentaryUrl",item);

            if (commentaryUrl!=null&&!commentaryUrl.isEmpty())
            {
                // Navigation uses the hosting activity, cast to FragmentActivity.
                ContentNavigator.navigateToContent(TeamFixtureFragment.this.getActivityAs(FragmentActivity.class),commentaryUrl);
            }

        }

    }


}

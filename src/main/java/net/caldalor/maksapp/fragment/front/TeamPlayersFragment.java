/*
 * Lists a team's squad. fetchFragmentData merges the configured query parameters with the followed
 * team's id and requests GetTeamPlayers, or clears the list when there is nothing to query.
 * onResponse loads the reply into the adapter. Tapping a player opens SearchActivity with a search
 * for that player's name. The embedded-message overrides supply the picture and texts for the
 * empty-squad message.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.SearchActivity;
import net.caldalor.maksapp.adapter.recycler.TeamPlayersRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.TeamFollowManager;
import net.caldalor.mframework.base.adapter.recycler.BaseJsonRecyclerAdapter;

import touch.BaseItemTouchListener;
import section.Section;
import json.JsonUtils;
import queue.RequestQueueManager;
import request.ApiRequest;
import app.net.ApiManager;

public class TeamPlayersFragment extends LinearListingFragment
{

    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();

        // Configured QueryParameters come first. A missing object is replaced by an empty map so
        // the later steps can add to it.
        TreeMap<String, Object> parameters = JsonUtils.getTreeMap("QueryParameters", this.getParameters());

        if (parameters == null)
        {
            parameters = new TreeMap<>();
        }

        // A configured teamId is kept, and the followed team's id is added only when the key is
        // absent. For example, a configuration without teamId, while a team is followed, gains
        // that team's id.
        if (!parameters.containsKey("teamId"))
        {
            String teamId = TeamFollowManager.getInstance().getTeamId();
            if (teamId != null) {
                parameters.put("teamId", teamId);
            }
        }

        // An empty map means there are neither configured keys nor a followed team, so no request
        // goes out and the list is cleared. A map with other keys but no teamId is still sent.
        if (parameters.isEmpty())
        {
            BaseJsonRecyclerAdapter adapter = getRecyclerAdapterAs(BaseJsonRecyclerAdapter.class);
            if (adapter != null) {
                adapter.setData(null);
                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("GetTeamPlayers", parameters, this);
            RequestQueueManager.getInstance().add(request);
        }

    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        TeamPlayersRecyclerAdapter adapter=new TeamPlayersRecyclerAdapter(this);
        return adapter;
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new TeamPlayersTapListener();
    }


    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {

        super.onResponse(response, tag, bodyParams, queryParams);

        // All rows are replaced with the reply and redrawn. No scroll follows here, unlike the
        // fixture lists.
        TeamPlayersRecyclerAdapter adapter=this.getRecyclerAdapterAs(TeamPlayersRecyclerAdapter.class);

        if (adapter!=null) {
            adapter.setData(response);
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Reports squad taps and turns each tap into a player search.
     */
    public class TeamPlayersTapListener extends BaseItemTouchListener
    {

        @Override
        public String getItemName(int gesture, boolean isItemView, Section section, int position, Object item) {
            return String.valueOf(position);
        }

        @Override
        public String getEventName(int gesture, boolean isItemView, Section section, int position, Object item) {
            return "RecyclerViewTouch_TeamPlayers";
        }

        @Override
        public Bundle getBundle(int gesture, boolean isItemView, Section section, int position, Object item) {
            Bundle bundle=new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.valueOf(position));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "TeamPlayers");
            return bundle;
        }

        @Override
        public void onSingleTapUp(int gesture, boolean isItemView, Section section, int position, Object item)
        {
            super.onSingleTapUp(gesture, isItemView, section, position, item);

            // item is Team Player view parameter

            Intent intent = new Intent(getContext(), SearchActivity.class);
            // ACTION_SEARCH with SearchManager.QUERY is Android's standard search intent form, so
            // SearchActivity receives the player's name as its query string.
            intent.setAction(Intent.ACTION_SEARCH);
            intent.putExtra(SearchManager.QUERY, JsonUtils.getString("name",item)); // get selected player name to search

            // The activity is started from the fragment, so the launch goes through the fragment's
            // host.
            TeamPlayersFragment.this.startActivity(intent);

        }

    }

    /**
     * Turns on the base class's embedded message. The three overrides below give its image, title
     * and text, all of them fixed.
     */
    @Override
    public boolean isRecyclerEmbedMessageEnabled() {
        return true;
    }

    @Override
    public int recyclerEmbedMessageImageResId() {
        return R.drawable.src_team_players_no_pic;
    }

    @Override
    public String recyclerEmbedMessageTitle() {
        return "Kadro yok";
    }

    @Override
    public String recyclerEmbedMessage() {
        return "Üzgünüz şu anda kadro oluşturulmamış";
    }
}

/*
 * Lists league standings. fetchFragmentData builds a request from the configured ApiName and
 * QueryParameters, and onResponse hands the reply to a SimpleLeagueStandingsAdapter and redraws
 * it. When the fragment sits inside SelectedTeamTabLayoutFragment, the tournament id held by
 * TeamFollowManager is put into the query first.
 */
package net.caldalor.maksapp.fragment.front;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.adapter.recycler.SimpleLeagueStandingsAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.fragment.front.tablayout.SelectedTeamTabLayoutFragment;
import net.caldalor.maksapp.helpers.TeamFollowManager;

import json.JsonUtils;
import queue.RequestQueueManager;
import request.ApiRequest;
import app.net.ApiManager;

public class SimpleLeagueStandingsFragment extends LinearListingFragment
{

    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();

        TreeMap<String,Object> parameters=JsonUtils.getTreeMap("QueryParameters",this.getParameters());

        // The configured query is changed only under the selected-team tab layout; in any other
        // parent the configured parameters are sent unchanged.
        if (this.getParentFragment() instanceof SelectedTeamTabLayoutFragment)
        {
        String matchId=TeamFollowManager.getInstance().getTournamentId();

            if (matchId!=null)
            {
                // put overwrites any configured ligId, so the tournament from TeamFollowManager
                // wins. A null id leaves the configured value in place.
                parameters.put("ligId",matchId);
            }
        }


        String ApiName=JsonUtils.getString("ApiName",this.getParameters());

        if (ApiName!=null)
        {
            ApiRequest request= ApiManager.getReadyInstance().buildSimpleRequest(ApiName,parameters, this);
            RequestQueueManager.getInstance().add(request);
        }

    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {

        // LeagueStandingsSport is passed into the adapter's constructor, and a missing key gives
        // 0.
        Integer sport=JsonUtils.getInt("LeagueStandingsSport",this.getParameters(), 0);

        SimpleLeagueStandingsAdapter adapter=new SimpleLeagueStandingsAdapter(this,sport);

        return adapter;

    }


    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {

        super.onResponse(response, tag, bodyParams, queryParams);

        SimpleLeagueStandingsAdapter adapter= this.getRecyclerAdapterAs(SimpleLeagueStandingsAdapter.class);

        // The whole data set is replaced and every row is redrawn.
        if (adapter!=null) {
            adapter.setData(response);
            adapter.notifyDataSetChanged();
        }

    }


}

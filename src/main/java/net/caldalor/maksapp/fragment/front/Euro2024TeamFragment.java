/*
 * Shows one national team at a time. The team list loads first, and its reply both fills the team
 * strip and triggers detail requests for the first team in it. fetchTeamData sends up to three
 * requests: group standings when a stage id and group name are present, and matches plus the
 * player list when a country id is present. onResponse routes each reply by tag to the team
 * adapter. Tapping a team in section 0 runs the same fetchTeamData, so the detail parts are
 * requested again for that team.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import request.ApiRequest;
import app.net.ApiManager;
import model.ItemList;
import touch.BaseItemTouchListener;
import section.Section;
import json.JsonUtils;
import queue.RequestQueueManager;
import net.caldalor.maksapp.adapter.recycler.Euro2024TeamRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;

public class Euro2024TeamFragment extends LinearListingFragment {

    public final static String GetEuro2024Teams = "GetEuro2024Teams";


    /**
     * Built the same way as the news page's standings request. The group sent as "name" is read
     * back from queryParams in onResponse.
     */
    private void fetchEuro2024CountryLeagueStandings(String seasonId, String groupName){
        TreeMap parameters = JsonUtils.getTreeMap("QueryParameters", getParameters());
        parameters.put("type", "week");
        parameters.put("stageId", seasonId);
        parameters.put("name", groupName);
        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetFootballLeagueStandings", parameters, this);
        RequestQueueManager.getInstance().add(apiRequest);
    }
    private void fetchEuro2024TeamMatches(String teamId){
        // A fresh map rather than the fragment's QueryParameters, so teamId is the only entry put
        // in.
        TreeMap parameters = new TreeMap<>();
        parameters.put("teamId", teamId);
        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetEuro2024TeamMatches",
                parameters,
                this);
        RequestQueueManager.getInstance().add(apiRequest);
    }
    private void fetchEuro2024TeamPlayersList(String teamId){
        TreeMap parameters = new TreeMap<>();
        parameters.put("teamId", teamId);
        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetEuro2024TeamPlayersList",
                parameters,
                this);
        RequestQueueManager.getInstance().add(apiRequest);
    }
    private void fetchEuro2024Teams(){
        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest(GetEuro2024Teams,
                null,
                this);
        RequestQueueManager.getInstance().add(apiRequest);
    }


    /**
     * Reads the reply as a list with no field name and loads details for element 0 only. A null or
     * empty list, or a null first entry, fetches nothing.
     */
    private void fetchFirstTeamData(Object response){
        ItemList teamsData;
        teamsData = JsonUtils.getList(null, response);

        if(teamsData != null && !teamsData.isEmpty()){
            Object firstTeamData = teamsData.get(0);
            if(firstTeamData != null) {
                fetchTeamData(firstTeamData);
            }
        }
    }

    private void fetchTeamData(Object teamData){
        // Integer.MIN_VALUE is treated as "no stage id". Standings also need a non-empty group
        // name before they are requested.
        Integer stageId = JsonUtils.getInt("stageId", teamData);
        if(stageId != Integer.MIN_VALUE){
            String groupName = JsonUtils.getString("groupName", teamData);
            if(groupName != null && !groupName.isEmpty()) {
                fetchEuro2024CountryLeagueStandings(String.valueOf(stageId), groupName);
            }
        }
        // Matches and players depend only on countryId, so they are fetched even when standings
        // were skipped. For example, an item with stageId and groupName but an empty countryId
        // yields only the standings request.
        String teamId = JsonUtils.getString("countryId", teamData);
        if(teamId != null && !teamId.isEmpty()){
            fetchEuro2024TeamMatches(teamId);
            fetchEuro2024TeamPlayersList(teamId);
        }
    }


    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();
        fetchEuro2024Teams();
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new Euro2024TeamRecyclerAdapter(this);
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new TeamSingleTapListener();
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams,
                           Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        if(tag instanceof String){

            Euro2024TeamRecyclerAdapter recyclerViewAdapter = getRecyclerAdapterAs(Euro2024TeamRecyclerAdapter.class);

            if(recyclerViewAdapter != null) {
                switch ((String) tag) {
                    case GetEuro2024Teams:
                        // The first team's detail requests are queued before the strip is filled
                        // from the same reply.
                        fetchFirstTeamData(response);
                        recyclerViewAdapter.setTeamsData(response);
                    break;

                    case "GetFootballLeagueStandings":
                        String groupName = queryParams.get("name");
                        if(groupName != null && !groupName.isEmpty()) {
                            recyclerViewAdapter.setTeamLeagueStandingsData(response, groupName);
                        }
                    break;

                    case "GetEuro2024TeamPlayersList":
                        // The player-list reply feeds two parts of the adapter: the coach and the
                        // players list.
                        recyclerViewAdapter.setTeamCoachData(response);
                        recyclerViewAdapter.setTeamPlayersListData(response);
                    break;

                    case "GetEuro2024TeamMatches":
                        recyclerViewAdapter.setTeamMatchesData(response);
                    break;
                }
            }
        }
    }


    /**
     * This is an inner class so a tap can call the fragment's fetchTeamData directly.
     */
    public class TeamSingleTapListener extends BaseItemTouchListener{
        /** Taps on the flag strip hand over the team tapped in it. */
        @Override
        public boolean chekForHasAdapterView() {
            return true;
        }

        @Override
        public void onSingleTapUp(int adapterPosition, boolean selector, Section section, int sectionRow, Object sectionRowItem) {
            super.onSingleTapUp(adapterPosition, selector, section, sectionRow, sectionRowItem);
            // Only section 0 reacts. The tapped item goes through fetchTeamData, and the new
            // replies are routed by tag just as they were for the first team.
            switch (section.getId()){
                case 0:
                    Objects.toString(sectionRowItem);
                    fetchTeamData(sectionRowItem);
                break;
            }
        }

        @Override
        public String getEventName(int adapterPosition, boolean selector, Section section, int sectionRow, Object sectionRowItem) {
            return "RecyclerViewTouch_Euro2024Teams";
        }

        @Override
        public String getItemName(int adapterPosition, boolean selector, Section section, int sectionRow, Object sectionRowItem) {
            // For example, tracking name Flags at row 4 gives Flags_4.
            return section.getTrackingName() +"_" +sectionRow;
        }

        @Override
        public Bundle getBundle(int adapterPosition, boolean selector, Section section, int sectionRow, Object sectionRowItem) {
            Bundle params = new Bundle();
            // The category string marks these taps as coming from the team page.
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, section.getName()+ "_" + sectionRow );
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Euro2024Teams");
            return params;
        }
    }
}

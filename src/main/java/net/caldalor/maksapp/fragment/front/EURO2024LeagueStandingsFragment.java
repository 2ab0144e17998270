/*
 * Shows Euro 2024 group standings in two rounds of requests. fetchFragmentData asks
 * GetComplexFixtureClusters for the groups, with type G. Each group with an id and a name then
 * gets its own GetFootballLeagueStandings request. Both requests start from the QueryParameters
 * map in the fragment parameters. Each standings response is stored in the adapter under the group
 * name read back from that request's query params.
 */
package net.caldalor.maksapp.fragment.front;

import androidx.recyclerview.widget.RecyclerView;

import java.util.AbstractCollection;
import java.util.Map;
import java.util.TreeMap;

import request.ApiRequest;
import app.net.ApiManager;
import json.JsonUtils;
import queue.RequestQueueManager;
import net.caldalor.maksapp.adapter.recycler.Euro2024LeagueStandingsRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;

public class EURO2024LeagueStandingsFragment extends LinearListingFragment {

    /**
     * Sends the group id as stageId and the group name as name, with type week. onResponse uses
     * the name to know which group a standings response belongs to.
     */
    private void fetchEuro2024GroupLeagueStandings(String stageId, String name) {
        TreeMap<String, String> map;
        {
            map = JsonUtils.getTreeMap("QueryParameters", getParameters());
            map.put("type", "week");
            map.put("stageId", stageId);
            map.put("name", name);
        }

        ApiRequest apiRequest;
        apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetFootballLeagueStandings", map, this);

        RequestQueueManager.getInstance().add(apiRequest);
    }

    /**
     * Requests the group list, which onResponse turns into one standings request per group.
     */
    private void fetchEuro2024Groups() {
        TreeMap<String, String> map;

        {
            map = JsonUtils.getTreeMap("QueryParameters", getParameters());
            map.put("type", "G");
        }

        ApiRequest apiRequest;
        apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetComplexFixtureClusters", map, this);

        RequestQueueManager.getInstance().add(apiRequest);
    }

    @Override
    public void fetchFragmentData() {
        // The base class runs first, then the group request starts the chain.
        super.fetchFragmentData();

        fetchEuro2024Groups();
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new Euro2024LeagueStandingsRecyclerAdapter(this);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        // Responses with a non-String tag, or arriving when there is no adapter, are ignored.
        if (!(tag instanceof String)) {
            return;
        }
        {
            String keyStr;
            keyStr = (String) tag;

            Euro2024LeagueStandingsRecyclerAdapter adapter;
            adapter = getRecyclerAdapterAs(Euro2024LeagueStandingsRecyclerAdapter.class);
            if (adapter == null) {
                return;
            }

            switch (keyStr) {
                case "GetFootballLeagueStandings": {
                    String groupName;
                    // The response is matched only by tag, so the group comes from the request
                    // params. A missing or empty name drops the response.
                    groupName = queryParams.get("name");
                    if (groupName == null || groupName.isEmpty()) {
                        return;
                    }

                    adapter.setGroupData(response, groupName);
                    // The list redraws after each group's response, so groups appear one at a time
                    // in the order their responses arrive.
                    adapter.notifyDataSetChanged();
                    break;
                }
                case "GetComplexFixtureClusters": {
                    AbstractCollection<Object> groups;

                    // A null list ends handling, so no standings are requested.
                    groups = JsonUtils.getList(null, response);
                    if (groups == null) {
                        return;
                    }

                    // Groups without a non-empty id or without a name are skipped. For example,
                    // six valid groups send six standings requests. Tags other than the two cases
                    // fall through the switch with no effect.
                    for (Object group : groups) {
                        String groupId;

                        groupId = JsonUtils.getString("id", group);
                        if (groupId == null || groupId.isEmpty()) {
                            continue;
                        }

                        String groupName;
                        groupName = JsonUtils.getString("name", group);
                        if (groupName == null) {
                            continue;
                        }

                        fetchEuro2024GroupLeagueStandings(groupId, groupName);
                    }
                }
            }
        }
    }
}

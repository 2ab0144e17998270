/*
 * Loads a list from an API chosen by this fragment's parameters and shows the response in a
 * recycler view. fetchFragmentData reads "ApiName" and "QueryParameters", builds a request with
 * this fragment as its listener and queues it. The answer returns through onResponse, which fills
 * the list. makeContentViewConnections must have bound the recycler view before a response
 * arrives, because onResponse reads that field directly.
 */
package net.caldalor.maksapp.fragment.dialog.base;

import json.JsonUtils;

import request.ApiRequest;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TreeMap;

import app.net.ApiManager;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.TeamSelectRecyclerAdapter;
import net.caldalor.maksapp.fragment.transparent.TransparentFragment;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;
import queue.RequestQueueManager;

public class BaseTeamSelectionFragment extends TransparentFragment {
    private RecyclerView recyclerView;
    private SearchView searchView;

    private void initRecyclerView() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.dialog_base_team_selection_fragment_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initSearchView() {
        searchView = (SearchView) getView().findViewById(R.id.dialog_base_team_selection_fragment_search_view);
    }

    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();

        TreeMap data = JsonUtils.getTreeMap("QueryParameters", getParameters());

        String apiName = JsonUtils.getString("ApiName", getParameters());

        // Without an "ApiName" no request is queued, so onResponse never runs and the list keeps
        // no adapter.
        if (apiName != null) {
            ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest(apiName, data, this);
            RequestQueueManager.getInstance().add(request);
        }

    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();
        initRecyclerView();
        initSearchView();
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        // The first response creates the adapter; later ones reuse it, swapping in the new data
        // and notifying it so the rows redraw.
        if (recyclerView.getAdapter() instanceof TeamSelectRecyclerAdapter) {
            TeamSelectRecyclerAdapter adapter = (TeamSelectRecyclerAdapter) recyclerView.getAdapter();
            adapter.setData(response);
            adapter.notifyDataSetChanged();
        } else {
            BaseSectionRecyclerAdapter adapter = new TeamSelectRecyclerAdapter(this, this.getClass());
            // The response's runtime class is passed alongside the data only when the adapter is
            // first created.
            adapter.setData(response, response.getClass());
            recyclerView.setAdapter(adapter);
        }
    }
}

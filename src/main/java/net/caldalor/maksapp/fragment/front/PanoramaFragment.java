/*
 * Loads one API response, named by the "ApiName" parameter with "QueryParameters", and shows it
 * through PanoramaRecyclerAdapter. The fragment itself is the request listener, so replies come
 * back through onResponse.
 */
package net.caldalor.maksapp.fragment.front;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.adapter.recycler.PanoramaRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;

import json.JsonUtils;
import queue.RequestQueueManager;
import request.ApiRequest;
import app.net.ApiManager;

public class PanoramaFragment extends LinearListingFragment {

    /**
     * Without "ApiName" no request is sent, and the adapter keeps its earlier data.
     */
    @Override public void fetchFragmentData( )
    {
        TreeMap<String,String> queryParameters = JsonUtils.getTreeMap("QueryParameters", getParameters());
        String apiName = JsonUtils.getString("ApiName", getParameters());

        if( apiName != null )
        {
            ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest(apiName, queryParameters, this);
            RequestQueueManager.getInstance().add(request);
        }
    }

    @Override public void onResponse( Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams )
    {
        super.onResponse( response, tag, bodyParams, queryParams );
        // Every response replaces the whole adapter data, whatever its API name, and redraws the
        // full list. The payload is in response.
        PanoramaRecyclerAdapter adapter = getRecyclerAdapterAs(PanoramaRecyclerAdapter.class);
        if( adapter != null )
        {
            // setData alone does not redraw; notifyDataSetChanged is what refreshes every visible
            // row.
            adapter.setData(response);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A new adapter on each call; onResponse finds it again through getRecyclerAdapterAs.
     */
    @Override public RecyclerView.Adapter getRecyclerViewAdapter( )
    {
        return new PanoramaRecyclerAdapter(this);
    }
}

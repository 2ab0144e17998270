/*
 * Fetches the horse racing results with one parameterless request and hands each reply to
 * HorseRacingRecyclerAdapter, replacing its data and refreshing the whole list.
 */
package net.caldalor.maksapp.fragment.front;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import app.net.ApiManager;
import net.caldalor.maksapp.adapter.recycler.HorseRacingRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import queue.RequestQueueManager;
import request.ApiRequest;

public class HorseRacingResultsFragment extends LinearListingFragment
{

    @Override
    public void fetchFragmentData()
    {
        super.fetchFragmentData();

        ApiRequest jsonObjectRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetHorseRacingResults", null, this);
        RequestQueueManager.getInstance().add(jsonObjectRequest);
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        return new HorseRacingRecyclerAdapter(this);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
    {
        super.onResponse(response, tag, bodyParams, queryParams);

        // Every reply goes to the adapter whatever its tag, and nothing is done when no adapter of
        // this type is attached.
        HorseRacingRecyclerAdapter adapter = getRecyclerAdapterAs(HorseRacingRecyclerAdapter.class);
        if (adapter != null)
        {
            adapter.setData(response);
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows transfer-room data in a swipe-refreshable linear list. fetchFragmentData queues a
 * parameterless GetTransferRoom request with this fragment as listener, and onResponse replaces
 * the TransferRoomRecyclerAdapter data when the tag matches that name.
 */
package net.caldalor.maksapp.fragment.front;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import net.caldalor.maksapp.adapter.recycler.TransferRoomRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;

import app.net.ApiManager;
import request.ApiRequest;
import queue.RequestQueueManager;

public class TransferRoomFragment extends LinearListingFragment {

    // IMPORTANT METHODS
    //--------------------------------------------------------------------------------------------//
    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        RecyclerView.Adapter adapter = new TransferRoomRecyclerAdapter(this);
        return adapter;
    }

    @Override
    public void fetchFragmentData()
    {
        super.fetchFragmentData();
        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("GetTransferRoom", null, this);
        RequestQueueManager.getInstance().add(request);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
    {
        super.onResponse(response, tag, bodyParams, queryParams);
        // Every tag is assumed to be a String API name and is compared case-insensitively, so
        // "gettransferroom" would match too; other API names are ignored.
        String apiName = (String)tag;
        if (apiName.equalsIgnoreCase("GetTransferRoom"))
        {
            TransferRoomRecyclerAdapter adapter = getRecyclerAdapterAs(TransferRoomRecyclerAdapter.class);
            if (adapter != null)
            {
                adapter.setData(response);
                // notifyDataSetChanged follows setData so the recycler rebinds all rows from the
                // new data.
                adapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    public boolean isSwipeRefreshViewEnabled()
    {
        return true;
    }

}

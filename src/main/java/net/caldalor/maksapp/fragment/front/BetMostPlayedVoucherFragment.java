/*
 * Shows a single, unpaged list of most-played vouchers. fetchFragmentData queues a parameterless
 * GetBetMostPlayedVoucher request, and onResponse matches that tag and replaces the adapter's data
 * with the whole response.
 */
package net.caldalor.maksapp.fragment.front;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import app.net.ApiManager;
import request.ApiRequest;
import queue.RequestQueueManager;
import net.caldalor.maksapp.adapter.recycler.BetMostPlayedVoucherRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;

public class BetMostPlayedVoucherFragment extends LinearListingFragment {

    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();

        // No parameters are passed, so every fetch asks for the same list.
        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("GetBetMostPlayedVoucher", null, this);
        RequestQueueManager.getInstance().add(request);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        if (((String)tag).equalsIgnoreCase("GetBetMostPlayedVoucher")) {
            BetMostPlayedVoucherRecyclerAdapter adapter = getRecyclerAdapterAs(BetMostPlayedVoucherRecyclerAdapter.class);
            if (adapter != null) {
                // The response replaces the data outright, since paging, tabs and pull-to-refresh
                // are all off below.
                adapter.setData(response);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean isLoadMoreRecyclerViewEnabled() { return false; }

    @Override
    public boolean isSelectorTabbarEnabled() {return false; }

    @Override
    public boolean isSwipeRefreshViewEnabled() {return false; }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new BetMostPlayedVoucherRecyclerAdapter(this);
    }
}

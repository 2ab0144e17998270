/*
 * Detail screen for a single bet voucher with load-more paging turned off. fetchActivityData
 * queues a GetBetVoucherDetail request with the content as couponId. onResponse then records the
 * screen view and hands the response to the voucher adapter.
 */
package net.caldalor.maksapp.activity.detail;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TreeMap;

import request.ApiRequest;
import app.net.ApiManager;
import queue.RequestQueueManager;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.adapter.recycler.BetVoucherDetailRecyclerAdapter;

public class BetVoucherDetailActivity extends DetailActivity {

	@Override
	public boolean isLoadMoreRecyclerViewEnabled() {
		return false;
	}

	@Override
	public int getContentViewResId() {
		return R.layout.activity_detail_bet_voucher_scroll;
	}

	@Override
	public RecyclerView.Adapter getRecyclerViewAdapter() {
		BetVoucherDetailRecyclerAdapter adapter = new BetVoucherDetailRecyclerAdapter(this);
		return adapter;
	}

    // Tracker flags 1 and 16
    @Override
    public int enabledTrackersForScreenView() {
        return 17;
    }

    @Override
    public Object screenViewDataForTracker(int tracker, @Nullable Object sender) {
        // Any tracker other than 1 or 16 gets null.
        Object object = null;

        // Tracker 1 takes the screen name, tracker 16 a bundle holding it
        switch (tracker) {
            case 1: {
                // A sender that is not a String leaves null for tracker 1.
                if (sender instanceof String) {
                    object = sender;
                }
            }
            break;
            case 16: {
                Bundle eventData = null;
                // A non-String sender yields a null bundle rather than an empty one.
                if (sender instanceof String) {
                    eventData = new Bundle();
                    eventData.putString("item_name", sender.toString());
                }
                object = eventData;
            }
            break;
        }

        return object;
    }

    @Override
    public void fetchActivityData() {
        super.fetchActivityData();

		TreeMap<String, String> params = new TreeMap<String, String>();
		// The server key here is couponId, not id as in the other detail screens; its value is
		// contentDetail.content.
		params.put("couponId", contentDetail.content);
		ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetBetVoucherDetail", params, this);
		RequestQueueManager.getInstance().add(apiRequest);
	}

	@Override
	public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
		super.onResponse(response, tag, bodyParams, queryParams);
		// Expects a String tag. Any other type throws ClassCastException here.
		if (((String) tag).equalsIgnoreCase("GetBetVoucherDetail")) {
            // The screen view is sent only once the voucher response arrives, before the list is
            // refreshed.
            sendScreenViewDataOnEnabledTrackers(getContentDetail().humanReadableValue);

			BetVoucherDetailRecyclerAdapter adapter = getRecyclerAdapterAs(BetVoucherDetailRecyclerAdapter.class);
			// If no adapter of the expected type is attached, the response is dropped.
			if (adapter != null) {
				adapter.setData(response);
				adapter.notifyDataSetChanged();
			}
		}
	}

}

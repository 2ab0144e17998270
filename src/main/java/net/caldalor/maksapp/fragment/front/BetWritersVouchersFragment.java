/*
 * Shows a vertical list of vouchers grouped by writer, loaded in two stages of requests. The fetch
 * queues one request for the writer list. Each writer in that reply starts its own voucher
 * request, which carries the writer's id and name as parameters. When a writer's vouchers arrive,
 * a header item holding that id and name is put in front of them, and the block is appended to the
 * adapter. Blocks therefore appear in the order the replies come back. Tapping an item opens a
 * detail page built from its id, and each tap is reported to analytics.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import touch.BaseItemTouchListener;

import section.Section;

import json.JsonUtils;

import queue.RequestQueueManager;

import request.ApiRequest;

import app.net.ApiManager;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import data.DataMap;
import model.ItemList;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.adapter.recycler.BetWritersVouchersRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;

public class BetWritersVouchersFragment extends LinearListingFragment
{
    @Override
    public void fetchFragmentData()
    {
        // The base fetch runs first, so its preparation happens before this fragment's own request
        // is queued.
        super.fetchFragmentData();


        // No parameters are sent. The request name is also the tag that onResponse matches to
        // route the reply.
        ApiRequest GetbBetWritersRequest =
                ApiManager.getReadyInstance()
                        .buildSimpleRequest("GetbBetWriters", null, this);
        RequestQueueManager.getInstance()
                .add(GetbBetWritersRequest);
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        return new BetWritersVouchersRecyclerAdapter(this);
    }

    @Nullable
    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener()
    {
        return new BetWritersVouchersTouchListener();
    }

    @Override
    public boolean isSwipeRefreshViewEnabled()
    {
        return true;
    }

    @Override
    public boolean isSelectorTabbarEnabled()
    {
        return false;
    }

    @Override
    public boolean isLoadMoreRecyclerViewEnabled()
    {
        return false;
    }

    @Override
    public void onResponse(Object _in_response, Object _in_tag, @Nullable Map<String, String> _in_headers, @Nullable Map<String, String> _in_requestParams)
    {
        super.onResponse(_in_response, _in_tag, _in_headers, _in_requestParams);

        String tag = (String) _in_tag;

        // Tags are compared ignoring case. The ItemList check drops replies of any other shape
        // under either tag.
        if (tag.equalsIgnoreCase("GetbBetWriters") && _in_response instanceof ItemList)
        {
            ItemList itemList = (ItemList) _in_response;

            // One voucher request is queued per writer, so a reply with 3 writers queues 3
            // requests, and each is answered on its own.
            for (Object item : itemList)
            {
                String writerId = JsonUtils.getString("id", item);
                String writerName = JsonUtils.getString("name", item);

                // These parameters are read back from the fourth onResponse argument. That is how
                // a voucher reply knows which writer it belongs to.
                TreeMap<String, String> requestParams = new TreeMap<>();
                requestParams.put("writerId", writerId);
                requestParams.put("writerName", writerName);

                ApiRequest writerVouchersRequest = ApiManager.getReadyInstance()
                        .buildSimpleRequest("GetBetWriterVouchers", requestParams, this);
                RequestQueueManager.getInstance().add(writerVouchersRequest);
            }
        }
        else if (tag.equalsIgnoreCase("GetBetWriterVouchers") && _in_response instanceof ItemList)
        {
            ItemList itemList = (ItemList) _in_response;

            // A writer with no vouchers adds nothing, not even a header.
            if (!itemList.isEmpty())
            {
                // Header item carrying the writer's info, placed before the vouchers
                Map infoItem = new DataMap();
                infoItem.put("writerId", _in_requestParams.get("writerId"));
                infoItem.put("writerName", _in_requestParams.get("writerName"));

                // Inserting at index 0 puts the header first, so a reply [v1, v2] becomes [header,
                // v1, v2].
                itemList.add(0, infoItem);

                BetWritersVouchersRecyclerAdapter recyclerAdapter = getRecyclerAdapterAs(BetWritersVouchersRecyclerAdapter.class);
                if (recyclerAdapter != null)
                {
                    // The response passed here is the same list object that just received the
                    // header, so the header is included in what the adapter gets.
                    recyclerAdapter.addData(_in_response);
                    // Redraws the whole list after each writer's block is added.
                    recyclerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public class BetWritersVouchersTouchListener extends BaseItemTouchListener
    {

        @Override
        public String getItemName(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
        {
            // The tracked item name uses the section's tracking name plus the position, while the
            // analytics bundle below uses the plain section name.
            return section.getTrackingName() + "_" + position;
        }

        @Override
        public String getEventName(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
        {
            return "RecyclerViewTouch_BetWritersVouchers";
        }

        @Override
        public Bundle getBundle(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, section.getName() + "_" + position);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "BetWritersVouchers");

            return bundle;
        }

        @Override
        public void onSingleTapUp(int recyclerViewItemType, boolean isItemAdView, Section section, int position, Object item)
        {
            super.onSingleTapUp(recyclerViewItemType, isItemAdView, section, position, item);

            // When the id lookup gives null, the tap does nothing more. The header item stores
            // only writerId and writerName, not an id.
            String vouchersId = JsonUtils.getString("id", item);

            if (vouchersId != null)
            {
                // The voucher id is wrapped between a fixed prefix and suffix to form the detail
                // page address.
                String url = "https://www.betportal.example/iddaa/kupon/detay/SXBV" + vouchersId + "SXQ";
                net.caldalor.maksapp.helpers.ContentNavigator.navigateToContent(getActivityAs(FragmentActivity.class), url);
            }
        }
    }

}

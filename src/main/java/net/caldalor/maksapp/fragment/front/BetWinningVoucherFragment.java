/*
 * Shows a single, unpaged list of winning vouchers, narrowed by month, year and order held in a
 * shared static filter. fetchFragmentData copies each non-empty filter value into the parameters
 * of a GetBetWiningVoucher request. onResponse matches that tag and replaces the adapter's data.
 * The filter menu item opens BetVoucherFilterActivity for a result, and an OK result refetches
 * only when one of the three values reports a change. Tapping a row opens a detail page built from
 * the row's id.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TreeMap;

import app.net.ApiManager;
import request.ApiRequest;
import queue.RequestQueueManager;
import json.JsonUtils;
import touch.BaseItemTouchListener;
import section.Section;
import betfilter.BetVoucherFilter;
import net.caldalor.maksapp.activity.filter.BetVoucherFilterActivity;
import net.caldalor.maksapp.adapter.recycler.BetWinningVoucherRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;

public class BetWinningVoucherFragment extends LinearListingFragment {

    /**
     * Static, so the month, year and order selections persist across instances and are reread on
     * every fetch; their change flags gate the refetch after filtering.
     */
    public static BetVoucherFilter betVoucherFilter = new BetVoucherFilter();

    public BetWinningVoucherFragment() {
        super();
    }

    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();

        // The TreeMap keeps keys sorted, so a given filter always yields the same parameter order.
        TreeMap<String, String> params = new TreeMap<String, String>();

        // Null or empty values are omitted. Unlike the bulletin list, there is no fixed order
        // here: with an empty order value, the request carries no order at all.
        String month =  betVoucherFilter.month.getValue();
        if (month != null && !month.isEmpty()) {
            params.put("month", month);
        }

        String year =  betVoucherFilter.year.getValue();
        if (year != null && !year.isEmpty()) {
            params.put("year", year);
        }

        String order =  betVoucherFilter.order.getValue();
        if (order != null && !order.isEmpty()) {
            params.put("order", order);
        }

        // The endpoint name is spelled GetBetWiningVoucher, and onResponse must compare against
        // exactly this spelling, ignoring case, or responses are never shown.
        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("GetBetWiningVoucher", params, this);
        RequestQueueManager.getInstance().add(request);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        if (((String)tag).equalsIgnoreCase("GetBetWiningVoucher")) {
            BetWinningVoucherRecyclerAdapter adapter = getRecyclerAdapterAs(BetWinningVoucherRecyclerAdapter.class);
            if (adapter != null) {
                adapter.setData(response);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean isLoadMoreRecyclerViewEnabled() {
        return false;
    }

    @Override
    public boolean isSelectorTabbarEnabled() {
        return false;
    }

    @Override
    public boolean isSwipeRefreshViewEnabled() {
        // With paging, tabs and pull-to-refresh all off, the list changes only on first load or
        // after a changed filter.
        return false;
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new BetWinningVoucherRecyclerAdapter(this);
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new BetWinningVoucherTouchListener();
    }

    //region Options Menu Methods Overrides/Implementations

    @Override
    public boolean supressActivityOptionsMenu() { return true; }

    @Override
    public int getOptionsMenuResId() {
        // menu resource holding the filter item
        return 2131689477;
    }

    //endregion Options Menu Methods Overrides/Implementations

    //region Activity Results Methods

    @Override
    public void onActivityResult(int activityRequestCode, int activityResultCode, @Nullable Intent activityResultData) {
        super.onActivityResult(activityRequestCode, activityResultCode, activityResultData);

        // Only the request code 2311, used when the filter screen is started below, is handled
        // here.
        if (activityRequestCode == ActivityResultActivityRequestCodeBetWinningVoucherFilter) {
            if (activityResultCode == FragmentActivity.RESULT_OK) {

                // Any one changed value is enough to refetch, and a confirmed screen with no
                // changes sends nothing.
                if (betVoucherFilter.month.isChanged()
                        || betVoucherFilter.year.isChanged()
                        || betVoucherFilter.order.isChanged()){
                    fetchFragmentData();
                }
            }
        }
    }

    //endregion Activity Results Methods

    //region Options Menu Handler

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class is asked first, and the filter item is handled only if it was not
        // consumed there.
        boolean consumed = super.onOptionsItemSelected(item);

        if (!consumed) {
            switch (item.getItemId()) {
                // filter menu item
                case 2131361878:
                    // The request code sent here is the one onActivityResult checks for.
                    startActivityForResult(new Intent(getContext(), BetVoucherFilterActivity.class), ActivityResultActivityRequestCodeBetWinningVoucherFilter );
                    consumed = true;
                    break;
            }
        }

        return consumed;
    }

    //endregion Options Menu Handler

    //region Constants

    private static final int ActivityResultActivityRequestCodeBetWinningVoucherFilter = 2311;

    //endregion Constants

    //region Recycler View Touch Listener

    public class BetWinningVoucherTouchListener extends BaseItemTouchListener {

        @Override
        public void onSingleTapUp(int screenId, boolean isSingleView, Section section, int section_position, Object data) {
            super.onSingleTapUp(screenId, isSingleView, section, section_position, data);

            // The row's id is taken from its data and wrapped in a fixed prefix and suffix to make
            // the detail address.
            String url = "https://www.sportsnews.example/iddaa/kupon/detay/SXBV" + JsonUtils.getObject("id", data) + "SXQ";
            ContentNavigator.navigateToContent(getActivityAs(FragmentActivity.class), url);
        }

        @Override
        public Bundle getBundle(int screenId, boolean isSingleView, Section section, int section_position, Object data) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", String.valueOf(section_position));
            // The item name is the position within the section, matching getItemName, and the
            // category and event name share the same spelling as the request tag.
            bundle.putString("item_category","BetWiningVoucher");
            return bundle;
        }

        @Override
        public String getEventName(int screenId, boolean isSingleView, Section section, int section_position, Object data) {
            return "RecyclerViewTouch_BetWiningVoucher";
        }

        @Override
        public String getItemName(int screenId, boolean isSingleView, Section section, int section_position, Object data) {
            return String.valueOf(section_position);
        }
    }

    //endregion Recycler View Touch Listener
}

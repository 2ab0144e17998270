/*
 * Shows one unpaged list of bet bulletin entries, narrowed by a league and a date held in a shared
 * static filter. fetchFragmentData turns the filter into request parameters and queues a
 * GetBetBulletin request with this fragment as the listener. onResponse matches that tag and gives
 * the whole response to the adapter that getRecyclerViewAdapter created. The filter menu item
 * opens BetBulletinFilterActivity for a result, and an OK result refetches only when league or
 * date reports a change. Tapping a row opens a detail page built from the row's id, and the touch
 * listener also supplies the event name, item name and bundle for that tap.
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
import betfilter.BetBulletinFilter;
import net.caldalor.maksapp.activity.filter.BetBulletinFilterActivity;
import net.caldalor.maksapp.adapter.recycler.BetBulletinRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;

public class BetBulletinFragment extends LinearListingFragment {

    /**
     * Static, so the chosen league and date outlive any one fragment instance and are read again
     * on every fetch; the change flags on its fields decide whether a returning filter screen
     * triggers a refetch.
     */
    public static BetBulletinFilter betBulletinFilter = new BetBulletinFilter();

    public BetBulletinFragment() {
        super();
    }

    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();

        // A TreeMap keeps the parameter keys sorted, so the same filter always yields the same key
        // order in the request.
        TreeMap<String, String> params = new TreeMap<String, String>();

        // A null or empty league is left out entirely rather than sent as an empty value; the date
        // below follows the same rule.
        String league =  betBulletinFilter.league.getValue();
        if (league != null && !league.isEmpty()) {
            params.put("league", league);
        }

        String date =  betBulletinFilter.date.getValue();
        if (date != null && !date.isEmpty()) {
            params.put("date", date);
        }

        // The sort order is fixed to date whatever the filter holds, so an empty filter still
        // sends this one parameter.
        params.put("order", "date");

        // The endpoint name doubles as the request tag that onResponse compares against.
        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("GetBetBulletin", params, this);
        RequestQueueManager.getInstance().add(request);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        // The comparison ignores case, and responses with other tags fall through untouched after
        // the base class has seen them.
        if (((String) tag).equalsIgnoreCase("GetBetBulletin")) {
            BetBulletinRecyclerAdapter adapter = getRecyclerAdapterAs(BetBulletinRecyclerAdapter.class);
            if (adapter != null) {
                // The response replaces the adapter's data wholesale, because paging is off, and
                // the full refresh that follows redraws every row.
                adapter.setData(response);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Paging, the selector tab bar and pull-to-refresh are all turned off, so a new fetch happens
     * only on first load or after a changed filter.
     */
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
        return false;
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        // Each call makes a fresh adapter; onResponse later fetches it back by class, and it gets
        // nothing if another adapter type is in place.
        return new BetBulletinRecyclerAdapter(this);
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new BetBulletinTouchListener();
    }

    //region Options Menu Methods Overrides/Implementations

    @Override
    public boolean supressActivityOptionsMenu() { return true; }

    @Override
    public int getOptionsMenuResId() {
        // menu resource holding the filter item
        return 2131689476;
    }

    //endregion Options Menu Methods Overrides/Implementations

    //region Activity Results Methods

    @Override
    public void onActivityResult(int activityRequestCode, int activityResultCode, @Nullable Intent activityResultData) {
        super.onActivityResult(activityRequestCode, activityResultCode, activityResultData);

        // Results for other request codes are left to the base class alone.
        if (activityRequestCode == ActivityResultActivityRequestCodeBetBulletinFilter) {
            if (activityResultCode == FragmentActivity.RESULT_OK) {

                // A confirmed filter screen that changed neither value causes no network request.
                if (betBulletinFilter.league.isChanged() || betBulletinFilter.date.isChanged()){
                    fetchFragmentData();
                }
            }
        }
    }

    //endregion Activity Results Methods

    //region Options Menu Handler

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the first chance at the item, and the filter item is handled here
        // only if it declined.
        boolean consumed = super.onOptionsItemSelected(item);

        if (!consumed) {
            switch (item.getItemId()) {
                // filter menu item
                case 2131361878:
                    // The request code ties the returning result back to onActivityResult above.
                    startActivityForResult(new Intent(getContext(), BetBulletinFilterActivity.class), ActivityResultActivityRequestCodeBetBulletinFilter);
                    consumed = true;
                    break;
            }
        }

        return consumed;
    }

    //endregion Options Menu Handler

    //region Constants

    private static final int ActivityResultActivityRequestCodeBetBulletinFilter = 2310;

    //endregion Constants

    //region Recycler View Touch Listener

    public class BetBulletinTouchListener extends BaseItemTouchListener {

        @Override
        public void onSingleTapUp(int screenId, boolean isSingleView, Section section, int section_position, Object data) {
            super.onSingleTapUp(screenId, isSingleView, section, section_position, data);

            // The row's id is read from its data and placed between a fixed prefix and suffix to
            // form the detail address handed to ContentNavigator.
            String url = "https://www.sportsnews.example/iddaa/bulten/detay/SXBB" + JsonUtils.getObject("id", data) + "SXQ";
            ContentNavigator.navigateToContent(getActivityAs(FragmentActivity.class), url);
        }

        @Override
        public Bundle getBundle(int screenId, boolean isSingleView, Section section, int section_position, Object data) {
            Bundle bundle = new Bundle();
            // The item name is the row's position within its section, the same string getItemName
            // returns.
            bundle.putString("item_name", String.valueOf(section_position));
            bundle.putString("item_category","BetBulletin");
            return bundle;
        }

        @Override
        public String getEventName(int screenId, boolean isSingleView, Section section, int section_position, Object data) {
            return "RecyclerViewTouch_BetBulletin";
        }

        @Override
        public String getItemName(int screenId, boolean isSingleView, Section section, int section_position, Object data) {
            return String.valueOf(section_position);
        }
    }

    //endregion Recycler View Touch Listener
}

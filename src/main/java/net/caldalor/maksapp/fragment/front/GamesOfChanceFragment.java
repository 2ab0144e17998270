/*
 * Lists chance-game results on a 42-column grid with a single date selector. The first fetch sends
 * no date, and its reply supplies both the results and the selectable dates, which the selector
 * reads through selectorTabbarItemData after refreshItem. Picking a date requests again with
 * frm_date set, and those replies update only the results. GamesSpanSizeLookup sets row widths:
 * number rows split the 42 columns six or seven ways, and every other row spans the full width.
 */
package net.caldalor.maksapp.fragment.front;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TreeMap;

import request.ApiRequest;
import app.net.ApiManager;
import model.ItemList;
import json.JsonUtils;
import queue.RequestQueueManager;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.GameOfChanceRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.SelectorTabbarListingFragment;
import net.caldalor.mframework.widget.SelectorTabbar;

public class GamesOfChanceFragment extends SelectorTabbarListingFragment {

    private static final int SELECTOR_POSITION_DATE = 0;
    /**
     * Selector positions in tab order; numberOfSelectorTabbarItems returns this array's length, so
     * there is one tab.
     */
    private static final int[] SELECTOR_ITEMS = {SELECTOR_POSITION_DATE};

    private GridLayoutManager gridLayoutManager;

    /**
     * Date choices from the last reply fetched without a date. This stays null until that reply
     * arrives.
     */
    private ItemList SELECTOR_DATE_DATA;

    private void GetGamesOfChanceResult(String date){
        TreeMap parameters = JsonUtils.getTreeMap("QueryParameters", getParameters());
        // A null date leaves frm_date out, and onResponse relies on that to tell the first load
        // from a date pick.
        if(date != null){
            parameters.put("frm_date", date);
        }
        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest(
                "GetGamesOfChanceResult",
                parameters,
                this);
        RequestQueueManager.getInstance().add(apiRequest);
    }


    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();
        GetGamesOfChanceResult(null);
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new GameOfChanceRecyclerAdapter(this);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // 42 divides evenly by both 6 and 7, so number rows fill a line exactly: 42/6 = 7 spans
        // each, or 42/7 = 6 spans each.
        gridLayoutManager = new GridLayoutManager(getContext(), 42);
        gridLayoutManager.setSpanSizeLookup(new GamesSpanSizeLookup());
        return gridLayoutManager;
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams,
                           Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);
        if(tag.toString().equalsIgnoreCase("GetGamesOfChanceResult")) {

            // Only a reply without frm_date replaces the dates. A reply to a date pick keeps the
            // earlier list.
            if(!queryParams.containsKey("frm_date")) {
                SELECTOR_DATE_DATA = JsonUtils.getList(
                        "dates",
                        response);
                selectorTabbar.refreshItem(SELECTOR_POSITION_DATE);
            }

            GameOfChanceRecyclerAdapter ra = getRecyclerAdapterAs(GameOfChanceRecyclerAdapter.class);
            if(ra != null){
                ra.setData(response, queryParams);
                ra.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int numberOfSelectorTabbarItems(SelectorTabbar selectorTabbar) {
        return SELECTOR_ITEMS.length;
    }

    @Override
    public boolean isSelectorTabbarEnabled() {
        return true;
    }

    @Override
    public int selectorTabbarItemSelectorDialogTitleIcon(SelectorTabbar selectorTabbar, int position) {
        switch (position) {
            case SELECTOR_POSITION_DATE:
                return R.drawable.filter_icoun;
        }
        // Any position without a case gets Integer.MIN_VALUE, like the preselection value below.
        return Integer.MIN_VALUE;
    }

    @Override
    public int selectorTabbarItemPreSelectedPosition(SelectorTabbar selectorTabbar, int position) {
        // The same sentinel is returned for every position.
        return Integer.MIN_VALUE;
    }

    @Override
    public ItemList selectorTabbarItemData(SelectorTabbar selectorTabbar, int position) {
        switch (position){
            case SELECTOR_POSITION_DATE:
                return SELECTOR_DATE_DATA;
        }
        return null;
    }

    @Override
    public String selectorTabbarItemTitleTextKey(SelectorTabbar selectorTabbar, int position) {
        switch (position){
            case SELECTOR_POSITION_DATE:
                // Each date entry shows its "formated" field and gives its "date" field as the
                // value.
                return "formated";
        }
        return null;
    }

    @Override
    public String selectorTabbarItemValueKey(SelectorTabbar selectorTabbar, int position) {
        switch (position){
            case SELECTOR_POSITION_DATE:
                return "date";
        }
        return null;
    }

    @Override
    public String selectorTabbarItemSelectorDialogTitleText(SelectorTabbar selectorTabbar, int position){
        switch (position){
            case SELECTOR_POSITION_DATE:
                return "Tarih Seçiniz";
        }
        return null;
    }

    @Override
    public void selectorTabbarSelectionChanged(SelectorTabbar selectorTabbar, int position) {
        switch (position){
            case SELECTOR_POSITION_DATE:
                // The selected value is cast to String and sent as frm_date, which skips the date
                // refresh in onResponse.
                GetGamesOfChanceResult((String) selectorTabbar.getItemView(SELECTOR_POSITION_DATE).getSelectedValue());
            break;
        }
    }

    public class GamesSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // Full width by default, so any row that is not a numbers row, or a different adapter,
            // fills the whole line.
            int spanSize = 42;
            RecyclerView.Adapter mainAdapter = recyclerView.getAdapter();
            if(mainAdapter instanceof GameOfChanceRecyclerAdapter){
                GameOfChanceRecyclerAdapter gamesAdapter = (GameOfChanceRecyclerAdapter) mainAdapter;
                if(gamesAdapter.getItemViewTypeStringWithPosition(position).equalsIgnoreCase("numbers")) {
                    // If the adapter reports 7 numbers, each numbers row takes 42/7 = 6 spans, so
                    // 7 fit on a line. For any other count it takes 42/6 = 7 spans, so 6 fit.
                    spanSize = (42/((gamesAdapter.getNumbersSize() == 7 ? 7 : 6)));
                }
            }

            return spanSize;
        }
    }
}

/*
 * Shows the bets of a live-commentary match under two selectors. The status selector's value is
 * sent as the "live" query parameter. The group selector's choices come from the response's
 * "groups" list. Because autoProcessResponse is false, the base class leaves the adapter alone.
 * onResponse stores the response map and refreshes the group selector. In this class the adapter
 * data is set only in selectorTabbarSelectionChanged, which filters the stored "bets" by the
 * selected group's codes. Changing the status while resumed triggers a new fetch, and tapping a
 * bet row opens its "url" when one is present.
 */
package net.caldalor.maksapp.fragment.detail;

import listener.OnItemSingleTapUpListener;
import touch.BaseItemTouchListener;
import section.Section;
import json.JsonUtils;
import config.AppConfigStore;
import selector.SelectorTabbarItem;
import data.DataMap;
import model.ItemList;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.adapter.recycler.LCBetsRecyclerAdapter;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.mframework.base.adapter.recycler.BaseJsonRecyclerAdapter;
import net.caldalor.mframework.widget.SelectorTabbar;

public class LCBetsFragment extends BaseLiveCommentaryDetailFragment {
    private static final String GROUPS_DATA_KEY = "groups";
    private static final int SELECTOR_POSITION_BET_GROUP = 1;
    private static final int SELECTOR_POSITION_BET_STATUS = 0;
    /**
     * The tab bar item count is this array's length, 2: status at position 0, group at position 1.
     */
    private static final int[] SELECTOR_ITEMS = new int[]{
            SELECTOR_POSITION_BET_STATUS,
            SELECTOR_POSITION_BET_GROUP
    };
    /**
     * Last bets response. onResponse writes it; reloadSelectorTabbarGroupData and the bet filter
     * read it. It is null until the first matching response.
     */
    private DataMap getLiveCommentaryBetsResponseJsonObject;
    /**
     * Group choices from the response's "groups" list, served to the tab bar at position 1. Null
     * until a response arrives.
     */
    private ItemList groupSelectorItemData;
    /**
     * Status choices, read from the app config once when the fragment instance is created.
     */
    private ItemList SELECTOR_STATUS_DATA = (ItemList) AppConfigStore.getInstance().getValue("lc_bets_fragment_picker_status_data");
    /**
     * Touch listener for bet rows. It reports the n2 argument as item name, with "LCBets" as
     * category and "RecyclerViewTouch_LCBets" as event name, and opens the bet's url.
     */
    public class BetsSingleTapListener extends BaseItemTouchListener {
        @Override
        public Bundle getBundle(int n, boolean bl, Section section, int n2, Object object) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", String.valueOf(n2));
            bundle.putString("item_category", "LCBets");
            return bundle;
        }
        @Override
        public String getEventName(int n, boolean bl, Section section, int n2, Object object) {
            return "RecyclerViewTouch_LCBets";
        }
        @Override
        public String getItemName(int n, boolean bl, Section section, int n2, Object object) {
            return String.valueOf(n2);
        }
        @Override
        public void onSingleTapUp(int n, boolean bl, Section section, int n2, Object object) {
            super.onSingleTapUp(n, bl, section, n2, object);
            String url = JsonUtils.getString("url", object);
            // Navigation happens only for a non-empty "url" on the tapped item; other items get
            // only the superclass handling.
            if (url != null && !url.isEmpty()) {
                ContentNavigator.navigateToContent(LCBetsFragment.this.getActivityAs(FragmentActivity.class), url);
            }
        }
        @Override
        public boolean chekForHasAdapterView() {
            return true;
        }
    }
    private void reloadSelectorTabbarGroupData() {
        ItemList itemList;
        // The field is overwritten even with a null or empty list, but the tab bar item is
        // refreshed only when the new list has entries.
        this.groupSelectorItemData = itemList = JsonUtils.getList(GROUPS_DATA_KEY, this.getLiveCommentaryBetsResponseJsonObject);
        if (itemList != null && !itemList.isEmpty()) {
            this.selectorTabbar.refreshItem(SELECTOR_POSITION_BET_GROUP);
        }
    }
    @Override
    public boolean autoProcessResponse() {
        return false;
    }
    @Override
    public TreeMap<String, String> getParams() {
        TreeMap<String, String> treeMap = super.getParams();
        if (treeMap != null && !treeMap.isEmpty()) {
            // Requires selectorTabbar to hold the status item by the time a fetch runs. Example: a
            // status value "1" gives {live=1, macId=...}. A null selection leaves out "live".
            String string = (String)this.selectorTabbar.getItemView(SELECTOR_POSITION_BET_STATUS).getSelectedValue();
            if (string != null) {
                treeMap.put("live", string);
            }
        }
        return treeMap;
    }
    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new LCBetsRecyclerAdapter(this);
    }
    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new BetsSingleTapListener();
    }
    @Override
    public boolean isLoadMoreRecyclerViewEnabled() {
        return false;
    }
    @Override
    public boolean isSelectorTabbarEnabled() {
        return true;
    }
    @Override
    public boolean isSwipeRefreshViewEnabled() {
        return true;
    }
    @Override
    public int numberOfSelectorTabbarItems(SelectorTabbar selectorTabbar) {
        return SELECTOR_ITEMS.length;
    }
    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);
        // Stores the reply and rebuilds the group choices; the adapter is not touched here.
        if (tag.toString().equalsIgnoreCase(this.getApiName())) {
            this.getLiveCommentaryBetsResponseJsonObject = JsonUtils.getMap(null, response);
            this.reloadSelectorTabbarGroupData();
        }
    }
    @Override
    public ItemList selectorTabbarItemData(SelectorTabbar selectorTabbar, int n) {
        // Position 0 gets the configured status list and position 1 the response's groups; any
        // other position gets null.
        if (n == SELECTOR_POSITION_BET_STATUS) {
            return this.SELECTOR_STATUS_DATA;
        }
        if (n == SELECTOR_POSITION_BET_GROUP) {
            return this.groupSelectorItemData;
        }
        return null;
    }
    @Override
    public int selectorTabbarItemPreSelectedPosition(SelectorTabbar selectorTabbar, int n) {
        if (n == SELECTOR_POSITION_BET_STATUS) {
            DetailActivity detailActivity = this.getActivityAs(DetailActivity.class);
            if (detailActivity != null) {
                String matchIsStarted = JsonUtils.getString("matchIsStarted", detailActivity.getFetchedDetailData());
                String string = JsonUtils.getString("matchIsFinished", detailActivity.getFetchedDetailData());
                // Preselects status entry 1 only when matchIsStarted is "Y" and matchIsFinished is
                // "N", both ignoring case. For example, started=Y with finished=N gives 1, while
                // started=Y with finished=Y falls through to Integer.MIN_VALUE.
                if (matchIsStarted != null && matchIsStarted.equalsIgnoreCase("Y") && string != null && string.equalsIgnoreCase("N")) {
                    return 1;
                }
            }
        }
        // Integer.MIN_VALUE is returned for the group position, for a host that is not a
        // DetailActivity, and whenever the match-state test fails.
        return Integer.MIN_VALUE;
    }
    @Override
    public int selectorTabbarItemSelectorDialogTitleIcon(SelectorTabbar selectorTabbar, int n) {
        if (n == SELECTOR_POSITION_BET_STATUS) {
            return 2131231089;
        }
        if (n == SELECTOR_POSITION_BET_GROUP) {
            return 2131231089;
        }
        return Integer.MIN_VALUE;
    }
    @Override
    public String selectorTabbarItemSelectorDialogTitleText(SelectorTabbar selectorTabbar, int n) {
        if (n == SELECTOR_POSITION_BET_STATUS) {
            return "Bahis Türü Seçiniz";
        }
        if (n == SELECTOR_POSITION_BET_GROUP) {
            return "Bahis Tipi Seçiniz";
        }
        return null;
    }
    @Override
    public String selectorTabbarItemTitleTextKey(SelectorTabbar selectorTabbar, int n) {
        if (n == SELECTOR_POSITION_BET_STATUS) {
            // Keys for reading each choice's label: configured status items use "TitleTextKey",
            // group items from the response use "name".
            return "TitleTextKey";
        }
        if (n == SELECTOR_POSITION_BET_GROUP) {
            return "name";
        }
        return null;
    }
    @Override
    public String selectorTabbarItemValueKey(SelectorTabbar selectorTabbar, int n) {
        if (n == SELECTOR_POSITION_BET_STATUS) {
            // Value keys: the status item's "ValueKey" value becomes the "live" parameter, and the
            // group item's "codes" value is the comma-separated list used by the bet filter.
            return "ValueKey";
        }
        if (n == SELECTOR_POSITION_BET_GROUP) {
            return "codes";
        }
        return null;
    }
    @Override
    public void selectorTabbarSelectionChanged(SelectorTabbar selectorTabbar, int n) {
        SelectorTabbarItem statusItem = selectorTabbar.getItemView(SELECTOR_POSITION_BET_STATUS);
        SelectorTabbarItem groupItem = selectorTabbar.getItemView(SELECTOR_POSITION_BET_GROUP);
        // A fetch runs only when the change is at the status position, that item's data status is
        // 4, and the fragment is resumed.
        if (n == SELECTOR_POSITION_BET_STATUS && statusItem.getDataStatus() == 4 && isResumed()) {
            this.fetchFragmentData();
        }
        // This runs for a change at either position, whenever the group item's data status is 4,
        // and filters whatever response is stored at that moment.
        if (groupItem.getDataStatus() == 4) {
            String string = (String)groupItem.getSelectedValue();
            if (string != null) {
                // Keep only the bets whose code belongs to the selected group
                ItemList itemList = new ItemList();
                ItemList bets = JsonUtils.getList("bets", this.getLiveCommentaryBetsResponseJsonObject);
                // With no stored response or no bets, the empty list is still set, so the rows are
                // cleared.
                if (bets != null && !bets.isEmpty()) {
                    for (Object bet : bets) {
                        String code = JsonUtils.getString("code", bet);
                        // Exact match: a bet is kept when its code equals one of the
                        // comma-separated entries of the group's codes text, e.g. "12" in "12,5".
                        if (code == null || code.isEmpty() || !Arrays.asList(string.split("\\s*,\\s*")).contains(code)) continue;
                        itemList.add(bet);
                    }
                }
                BaseJsonRecyclerAdapter baseJsonRecyclerAdapter = this.getRecyclerAdapterAs(BaseJsonRecyclerAdapter.class);
                if (baseJsonRecyclerAdapter != null) {
                    baseJsonRecyclerAdapter.setData(itemList);
                    baseJsonRecyclerAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

/*
 * Shows a paged bet bulletin list whose request is shaped by three selector tabs: status, sport
 * and a configurable special option. fetchBetBulletinV2 builds the request from the fragment's
 * QueryParameters plus each tab's current selection. Integer.MIN_VALUE marks a first-page fetch
 * with no page parameters. A first fetch comes from fetchFragmentData or from a tab change while
 * resumed, and later pages come from onLoadMore. onResponse then either replaces the adapter's
 * banner and list or appends to the list. The tab callbacks answer by position from the same three
 * constants, and the tab option lists come from app configuration.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Map;

import app.net.ApiManager;
import request.ApiRequest;
import queue.RequestQueueManager;
import config.AppConfigStore;
import json.JsonUtils;
import touch.BaseItemTouchListener;
import section.Section;
import model.ItemList;
import net.caldalor.maksapp.adapter.recycler.BetBulletinV2RecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.maksapp.helpers.CountryCodeHelper;
import net.caldalor.mframework.base.adapter.recycler.BasePaginationRecyclerAdapter;
import net.caldalor.mframework.widget.SelectorTabbar;

public class BetBulletinV2Fragment extends LinearListingFragment {

    //region Selector Tab Bar Positions

    private static final int SELECTOR_POSITION_BET_STATUS = 0;
    private static final int SELECTOR_POSITION_BET_SPORT = 1;
    private static final int SELECTOR_POSITION_BET_SPECIAL = 2;

    /**
     * Positions 0, 1 and 2 index the tab bar's item views in the fetch and pick the cases in every
     * tab callback; the array's length of three is the tab count reported to the tab bar.
     */
    private static final int[] SELECTOR_ITEMS = new int[]{SELECTOR_POSITION_BET_STATUS, SELECTOR_POSITION_BET_SPORT, SELECTOR_POSITION_BET_SPECIAL};

    //endregion Selector Tab Bar Positions

    //region Selector Tab Bar Data Configurations

    private final ItemList SELECTOR_STATUS_DATA = (ItemList) AppConfigStore.getInstance().getValue("bet_bulletin_v2_picker_status_data");
    /**
     * These per-instance lists, with the status list just above, are read from AppConfigStore when
     * the fragment is constructed and cast to ItemList; selectorTabbarItemData hands them out by
     * position.
     */
    private final ItemList SELECTOR_SPORT_DATA = (ItemList) AppConfigStore.getInstance().getValue("bet_bulletin_v2_picker_sport_data");
    private final ItemList SELECTOR_SPECIAL_DATA = (ItemList) AppConfigStore.getInstance().getValue("bet_bulletin_v2_picker_sport_special");

    //endregion Selector Tab Bar Data Configurations

    public BetBulletinV2Fragment() {
        super();
    }

    @Override
    public void fetchFragmentData() {
        // Integer.MIN_VALUE is the sentinel for a first-page request, so no page or isLoadingMore
        // parameters are added.
        fetchBetBulletinV2(Integer.MIN_VALUE);
    }

    /**
     * When page is a real number, the request asks for that page and is flagged as loading more;
     * with the sentinel it asks for the first page.
     */
    private void fetchBetBulletinV2(int page) {

        RequestQueueManager queueManager = RequestQueueManager.getInstance();
        // If either singleton is unavailable, nothing is sent and no error is raised, so the list
        // simply stays as it was.
        if (queueManager != null) {
            ApiManager apiManager = ApiManager.getReadyInstance();
            if (apiManager != null) {
                // The request starts from the map stored under QueryParameters in the fragment's
                // parameters, and the tab selections below are put into it.
                java.util.TreeMap<String, String> canonicalParameters = JsonUtils.getTreeMap("QueryParameters", getParameters());

                // Example: onLoadMore with currentPage 1 passes 2, so the request carries page=2
                // and isLoadingMore=true.
                if (page != Integer.MIN_VALUE) {
                    canonicalParameters.put("page", String.valueOf(page));
                    canonicalParameters.put("isLoadingMore", String.valueOf(true));
                }

                // A tab with no selection gives null and adds nothing. A selection overwrites any
                // same-named key from QueryParameters, so a selected status replaces a configured
                // live value.
                String bet_status = (String) selectorTabbar.getItemView(SELECTOR_POSITION_BET_STATUS).getSelectedValue();
                if (bet_status != null) {
                    canonicalParameters.put("live", bet_status);
                }

                // The chosen sport is sent as sportId under the same rule: nothing when
                // unselected, and it overrides any configured value.
                String bet_sport = (String) selectorTabbar.getItemView(SELECTOR_POSITION_BET_SPORT).getSelectedValue();
                if (bet_sport != null) {
                    canonicalParameters.put("sportId", bet_sport);
                }

                // The special tab carries no fixed parameter name: the selected item's own
                // Parameter_Key names the parameter, and the selected value is its content.
                // Example: an item with Parameter_Key "x" and value "5" adds x=5. A selection
                // whose key is missing or empty sends nothing.
                String bet_special = (String) selectorTabbar.getItemView(SELECTOR_POSITION_BET_SPECIAL).getSelectedValue();
                if (bet_special != null) {
                    Object selectedData = selectorTabbar.getItemView(SELECTOR_POSITION_BET_SPECIAL).getSelectedData();
                    String key = JsonUtils.getObject("Parameter_Key", selectedData);
                    if (key != null && !key.isEmpty()) {
                        canonicalParameters.put(key, bet_special);
                    }
                }

                // The endpoint name is also the tag that onResponse switches on.
                ApiRequest request = apiManager.buildSimpleRequest("GetBetBulletinV2", canonicalParameters, this);
                queueManager.add(request);
            }
        }
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        // Non-string tags are ignored after the base class has handled them.
        if (tag instanceof String) {
            BetBulletinV2RecyclerAdapter adapter = getRecyclerAdapterAs(BetBulletinV2RecyclerAdapter.class);
            // Without an adapter of the expected class, the response is dropped.
            if (adapter == null) {
                return;
            }

            switch ((String) tag) {
                case "GetBetBulletinV2":
                    // A first-page response resets both the premium banner and the list, and a
                    // later page only extends the list, so the banner reflects the first page
                    // alone.
                    if (BasePaginationRecyclerAdapter.isFirstPage(response)) {
                        adapter.setBetBulletinPremiumBannerData(response);
                        adapter.setBetBulletinData(response);
                    } else {
                        adapter.addBetBulletinData(response);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean isSelectorTabbarEnabled() {
        // Turning the tab bar on makes it ask for the count, titles, keys, data and preselection
        // through the callbacks below.
        return true;
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new BetBulletinV2RecyclerAdapter(this);
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new BetBulletinV2TouchListener();
    }

    @Override
    public boolean isLoadMoreRecyclerViewEnabled() {
        // With loading more enabled, reaching the end of the list calls onLoadMore, which requests
        // the next page.
        return true;
    }

    @Override
    public int numberOfSelectorTabbarItems(SelectorTabbar selectorTabbar) {
        return SELECTOR_ITEMS.length;
    }

    @Nullable
    @Override
    public String selectorTabbarItemSelectorDialogTitleText(SelectorTabbar selectorTabbar, int selector_position) {
        // All three tabs share the same selection dialog title, and any other position gets null.
        switch (selector_position) {
            case SELECTOR_POSITION_BET_STATUS:
                return "Se\u00e7iniz";
            case  SELECTOR_POSITION_BET_SPORT:
                return "Se\u00e7iniz";
            case  SELECTOR_POSITION_BET_SPECIAL:
                return "Se\u00e7iniz";
        }

        return null;
    }

    @Nullable
    @Override
    public String selectorTabbarItemTitleTextKey(SelectorTabbar selectorTabbar, int selector_position) {
        // Each tab reads its item titles from the same TitleTextKey field, and an unknown position
        // gets null.
        switch (selector_position) {
            case SELECTOR_POSITION_BET_STATUS:
                return "TitleTextKey";
            case  SELECTOR_POSITION_BET_SPORT:
                return "TitleTextKey";
            case  SELECTOR_POSITION_BET_SPECIAL:
                return "TitleTextKey";
        }

        return null;
    }

    @Nullable
    @Override
    public String selectorTabbarItemValueKey(SelectorTabbar selectorTabbar, int selector_position) {
        // All three tabs name ValueKey as their item value field, and any other position gets
        // null.
        switch (selector_position) {
            case SELECTOR_POSITION_BET_STATUS:
                return "ValueKey";
            case  SELECTOR_POSITION_BET_SPORT:
                return "ValueKey";
            case  SELECTOR_POSITION_BET_SPECIAL:
                return "ValueKey";
        }

        return null;
    }

    @Nullable
    @Override
    public ItemList selectorTabbarItemData(SelectorTabbar selectorTabbar, int selector_position) {
        // Options are matched to tabs by position. A position outside 0 to 2 gets null, and so
        // does a tab whose configuration entry was missing.
        switch (selector_position) {
            case SELECTOR_POSITION_BET_STATUS:
                return SELECTOR_STATUS_DATA;
            case  SELECTOR_POSITION_BET_SPORT:
                return SELECTOR_SPORT_DATA;
            case  SELECTOR_POSITION_BET_SPECIAL:
                return SELECTOR_SPECIAL_DATA;
        }

        return null;
    }

    @Override
    public int selectorTabbarItemPreSelectedPosition(SelectorTabbar selectorTabbar, int selector_position) {
        // no item is preselected
        return Integer.MIN_VALUE;
    }

    @Override
    public void selectorTabbarSelectionChanged(SelectorTabbar selectorTabbar, int selector_position) {
        // A status, sport or special change refetches the first page right away. The tabbar's
        // report when its items load comes before the screen resumes, where the first fetch is made.
        if (isResumed()) {
            fetchBetBulletinV2(Integer.MIN_VALUE);
        }
    }

    @Override
    public void onLoadMore(int currentPage, int totalItemsCount) {
        // The base class reports the page last loaded, so adding one asks for the next one.
        fetchBetBulletinV2(currentPage + 1);
    }

    public class BetBulletinV2TouchListener extends BaseItemTouchListener {

        @Override
        public void onSingleTapUp(int screenId, boolean isSingleView, Section section, int section_position, Object data) {
            super.onSingleTapUp(screenId, isSingleView, section, section_position, data);

            // The first string found under iddaaUrl, then url, is used, and a row with neither
            // leaves the tap without navigation.
            String url = JsonUtils.getFirstString(Arrays.asList("iddaaUrl", "url"), data);
            if (url != null && !url.isEmpty()) {
                ContentNavigator.navigateToContent(getActivityAs(FragmentActivity.class), url);
            }
        }

        @Override
        public Bundle getBundle(int screenId, boolean isSingleView, Section section, int section_position, Object data) {
            Bundle bundle = new Bundle();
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

    /**
     * Returns true only when the CountryCodeHelper instance exists and its country code is TR,
     * ignoring case. For example, "tr" gives true, while "DE", a null code or a missing helper
     * give false.
     */
    public static boolean isAbleToLinkBilyoner() {
        CountryCodeHelper countryCodeHelper =CountryCodeHelper.getInstance();
        if (countryCodeHelper != null) {
            String countryCode = countryCodeHelper.getCountryCode();
            return countryCode != null && countryCode.equalsIgnoreCase("TR");
        }

        return false;
    }
}

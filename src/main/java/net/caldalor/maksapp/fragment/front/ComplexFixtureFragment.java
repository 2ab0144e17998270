/*
 * Drives a two-step selector, stage style and then cluster, that narrows a league fixture, and
 * fills the list from the API responses. fetchFragmentData asks for the active indexes. Their
 * response is kept, and selector item 0 is loaded with stage styles from the fragment parameters.
 * A stage-style change requests the clusters for that style, which fill item 1. A cluster change
 * clears the list and requests the fixture, plus standings for some styles. Every response enters
 * onResponse and is routed by comparing its tag with the request names. The stored active-index
 * response also supplies the pre-selected position of both selectors.
 */
package net.caldalor.maksapp.fragment.front;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TreeMap;

import request.ApiRequest;
import app.net.ApiManager;
import selector.SelectorTabbarItem;
import model.ItemList;
import net.caldalor.maksapp.adapter.recycler.ComplexFixtureRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.FootballDataHelper;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;
import net.caldalor.mframework.widget.SelectorTabbar;
import json.JsonUtils;
import queue.RequestQueueManager;

public class ComplexFixtureFragment extends LinearListingFragment {

    /**
     * These positions are also the indexes passed to selectorTabbar.getItemView, so item 0 is the
     * stage-style selector and item 1 is the cluster selector.
     */
    private final static int SELECTOR_POSITION_STAGE_STYLE = 0;
    private final static int SELECTOR_POSITION_CLUSTER = 1;
    /**
     * Only its length is read, which makes the tabbar show two selector items.
     */
    private final static int[] SELECTOR_ITEMS = {
            SELECTOR_POSITION_STAGE_STYLE,
            SELECTOR_POSITION_CLUSTER
    };


    /**
     * Raw active-index response. It is null until that request answers, and while it is null
     * selectorTabbarItemPreSelectedPosition returns Integer.MIN_VALUE for both selectors.
     */
    private Object GetComplexFixtureActiveIndexesResponse;
    /**
     * Cluster list shown by selector 1. It is null until GetComplexFixtureClusters answers.
     */
    private ItemList selectorItemClustersJsonArray;
    /**
     * Stage-style list shown by selector 0, taken from the fragment parameters rather than from a
     * response.
     */
    private ItemList selectorItemStageStyleJsonArray;

    /**
     * First request of the chain. Its answer triggers fetchSelectorItemStageStyleData in
     * onResponse. sportId is only added when the parameters carry one.
     */
    private void fetchComplexFixtureActiveIndexes() {
        TreeMap<String, String> map;

        map = new TreeMap<>();
        {
            map.put("ligId", FootballDataHelper.getLeagueId(getParameters()));

            String sportId;
            sportId = FootballDataHelper.getSportId(getParameters());
            if (sportId != null) {
                map.put("sportId", sportId);
            }

            map.put("app", getContext().getPackageName());
        }

        ApiRequest apiRequest;
        apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetComplexFixtureActiveIndexes", map, this);

        RequestQueueManager.getInstance().add(apiRequest);
    }

    /**
     * Returns without sending anything unless both selectors hold a non-empty String value. The
     * base map holds stageId set to the cluster value, ligId read from the cluster's data when
     * non-empty, and sportId from the parameters. The stage-style "Code" field then decides which
     * requests are queued.
     */
    private void fetchComplexFixtureClusterData() {
        SelectorTabbarItem selector0;
        SelectorTabbarItem selector1;
        Object selectorValue1;
        String groupId;
        String leagueId;
        Object selectorValue0;
        String stageType;
        TreeMap<String, String> map;

        map = new TreeMap<>();
        {
            selector0 = selectorTabbar.getItemView(0);
            selector1 = selectorTabbar.getItemView(1);

            selectorValue1 = selector1.getSelectedValue();
            if (selectorValue1 == null) {
                return;
            }

            if (!(selectorValue1 instanceof String)) {
                return;
            }

            // The cluster's selected value is sent as stageId.
            groupId = (String) selectorValue1;
            if (groupId.isEmpty()) {
                return;
            }

            selectorValue0 = selector0.getSelectedValue();
            if (selectorValue0 == null) {
                return;
            }

            if (!(selectorValue0 instanceof String)) {
                return;
            }

            // The stage-style value is sent as stageType on the fixture request. The switch below
            // is chosen by the separate "Code" field.
            stageType = (String) selectorValue0;
            if (stageType.isEmpty()) {
                return;
            }
        }

        {
            map.put("stageId", groupId);

            {
                // The league id comes from the selected cluster's data, not from the fragment
                // parameters, and is omitted when missing or empty.
                leagueId = JsonUtils.getString("ligId", selector1.getSelectedData());
                if (leagueId != null && !leagueId.isEmpty()) {
                    map.put("ligId", leagueId);
                }
            }
            {
                // The leagueId variable is reused here to hold the sport id.
                leagueId = FootballDataHelper.getSportId(getParameters());
                if (leagueId != null) {
                    map.put("sportId", leagueId);
                }
            }
        }

        String stageStyleCode;

        // A null or empty code ends the method after the base map is built, so no request is
        // queued.
        stageStyleCode = getStageStyleCode();
        if (stageStyleCode == null || stageStyleCode.isEmpty()) {
            return;
        }

        // These stage styles load the standings along with the fixture
        switch (stageStyleCode) {
            case "LGE":
            case "GRP":
            case "SZN":
            {
                // Each request copies the base map, so stageType stays out of the standings
                // request and "type" stays out of the fixture request.
                TreeMap<String, String> stageMap = new TreeMap<>();
                stageMap.putAll(map);
                stageMap.put("stageType", stageType);

                ApiRequest stageRequest;
                stageRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetComplexFixture", stageMap, this);
                RequestQueueManager.getInstance().add(stageRequest);

                TreeMap<String, String> weekMap = new TreeMap<>();
                weekMap.putAll(map);
                weekMap.put("type", "week");
                String leagueStandingsApiKey;

                // The standings request name comes from the parameters. onResponse compares tags
                // against this same key to route standings to the adapter.
                leagueStandingsApiKey = FootballDataHelper.getLeagueStandingsApiKey(getParameters());

                ApiRequest weekRequest;
                weekRequest = ApiManager.getReadyInstance().buildSimpleRequest(leagueStandingsApiKey, weekMap, this);
                RequestQueueManager.getInstance().add(weekRequest);
                break;
            }

            // These styles queue only the fixture request. A code other than the five listed
            // queues nothing.
            case "QLF":
            case "FNL":
            {
                TreeMap<String, String> stageMap = new TreeMap<>();
                stageMap.putAll(map);
                stageMap.put("stageType", stageType);

                ApiRequest stageRequest;
                stageRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetComplexFixture", stageMap, this);
                RequestQueueManager.getInstance().add(stageRequest);
                break;
            }
        }
    }

    /**
     * Requests the clusters for the chosen stage style, sent as "type". It returns when item 0 or
     * its value is null. A value that is not a String throws ClassCastException at the cast.
     */
    private void fetchComplexFixtureClusters() {
        String stageStyleCode;
        SelectorTabbarItem selector0;
        TreeMap<String, String> map;

        map = new TreeMap<>();
        {
            selector0 = selectorTabbar.getItemView(0);
            if (selector0 == null) {
                return;
            }

            Object selectorValue0;
            selectorValue0 = selector0.getSelectedValue();
            if (selectorValue0 == null) {
                return;
            }

            stageStyleCode = (String) selectorValue0;
        }

        {
            map.put("ligId", FootballDataHelper.getLeagueId(getParameters()));

            String sportId;
            sportId = FootballDataHelper.getSportId(getParameters());
            if (sportId != null) {
                map.put("sportId", sportId);
            }

            map.put("type", stageStyleCode);
        }

        ApiRequest apiRequest;
        apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetComplexFixtureClusters", map, this);

        RequestQueueManager.getInstance().add(apiRequest);
    }

    /**
     * Loads the stage styles from the parameters, then refreshes item 0, whose data
     * selectorTabbarItemData serves from that field.
     */
    private void fetchSelectorItemStageStyleData() {
        selectorItemStageStyleJsonArray = FootballDataHelper.getStageStyle(getParameters());
        selectorTabbar.refreshItem(0);
    }

    /**
     * Reads the "Code" field of item 0's selected data. This is distinct from the item's selected
     * value, which comes from "ValueKey".
     */
    private String getStageStyleCode() {
        String stageStyleCode;
        SelectorTabbarItem selector0;
        Object data;

        selector0 = selectorTabbar.getItemView(0);
        data = selector0.getSelectedData();

        stageStyleCode = JsonUtils.getString("Code", data);

        return stageStyleCode;
    }


    @Override
    public void fetchFragmentData() {
        // The base class runs first, then the selector chain starts with the active-index request.
        super.fetchFragmentData();

        fetchComplexFixtureActiveIndexes();
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        ComplexFixtureRecyclerAdapter adapter;
        Integer sport;

        // The sport comes from the LeagueStandingsSport parameter, defaulting to 0 when absent,
        // and is handed to the adapter.
        sport = JsonUtils.getInt("LeagueStandingsSport", getParameters(), 0);
        adapter = new ComplexFixtureRecyclerAdapter(this, sport);

        return adapter;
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

        String keyStr;
        // A tag that is not a String throws here.
        keyStr = (String) tag;

        String shouldUpdateLeagueStandingsApiKey;
        // The standings key is compared last. A standings key equal to one of the three request
        // names above would therefore be handled by that earlier branch instead.
        shouldUpdateLeagueStandingsApiKey = FootballDataHelper.getLeagueStandingsApiKey(getParameters());

        if (keyStr.equalsIgnoreCase("GetComplexFixtureActiveIndexes")) {
            GetComplexFixtureActiveIndexesResponse = response;

            fetchSelectorItemStageStyleData();
        } else if (keyStr.equalsIgnoreCase("GetComplexFixtureClusters")) {
            // The response root itself is read as the list, and item 1 is refreshed to show it.
            selectorItemClustersJsonArray = JsonUtils.getList(null, response);

            selectorTabbar.refreshItem(1);
        } else if (keyStr.equalsIgnoreCase("GetComplexFixture")) {
            ComplexFixtureRecyclerAdapter recyclerAdapter;
            Object fixture;

            fixture = response;
            // With no adapter of this type, the fixture response is dropped and nothing scrolls.
            recyclerAdapter = getRecyclerAdapterAs(ComplexFixtureRecyclerAdapter.class);
            if (recyclerAdapter != null) {
                recyclerAdapter.setFixtureData(fixture);
                scrollToActivePosition(recyclerAdapter.getActiveViewPosition());
            }
        } else if (keyStr.equalsIgnoreCase(shouldUpdateLeagueStandingsApiKey)) {
            ComplexFixtureRecyclerAdapter recyclerAdapter;
            Object standings = response;

            recyclerAdapter = getRecyclerAdapterAs(ComplexFixtureRecyclerAdapter.class);
            if (recyclerAdapter != null) {
                recyclerAdapter.setLeagueStandingsData(standings);
                // Each fixture or standings response re-scrolls, so the position follows whichever
                // response arrived last.
                scrollToActivePosition(recyclerAdapter.getActiveViewPosition());
            }
        }
    }

    /**
     * Scrolls only when the ScrollToActiveWeek parameter is true and the adapter gave a position
     * other than Integer.MIN_VALUE. An offset of 0 puts that row at the top of the list.
     */
    public void scrollToActivePosition(int activeViewPosition) {
        boolean isScrollToActiveWeek;
        isScrollToActiveWeek = JsonUtils.getBoolean("ScrollToActiveWeek", getParameters());
        if (isScrollToActiveWeek && activeViewPosition != Integer.MIN_VALUE) {
            LinearLayoutManager layoutManager;
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(activeViewPosition, 0);
            }
        }
    }

    /**
     * The branch depends on the items' data status, not on selectorPosition. When item 0 reports
     * status 4, the clusters are fetched even if item 1 also reports 4. Otherwise, when item 1
     * reports 4, the list is cleared. It is then either refilled by a fixture request, or just
     * redrawn empty when no cluster is selected.
     */
    @Override
    public void selectorTabbarSelectionChanged(SelectorTabbar selectorTabbar, int selectorPosition) {
        SelectorTabbarItem selectorItemStageStyle;
        SelectorTabbarItem selectorItemCluster;

        selectorItemStageStyle = selectorTabbar.getItemView(SELECTOR_POSITION_STAGE_STYLE);
        selectorItemCluster = selectorTabbar.getItemView(SELECTOR_POSITION_CLUSTER);

        if (selectorItemStageStyle.getDataStatus() == 4) {
            fetchComplexFixtureClusters();
        } else if (selectorItemCluster.getDataStatus() == 4) {
            BaseSectionRecyclerAdapter recyclerAdapter;
            recyclerAdapter = getRecyclerAdapterAs(BaseSectionRecyclerAdapter.class);
            if (recyclerAdapter != null) {
                recyclerAdapter.clearAllSectionedData();

                if (selectorItemCluster.getSelectedValue() != null) {
                    fetchComplexFixtureClusterData();
                } else {
                    recyclerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Serves each selector's list from the fields filled by the responses. Any other position gets
     * null.
     */
    @Override
    public ItemList selectorTabbarItemData(SelectorTabbar selectorTabbar, int selectorPosition) {
        switch (selectorPosition) {
            case SELECTOR_POSITION_STAGE_STYLE: {
                return selectorItemStageStyleJsonArray;
            }
            case SELECTOR_POSITION_CLUSTER: {
                return selectorItemClustersJsonArray;
            }
        }

        return null;
    }

    /**
     * Reads "typeIndex" for the stage-style selector and "stageIndex" for the cluster selector
     * from the active-index response and parses the value. For example, "2" gives 2. A missing
     * value, an empty value, a non-numeric value such as "x", or no stored response gives
     * Integer.MIN_VALUE.
     */
    @Override
    public int selectorTabbarItemPreSelectedPosition(SelectorTabbar selectorTabbar, int selectorPosition) {
        String indexKey;

        switch (selectorPosition) {
            case SELECTOR_POSITION_STAGE_STYLE: {
                indexKey = "typeIndex";
                break;
            }
            case SELECTOR_POSITION_CLUSTER: {
                indexKey = "stageIndex";
                break;
            }
            default: {
                indexKey = null;
                break;
            }
        }

        if (indexKey != null && GetComplexFixtureActiveIndexesResponse != null) {
            String stageIndexStr;

            stageIndexStr = JsonUtils.getString(indexKey, GetComplexFixtureActiveIndexesResponse);
            if (stageIndexStr != null && !stageIndexStr.isEmpty()) {
                int stageIndexInt;
                try {
                    stageIndexInt = Integer.valueOf(stageIndexStr);
                    return stageIndexInt;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return Integer.MIN_VALUE;
                }
            } else {
                return Integer.MIN_VALUE;
            }
        } else {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Names the item field used as each selector's label: "TitleTextKey" for stage styles and
     * "name" for clusters.
     */
    @Override
    public String selectorTabbarItemTitleTextKey(SelectorTabbar selectorTabbar, int selectorPosition) {
        switch (selectorPosition) {
            case SELECTOR_POSITION_STAGE_STYLE: {
                return "TitleTextKey";
            }
            case SELECTOR_POSITION_CLUSTER: {
                return "name";
            }
        }

        return null;
    }

    /**
     * Names the item field used as each selector's value: "ValueKey" for stage styles and "id" for
     * clusters.
     */
    @Override
    public String selectorTabbarItemValueKey(SelectorTabbar selectorTabbar, int selectorPosition) {
        switch (selectorPosition) {
            case SELECTOR_POSITION_STAGE_STYLE: {
                return "ValueKey";
            }
            case SELECTOR_POSITION_CLUSTER: {
                return "id";
            }
        }

        return null;
    }

    @Override
    public int selectorTabbarItemSelectorDialogTitleIcon(SelectorTabbar selectorTabbar, int selectorPosition) {
        return super.selectorTabbarItemSelectorDialogTitleIcon(selectorTabbar, selectorPosition);
    }

    /**
     * Dialog title per selector. Any other position gets null.
     */
    @Override
    public String selectorTabbarItemSelectorDialogTitleText(SelectorTabbar selectorTabbar, int selectorPosition) {
        switch (selectorPosition) {
            case SELECTOR_POSITION_STAGE_STYLE: {
                return "Seviye";
            }
            case SELECTOR_POSITION_CLUSTER: {
                return "Bölüm";
            }
        }

        return null;
    }
}

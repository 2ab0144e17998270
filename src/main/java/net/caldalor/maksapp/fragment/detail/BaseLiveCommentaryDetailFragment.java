/*
 * Loads one live-commentary detail tab from a server API and shows the reply in the tab's recycler
 * adapter. The API name comes from "ApiName" in the fragment parameters. fetchFragmentData builds
 * a request from that name, the getParams map and the fragment itself, then queues it. onResponse
 * applies a reply only when its tag matches the same API name and autoProcessResponse is true. A
 * swipe refresh does not refetch this tab; it asks the hosting LiveCommentaryDetailActivity to
 * update the match summary. Subclasses supply the adapter, and may turn off automatic processing
 * to fill the adapter themselves.
 */
package net.caldalor.maksapp.fragment.detail;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.TreeMap;

import request.ApiRequest;
import app.net.ApiManager;
import json.JsonUtils;
import queue.RequestQueueManager;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.activity.detail.LiveCommentaryDetailActivity;
import net.caldalor.maksapp.fragment.dedicated.front.DetailFragment;
import net.caldalor.mframework.base.adapter.recycler.BaseJsonRecyclerAdapter;

public class BaseLiveCommentaryDetailFragment extends DetailFragment {
    /**
     * API name that gets extra parameters: only for this name does getParams add a stageId taken
     * from the activity's fetched detail data.
     */
    private static final String getLiveCommentaryLiveLeagueStandings = "GetLiveCommentaryLiveLeagueStandings";

    /**
     * Returning false makes onResponse leave the adapter untouched; LCBetsFragment does this and
     * sets the adapter data itself.
     */
    public boolean autoProcessResponse() {
        return true;
    }
    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();
        String apiName = getApiName();
        // Without an "ApiName" parameter no request is queued, so the tab never loads. This check
        // also ensures getParams runs with a non-null name.
        if (apiName != null) {
            ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest(
                    apiName,
                    getParams(),
                    this
            );
            RequestQueueManager.getInstance().add(apiRequest);
        }
    }
    public String getApiName() {
        return JsonUtils.getString("ApiName", getParameters());
    }
    /**
     * Builds the query map, sorted by key. For example, with the standings API and stageId "7" in
     * the detail data, the result is {macId=<content id>, stageId=7}. For any other API, or when
     * the stageId is missing, only macId is set.
     */
    public TreeMap<String, String> getParams() {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        String apiName = getApiName();
        if (apiName.equals(getLiveCommentaryLiveLeagueStandings)) {
            LiveCommentaryDetailActivity liveCommentaryDetailActivity = getActivityAs(LiveCommentaryDetailActivity.class);
            if (liveCommentaryDetailActivity != null) {
                String string = JsonUtils.getString("stageId", liveCommentaryDetailActivity.getFetchedDetailData());
                if (string != null) {
                    treeMap.put("stageId", string);
                }
            }
        }
        // macId is always added, whatever the API name.
        treeMap.put("macId", this.getContentId());
        return treeMap;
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
        return true;
    }
    @Override
    public void onRefresh() {
        // Does nothing when the host is not a LiveCommentaryDetailActivity.
        LiveCommentaryDetailActivity liveCommentaryDetailActivity = getActivityAs(LiveCommentaryDetailActivity.class);
        if (liveCommentaryDetailActivity != null) {
            liveCommentaryDetailActivity.updateLiveCommentarySummary();
        }
    }
    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);
        // The tag is compared with this fragment's API name ignoring case. Replies tagged with
        // another name get only the superclass handling.
        if (((String)tag).equalsIgnoreCase(this.getApiName()) && this.autoProcessResponse()) {
            BaseJsonRecyclerAdapter baseJsonRecyclerAdapter = this.getRecyclerAdapterAs(BaseJsonRecyclerAdapter.class);
            if (baseJsonRecyclerAdapter != null) {
                baseJsonRecyclerAdapter.setData(response);
                baseJsonRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public Object screenViewDataForTracker(int n, @Nullable Object object) {
        String screenViewName = this.getScreenViewName(n);
        if (screenViewName != null) {
            DetailActivity detailActivity = this.getActivityAs(DetailActivity.class);
            if (detailActivity != null) {
                String string = detailActivity.getContentDetail().humanReadableValue;
                if (string != null) {
                    String screenViewData = string + "#" + screenViewName;
                    if (n == 1) {
                        return screenViewData;
                    }
                    if (n == 16) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", screenViewData);
                        return bundle;
                    }
                }
            }
        }
        return null;
    }
}

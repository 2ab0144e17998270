package net.caldalor.maksapp.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.TreeMap;

import app.net.ApiManager;
import json.JsonUtils;
import listener.OnItemSingleTapUpListener;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.LinearListingActivity;
import net.caldalor.maksapp.adapter.recycler.SearchRecyclerAdapter;
import net.caldalor.maksapp.helpers.ContentNavigator;
import queue.RequestQueueManager;
import request.ApiRequest;
import section.Section;
import touch.BaseItemTouchListener;

/**
 * Searches the app's content for the query it is started with (ACTION_SEARCH, SearchManager.QUERY: a team or
 * player name) and lists what GetSearchResults finds; a tapped result opens as any content link does.
 */
public class SearchActivity extends LinearListingActivity {

    private String query;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(true);
        search(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        search(intent);
    }

    private void search(Intent intent) {
        query = Intent.ACTION_SEARCH.equals(intent.getAction()) ? intent.getStringExtra(SearchManager.QUERY) : null;
        setTitle(query);
        fetchActivityData();
    }

    @Override
    public void fetchActivityData() {
        super.fetchActivityData();
        if (query != null) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("q", query);
            ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("GetSearchResults", params, this);
            RequestQueueManager.getInstance().add(request);
        }
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);
        SearchRecyclerAdapter adapter = getRecyclerAdapterAs(SearchRecyclerAdapter.class);
        if ("GetSearchResults".equals(tag) && adapter != null) {
            adapter.setData(response);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new SearchRecyclerAdapter(this);
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new SearchTapListener();
    }

    @Override
    public boolean isRecyclerEmbedMessageEnabled() {
        return true;
    }

    @Override
    public String recyclerEmbedMessageTitle() {
        return "Sonuç yok";
    }

    @Override
    public String recyclerEmbedMessage() {
        return "Aramanızla eşleşen içerik bulunamadı";
    }

    public class SearchTapListener extends BaseItemTouchListener {

        @Override
        public String getItemName(int gesture, boolean isItemView, Section section, int position, Object item) {
            return String.valueOf(position);
        }

        @Override
        public String getEventName(int gesture, boolean isItemView, Section section, int position, Object item) {
            return "RecyclerViewTouch_Search";
        }

        @Override
        public Bundle getBundle(int gesture, boolean isItemView, Section section, int position, Object item) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.valueOf(position));
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Search");
            return bundle;
        }

        @Override
        public void onSingleTapUp(int gesture, boolean isItemView, Section section, int position, Object item) {
            super.onSingleTapUp(gesture, isItemView, section, position, item);
            ContentNavigator.navigateToContent(SearchActivity.this, JsonUtils.getString("url", item));
        }
    }
}

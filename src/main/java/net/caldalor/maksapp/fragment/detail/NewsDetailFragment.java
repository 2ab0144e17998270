/*
 * Shows one news article: it requests the article detail by the NewsId in the fragment parameters,
 * and when that response arrives it may request related news from an internal or an external
 * source, depending on flags in the fetched detail. Every response comes back through onResponse,
 * which writes it into one or more numbered slots of the recycler adapter and refreshes the list
 * once. The detail response also toggles a video player container and, when the page is visible,
 * sends a screen view and a read event. While registered, the fragment listens to the competition
 * manager. A delayed task scheduled against the detail request sends a competition event for the
 * article.
 */
package net.caldalor.maksapp.fragment.detail;

import competition.CompetitionListener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.obsalio.ObsalioEvent;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsClickListener;
import listener.OnItemSingleTapUpListener;
import json.JsonUtils;
import queue.RequestQueueManager;
import request.ApiRequest;
import app.net.ApiManager;
import model.ItemList;
import listener.ActivityTapListener;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.detail.NewsDetailActivity;
import net.caldalor.maksapp.adapter.recycler.NewsDetailRecyclerAdapter;
import net.caldalor.maksapp.fcm.obsalio.ObsalioNewsReadEvent;
import net.caldalor.maksapp.fragment.dedicated.front.DetailFragment;
import net.caldalor.maksapp.helpers.AppPackageInfo;
import net.caldalor.maksapp.helpers.NetworkTypeHelper;
import net.caldalor.maksapp.manager.CompetitionManager;
import net.caldalor.maksapp.models.AbstractScheduledTask;
import net.caldalor.maksapp.models.DelayedTask;

/**
 * Acts as the competition listener itself, so registration in addFragmentPersistantListeners must
 * be matched by removal in removeFragmentPersistantListeners.
 */
public class NewsDetailFragment extends DetailFragment implements CompetitionListener{
    /**
     * Event name passed to sendEventOnInternalGame, together with the NewsId, on each tick of the
     * read task.
     */
    public static final String competitionEventName = "News";

    /**
     * Identifies the delayed read task among those the superclass supplies; scheduledRunnableTick
     * compares against it ignoring case.
     */
    private static final String NewsReadScheduledRunnableTag = "NewsReadScheduledRunnableTag";

    /**
     * Possible values of the OtherNewsSource detail field that fetchRelatedNews switches on; any
     * other non-null value requests nothing.
     */
    private static final String ENGAGEYA_RELATED_NEWS = "Engageya";
    private static final String INTERNAL_RELATED_NEWS = "Internal";

    /**
     * Both views are looked up in makeContentViewConnections; the visibility helpers below rely on
     * that having run.
     */
    private RelativeLayout playerWebViewContainer;
    private Button playerWebViewContainerCloseButton;

    @Override
    public void addFragmentPersistantListeners() {
        super.addFragmentPersistantListeners();

        // The manager singleton may be null, in which case no listener is registered and removal
        // below is skipped the same way.
        CompetitionManager competitionManager = CompetitionManager.getInstance();
        if( competitionManager != null )
        {
            competitionManager.addListener( this );
        }
    }

    @Override
    public void removeFragmentPersistantListeners() {
        super.removeFragmentPersistantListeners();

        CompetitionManager competitionManager = CompetitionManager.getInstance();
        if( competitionManager != null )
        {
            competitionManager.removeListener( this );
        }
    }

    @Override
    public ObsalioEvent getObsalioEvent() {
        // Returns a read event only when the detail has an id and a non-empty "cats" list; for
        // example cats [{id:"3"},{id:"7"}] becomes ["3","7"], while a missing or empty list
        // returns null.
        List<String> cats = null;
        AbstractCollection catsList = JsonUtils.getList("cats", getFetchedDetailData());
        if (catsList != null && !catsList.isEmpty()) {
            cats = new ArrayList<>();
            for( Object catObj: catsList )
                cats.add(JsonUtils.getString("id", catObj));
        }
        String id = JsonUtils.getString("id", getFetchedDetailData());

        if (id == null || cats == null)
            return null;

        ObsalioNewsReadEvent obsalioEvent = new ObsalioNewsReadEvent();
        obsalioEvent.setNewsId(id);
        obsalioEvent.setCategory(cats);
        return obsalioEvent;
    }

    @Override
    public List<AbstractScheduledTask> getScheduledRunnableList() {
        // Appends to the superclass tasks, creating the list when the superclass returns null, so
        // inherited tasks are kept.
        List<AbstractScheduledTask> scheduledRunnables = super.getScheduledRunnableList();
        if (scheduledRunnables == null) {
            scheduledRunnables = new ArrayList<>();
        }

        DelayedTask.DelayedTaskBuilder gameBaseTimerRunnableBuilder = new DelayedTask.DelayedTaskBuilder(NewsReadScheduledRunnableTag, getClass().getSimpleName());
        // Fires after 5 seconds, off the main looper, with schedule type REQUEST_ON_RESPONSE keyed
        // to the GetNewsDetail request tag; ticks come back to this fragment through the listener.
        gameBaseTimerRunnableBuilder
                .setTimeUnit(TimeUnit.SECONDS)
                .setDelay(5)
                .setScheduleType(AbstractScheduledTask.ScheduleType.REQUEST_ON_RESPONSE)
                .setRequestTag("GetNewsDetail")
                .setShouldRunOnMainLooper(false)
                .setListener(this);
        scheduledRunnables.add(gameBaseTimerRunnableBuilder.build());
        return scheduledRunnables;
    }

    @Override
    public void scheduledRunnableTick(String runnableTag, String fragmentTag, AbstractScheduledTask runnable) {
        super.scheduledRunnableTick(runnableTag, fragmentTag, runnable);
        // Only this task's ticks send the competition event, and only when competitions are
        // enabled and the fragment parameters carry a NewsId; the id comes from the parameters,
        // not from fetched data.
        if (runnableTag.equalsIgnoreCase(NewsReadScheduledRunnableTag)) {
            if (AppPackageInfo.getInstance().isCompetitionEnabled()) {
                String newsId = JsonUtils.getString("NewsId", getParameters());
                if (newsId != null) {
                    sendEventOnInternalGame(competitionEventName, newsId);
                }
            }
        }
    }

    /////////////////////
    // CompetitionListener methods
    // ---------------------

    @Override
    public void onCompetitionUserPointsChanged(@Nullable String competitionName )
    {
        // Both competition callbacks only act when competitions are enabled in the package info.
        if (AppPackageInfo.getInstance().isCompetitionEnabled()) {
            fetchCompetitionTickets();
        }
    }

    @Override
    public void onCompetitionMemberTicketsNumberChanged()
    {
        if (AppPackageInfo.getInstance().isCompetitionEnabled()) {
            fetchCompetitionTickets();
        }
    }
    // ---------------------

    @Override
    public int enabledTrackersForScreenView() {
        return super.enabledTrackersForScreenView();
    }

    @Override
    public String getDetailJsonRequestApiName() {
        // Same string as the request tag the read task is keyed to and as the tag onResponse
        // treats as the detail response.
        return "GetNewsDetail";
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_news_detail_content;
    }

    @Override
    public String getShareActionUrl() {
        // Comes from the "url" field of the fetched detail, the same field the external
        // related-news request sends.
        return JsonUtils.getString("url", getFetchedDetailData());
    }

    @Override
    public boolean isShareActionEnabled() {
        return true;
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new NewsDetailRecyclerAdapter(this);
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        // Taps on list items are handled by a listener built from the hosting activity.
        return new ActivityTapListener(getActivityAs(FragmentActivity.class));
    }

    @Override
    public void fetchFragmentData() {
        // The related-news request is not started here because it depends on fields of the detail,
        // so it is chained from the detail response instead.
        super.fetchFragmentData();
        fetchNewsDetail();
        fetchCompetitionTickets();
    }

    private void fetchCompetitionTickets() {
        if (!AppPackageInfo.getInstance().isCompetitionEnabled()) return;
    }

    private void fetchNewsDetail() {
        // This fragment is the listener, so the result arrives in onResponse; the request is only
        // queued, not awaited.
        ApiRequest fetchNewsDetailRequest = (ApiRequest) ApiManager.getReadyInstance().buildSimpleRequest("GetNewsDetail", getParams("GetNewsDetail", null), this);
        RequestQueueManager.getInstance().add(fetchNewsDetailRequest);
    }

    private void fetchRelatedNews() {
        // Reads fetchedDetailData, so it is only meaningful after the detail response; onResponse
        // calls it from the GetNewsDetail branch.
        if (!isOtherNewsEnabled()) {
            return;
        }

        String otherNewsEngine = getOtherNewsSource();

        switch (otherNewsEngine) {
            case INTERNAL_RELATED_NEWS:
                this.fetchInternalRelatedNews();
                break;
            case ENGAGEYA_RELATED_NEWS:
                // The external source is queried with the article URL, passed through getParams as
                // the "url" parameter.
                String newsUrl = JsonUtils.getString("url", this.fetchedDetailData);
                this.fetchEngageyaRelatedNews(newsUrl);
                break;
        }
    }

    private String getOtherNewsSource() {
        String otherNewsSource = JsonUtils.getString("OtherNewsSource", this.fetchedDetailData);
        return otherNewsSource;
    }

    private void fetchInternalRelatedNews() {
        ApiRequest fetchNewsDetailRequest = (ApiRequest) ApiManager.getReadyInstance().buildSimpleRequest("GetRelatedNews", getParams("GetRelatedNews", null), this);
        RequestQueueManager.getInstance().add(fetchNewsDetailRequest);
    }

    private void fetchEngageyaRelatedNews(String newsUrl) {
        ApiRequest fetchNewsDetailRequest = (ApiRequest) ApiManager.getReadyInstance().buildSimpleRequest("GetEngageyaRelatedNews", getParams("GetEngageyaRelatedNews", newsUrl), this);
        RequestQueueManager.getInstance().add(fetchNewsDetailRequest);
    }

    /**
     * True only for "Y" in any case; a missing field or any other value, such as "N", gives false.
     */
    private boolean isOtherNewsEnabled() {
        String isOtherNewsEnabledKey = "isOtherNewsEnabled";
        String isOtherNewsEnabledStr = JsonUtils.getString(isOtherNewsEnabledKey, fetchedDetailData);

        if (isOtherNewsEnabledStr != null) {
            return isOtherNewsEnabledStr.equalsIgnoreCase("Y");
        } else {
            return false;
        }
    }

    /**
     * Builds sorted query parameters per API name. NewsId-based parameters are added only when the
     * fragment parameters contain NewsId, so a detail request without it gets an empty map, while
     * the external request always gets its resource ids and the URL.
     */
    private TreeMap<String, String> getParams(String api, String url) {
        TreeMap<String, String> params = new TreeMap<>();

        String selectedNewsId = JsonUtils.getString("NewsId", getParameters());

        if (selectedNewsId != null) {
            switch (api) {
                case "GetRelatedNews":
                    params.put("hId", selectedNewsId);
                    break;

                case "GetNewsDetail":
                    params.put("id", selectedNewsId);
                    params.put("os", "android");

                    // is_expensive_con is "true" when the network type equals
                    // NetworkTypeHelper.defaultNetworkType, and is omitted entirely when the
                    // fragment has no context.
                    Context context = getContext();
                    if( context != null)
                    {
                        params.put(
                                "is_expensive_con",
                                NetworkTypeHelper.getNetworkType(context) == NetworkTypeHelper.defaultNetworkType ? "true" : "false");
                    }
                    break;
            }
        }

        switch (api) {
            case "GetEngageyaRelatedNews":
                params.put("pubid", getResources().getString(R.string.engageya_pubid));
                params.put("webid", getResources().getString(R.string.engageya_webid));
                params.put("wid", getResources().getString(R.string.engageya_wid));
                params.put("url", url);
                break;
        }

        return params;
    }

    @Override
    public void onResponse(Object response, Object requestTag, Map<String, String> requestParams, Map<String, String> responseHeaders) {
        // The superclass handles the response first; the branches below decide which adapter slots
        // receive it.
        super.onResponse(response, requestTag, requestParams, responseHeaders);

        // Collects adapter slot indexes for this response, e.g. the detail response fills slots 0,
        // 3 and 4 with the same object, related news fills 5, external news 6, and competition
        // tickets 1.
        List<Integer> fetchedDataList = new ArrayList<>();
        String tag = (String) requestTag;
        if (tag.equalsIgnoreCase("GetCompetitionTickets"))
        {
            fetchedDataList.add( 1 );
        }
        else if (tag.equalsIgnoreCase("GetNewsDetail")) {
            fetchRelatedNews();         // Starts an async task, does not wait till task completes
            // Screen-view and Obsalio events go out only while the fragment is the visible page,
            // so off-screen pages preloaded in a pager send nothing.
            if (getUserVisibleHint()) {
                // A missing or empty "GA" field skips the screen view but still sends the read
                // event.
                String gaScreenName = JsonUtils.getString("GA", getFetchedDetailData());
                if (gaScreenName!= null && !gaScreenName.isEmpty()) {
                    sendScreenViewDataOnEnabledTrackers(gaScreenName);
                }
                sendObsalioEvent();
            }

            // Runs for every detail response, visible or not, so the player container always
            // matches the latest detail.
            manageDailymotionPlayerWebView(response);
            fetchedDataList.add(0);
            fetchedDataList.add(3);
            fetchedDataList.add(4);
        }
        else if (tag.equalsIgnoreCase("GetRelatedNews")) {
            fetchedDataList.add(5);
        }
        else if (tag.equalsIgnoreCase("GetEngageyaRelatedNews")) {
            fetchedDataList.add(6);
        }
        else if (tag.equalsIgnoreCase("PostCompetitionEvent")) {
            Objects.toString(response);
        }

        // PostCompetitionEvent and unrecognised tags fill no slot, so the adapter is left
        // untouched; otherwise all slots are set before a single full refresh.
        if( fetchedDataList.isEmpty() == false)
        {
            NewsDetailRecyclerAdapter adapter = (NewsDetailRecyclerAdapter)getRecyclerAdapterAs(NewsDetailRecyclerAdapter.class);
            if( adapter != null )
            {
                for( Integer i: fetchedDataList )
                {
                    adapter.setData(response, i);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onErrorResponse( error, tag, bodyParams, queryParams);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initDailymotionPlayerWebView()
    {
    }

    /**
     * Static entry point used by the close button listener; it only hides the player container.
     */
    public static void destroyPlayerWebView(NewsDetailFragment newsDetailFragment) {
        newsDetailFragment.destroyDailymotionPlayerWebView();
    }

    private void initDailymotionPlayerWebViewCloseButton()
    {
        // The listener is attached only when the layout contains the close button.
        if( playerWebViewContainerCloseButton != null )
        {
            playerWebViewContainerCloseButton.setOnClickListener( new CloseButtonClickListener() );
        }
    }

    private void destroyDailymotionPlayerWebView()
    {
        changeDailymotionPlayerWebViewVisibility(View.GONE);
    }

    private void manageDailymotionPlayerWebView(Object response)
    {
        // Hiding first means a detail without a video id leaves the container hidden even if an
        // earlier response showed it.
        changeDailymotionPlayerWebViewVisibility( View.GONE );

        if( response instanceof ItemList )
        {
            ItemList itemList = (ItemList)response;
            // Only the first item of the list is checked for the video id field.
            Object firstItem = itemList.get(0);

            if( firstItem != null )
            {
                String dailymotionId = JsonUtils.getString("dailymotion_id", firstItem);

                if( dailymotionId != null && dailymotionId.isEmpty() == false )
                {
                    loadVideoIntoDailymotionPlayerWebView(dailymotionId, true);
                }
            }
        }
    }

    private void loadVideoIntoDailymotionPlayerWebView(@NonNull String dailymotionId, boolean show)
    {
        new HashMap<String, String>().put("video", dailymotionId);

        // The show flag is the only thing that makes the container visible.
        if( show )
        {
            changeDailymotionPlayerWebViewVisibility( View.VISIBLE );
        }
    }

    private void changeDailymotionPlayerWebViewVisibility( int visibility )
    {
        // Needs makeContentViewConnections to have assigned the container.
        playerWebViewContainer.setVisibility(visibility);
    }

    private void changeDailymotionPlayerWebViewCloseButtonVisibility(int visibility )
    {
        playerWebViewContainerCloseButton.setVisibility(visibility);
    }

    @Override
    public void makeContentViewConnections()
    {
        super.makeContentViewConnections();
        // Requires the fragment view to exist; the close button is wired only after both lookups.
        playerWebViewContainer          = getView().findViewById(R.id.player_webview_container);
        playerWebViewContainerCloseButton = getView().findViewById(R.id.player_webview_container_close_button);

        initDailymotionPlayerWebViewCloseButton();
        initDailymotionPlayerWebView();
    }

    @Override
    public Object screenViewDataForTracker(int tracker, @Nullable Object dataToTrack )
    {
        // Non-string data or any tracker other than 1 and 16 yields null.
        if( dataToTrack instanceof String )
        {
            String eventLabel = (String)dataToTrack;
            switch( tracker )
            {
                case 1 :
                    // Tracker 1 receives the label string itself.
                    return eventLabel;

                case 16 :
                    // Tracker 16 receives a Bundle with the label as item_name and the same
                    // expensive-connection check used for the detail request, skipped when the
                    // fragment has no context.
                    Bundle params = new Bundle();
                    params.putString("item_name", eventLabel);

                    Context context = getContext();
                    if( context != null)
                    {
                        params.putBoolean(
                                "is_expensive_con",
                            NetworkTypeHelper.getNetworkType(context) == NetworkTypeHelper.defaultNetworkType );
                    }

                    return params;
            }
        }

        return null;
    }

    /**
     * Supplies the event name, item name and analytics bundle to AnalyticsClickListener for the
     * player close button.
     */
    public class CloseButtonClickListener extends AnalyticsClickListener {
        @Override
        public Bundle getAnalyticsBundle( View v ) {
            Bundle params = new Bundle();
            params.putString("item_name", "DailyMotionWebPlayerCLose");
            params.putString("item_category", "NewsDetailFragment");
            return params;
        }

        @Override
        public String getEventName( View v ) {
            return "ButtonTouch_NewsDetailFragment";
        }

        @Override
        public String getItemName( View v ) {
            return "DailyMotionWebPlayerCLose";
        }

        @Override
        public void onClick(View view) {
            // The superclass click handling runs before the player container is hidden.
            super.onClick(view);
            destroyPlayerWebView(NewsDetailFragment.this);
        }
    }
}

/*
 * Drives a video detail screen: the title and headline come from the GetVideoDetail response, and
 * a paged list of related videos sits below them. Both requests use the content id from
 * getContentDetail(). fetchActivityData queues the detail and the first related page, onLoadMore
 * queues later pages, and onResponse routes each reply by its String tag to the metadata views or
 * the SimpleContentRecyclerAdapter. A delayed task tied to the GetVideoDetail request tag has this
 * activity as its listener, and scheduledRunnableTick turns its tick into an internal-game watch
 * event. Landscape hides the action bar, list and metadata, and any other orientation shows them
 * again.
 */
package net.caldalor.maksapp.activity.detail;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import app.net.ApiManager;
import competition.CompetitionListener;
import model.ItemList;
import json.JsonUtils;
import listener.OnItemSingleTapUpListener;
import queue.RequestQueueManager;
import request.ApiRequest;
import section.Section;
import touch.BaseItemTouchListener;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.adapter.recycler.SimpleContentRecyclerAdapter;
import net.caldalor.maksapp.helpers.AppPackageInfo;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.maksapp.models.AbstractScheduledTask;
import net.caldalor.maksapp.models.DelayedTask;
import net.caldalor.mframework.base.adapter.recycler.BasePaginationRecyclerAdapter;
import net.caldalor.mframework.helper.content.ContentHelper;

public class VideoDMDetailActivity extends DetailActivity implements CompetitionListener {

    /**
     * Identifier of the delayed watch task. scheduledRunnableTick compares against it ignoring
     * case, so both uses must keep the same value.
     */
    private static final String VideoWatchScheduledRunnableTag = "VideoWatchScheduledRunnableTag";

    // Helpers
    public static final String competitionEventName = "Video";

    // Views
    private FrameLayout DailymotionPlayerFragmentContainer;
    /**
     * Hidden and shown together with recyclerView by updateInterface.
     */
    private LinearLayout metaDataContainer;
    /**
     * Filled by updateMetaData from the title and headline fields of the first detail item.
     */
    private TextView title, headline;

    // FloatingActionButtons
    private FloatingActionButton readCommentsFab;

    // Overrides
    @Override
    public int getContentViewResId() {
        return R.layout.activity_video_dm_detail;
    }

    @Override
    public boolean autoScreenViewEnabled() {
        // This class sends the screen view itself, from the GetVideoDetail case of onResponse,
        // using the detail's GA value.
        return false;
    }

    @Override
    public int enabledTrackersForScreenView() {
        return 17;
    }

    @Override
    public Object screenViewDataForTracker(int tracker_id, @Nullable Object object) {
        // The value is shaped per tracker id. For 16, a String becomes a Bundle holding it under
        // item_name; for 1, the String is returned unchanged. A non-String value or any other id
        // yields null, e.g. (16, "clip") gives a Bundle with item_name "clip", while (1, 42) gives
        // null.
        switch (tracker_id) {
            case 16:
                if (object instanceof String) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", object.toString());
                    return bundle;
                }
                return null;
            case 1:
                if (object instanceof String) return (String) object;
                return null;
        }
        return null;
    }

    @Override
    public boolean isLoadMoreRecyclerViewEnabled() {
        return true;
    }

    @Override
    public boolean isShareActionEnabled() {
        return true;
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String zoneId) {
        return false;
    }

    @Override
    public void fetchActivityData() {
        // Queues two independent requests, the detail and the first related page. Replies can
        // arrive in either order, and onResponse handles each one by its tag.
        super.fetchActivityData();
        fetchVideoDetail();
        fetchGetRelatedVideosData(Integer.MIN_VALUE);
    }

    @Override
    public void addActivityPersistantListeners() {
        super.addActivityPersistantListeners();
    }

    @Override
    public void removeActivityPersistantListeners() {
        super.removeActivityPersistantListeners();
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        initializeDailymotionWebPlayer();

        metaDataContainer = findViewById(R.id.metaDataContainer);
        title = findViewById(R.id.title);
        headline = findViewById(R.id.headline);

        readCommentsFab = findViewById(R.id.readCommentsFab);

        // The listener reads cid when it is clicked, from whatever detail data is stored at that
        // moment.
        readCommentsFab.setOnClickListener(new ReadCommentsClickListener());

        // Initialize and make connections with components in the content of the activity only when it is created
    }

    private void initializeDailymotionWebPlayer() {
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new RecyclerViewTouchListener();
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        // onResponse looks this adapter up by class and returns early when the lookup gives null,
        // so the detail, ticket and related-video handling all depend on this type.
        return new SimpleContentRecyclerAdapter(this);
    }

    @Override
    public List<AbstractScheduledTask> getScheduledRunnableList() {
        // The base class's tasks are kept and one is added to them. A null list from super is
        // replaced by an empty one.
        List<AbstractScheduledTask> scheduledTaskList = super.getScheduledRunnableList();
        if (scheduledTaskList == null) scheduledTaskList = new ArrayList<>();

        // Add tasks to the Scheduled Task List
        DelayedTask.DelayedTaskBuilder delayedTaskBuilder = new DelayedTask.DelayedTaskBuilder(VideoWatchScheduledRunnableTag, getClass().getSimpleName());

        // 5-second delay, run off the main looper. The request tag GetVideoDetail must match the
        // name used by fetchVideoDetail and getDetailJsonRequestApiName. With this activity as
        // listener, its ticks reach scheduledRunnableTick.
        delayedTaskBuilder
                .setTimeUnit(TimeUnit.SECONDS)
                .setDelay(5L)
                .setScheduleType(AbstractScheduledTask.ScheduleType.REQUEST_ON_RESPONSE)
                .setRequestTag("GetVideoDetail")
                .setShouldRunOnMainLooper(false)
                .setListener(this);

        scheduledTaskList.add(delayedTaskBuilder.build());

        return scheduledTaskList;
    }

    @Override
    public void scheduledRunnableTick(String identifier, String identifierGroup, AbstractScheduledTask task) {
        super.scheduledRunnableTick(identifier, identifierGroup, task);
        // identifier must be non-null. Every task from the list shares this callback, so only the
        // watch task's identifier is acted on.
        if (identifier.equalsIgnoreCase(VideoWatchScheduledRunnableTag)) {
            ContentHelper.ContentDetail contentInfo = getContentDetail();

            // The event is sent only when the internal game is enabled and the content id is
            // neither null nor empty; otherwise the tick does nothing here.
            if (AppPackageInfo.getInstance().isInternalGameEnabled()) {
                String videoId = contentInfo.content;
                if (videoId != null && !videoId.isEmpty()) {
                    sendEventOnInternalGame(competitionEventName, videoId);
                }
            }
        }
    }

    // Activity Abstract Methods
    // Override if change is needed
    @Override
    public String getDetailJsonRequestApiName() {
        // Must stay equal to the API name in fetchVideoDetail, the delayed task's request tag and
        // the matching case in onResponse.
        return "GetVideoDetail";
    }
    @Override
    public void onDestroy() {
        destroyDailymotionPlayerWebView();
        super.onDestroy();
    }

    // Private Methods
    // Change to public if needed
    private void fetchVideoDetail() {
        ContentHelper.ContentDetail contentInfo = getContentDetail();

        // TreeMap keeps the parameters ordered by key. The id comes from the same
        // getContentDetail() source as the related-videos request and the watch event.
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("id", contentInfo.content);

        // The reply returns to onResponse and is handled under the case with this same name.
        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("GetVideoDetail", parameters, this);
        RequestQueueManager.getInstance().add(request);
    }
    private void updateMetaData(Object videoDetail) {
        // Called from onResponse with the first item of a non-empty detail list only.
        title.setText(JsonUtils.getString("title", videoDetail));
        headline.setText(JsonUtils.getString("headline", videoDetail));
    }

    @Override
    public void onLoadMore(int currentPage, int totalItemsCount) {
        super.onLoadMore(currentPage, totalItemsCount);

        // Requests the page after currentPage; currentPage 1 sends page "2" with isLoadingMore
        // "true".
        fetchGetRelatedVideosData(currentPage + 1);
    }
    public void fetchGetRelatedVideosData(int pageNumber) {
        ContentHelper.ContentDetail contentDetail = getContentDetail();

        TreeMap<String, String> parameters = new TreeMap<>();
        // The related list is keyed by vId, whereas the detail request uses id; both carry the
        // same content id.
        parameters.put("vId", contentDetail.content);

        // Integer.MIN_VALUE marks the first request, sent without paging parameters
        if (pageNumber != Integer.MIN_VALUE) {
            parameters.put("page", String.valueOf(pageNumber));
            parameters.put("isLoadingMore", String.valueOf(true));
        }

        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("GetRelatedVideos", parameters, this);
        RequestQueueManager.getInstance().add(request);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation of the new configuration decides what updateInterface hides or shows.
        updateInterface(newConfig.orientation);
    }
    private void updateInterface(Integer configuration) {
        // Update interface depending on screen orientation
        if (configuration == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape
            getSupportActionBar().hide();
            recyclerView.setVisibility(View.GONE);
            metaDataContainer.setVisibility(View.GONE);
        } else {
            // Portrait
            getSupportActionBar().show();
            // Every orientation other than landscape, including an undefined one, takes this
            // branch.
            recyclerView.setVisibility(View.VISIBLE);
            metaDataContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        // super.onResponse runs before the tag check, so the base class sees every reply,
        // including those this class ignores.
        super.onResponse(response, tag, bodyParams, queryParams);
        if (! (tag instanceof String)) return;

        SimpleContentRecyclerAdapter adapter = getRecyclerAdapterAs(SimpleContentRecyclerAdapter.class);
        // This early return also skips the GetVideoDetail case, so metadata and the screen view
        // depend on the adapter being present.
        if (adapter == null) return;

        switch ((String)tag) {
            case "GetVideoDetail":
                if (response instanceof ItemList) {
                    ItemList videoDetailList = (ItemList) response;
                    // Only the first item is used; an empty list updates nothing and sends no
                    // screen view.
                    if (!videoDetailList.isEmpty()) {
                        Object videoDetail = videoDetailList.get(0);
                        updateMetaData(videoDetail);

                        loadVideoIntoDailymotionPlayerWebView(videoDetail);
                        // The GA value is passed on to the enabled screen-view trackers;
                        // autoScreenViewEnabled returns false, so this is where this class sends
                        // its screen view.
                        sendScreenViewDataOnEnabledTrackers(JsonUtils.getString("GA", videoDetail));
                        // send this data on the trackers that understand screen view event
                    }
                }
                break;
            case "GetCompetitionTickets":
                // Ticket data is stored on the adapter and the whole list is redrawn. Here return
                // and break end the method in the same way.
                adapter.setSimpleContentCompetitionTicketData(response);
                adapter.notifyDataSetChanged();
                return;
            case "GetRelatedVideos":
                // A reply that isFirstPage reports as the first page goes to setContentData; any
                // later page goes to addContentData. The list is redrawn either way.
                if (BasePaginationRecyclerAdapter.isFirstPage(response)) {
                    adapter.setContentData(response, false);
                } else {
                    adapter.addContentData(response);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public String getShareActionUrl() {
        // Read from the stored detail data at the moment sharing is requested.
        return JsonUtils.getString("url", getFetchedDetailData());
    }
    private void loadVideoIntoDailymotionPlayerWebView(Object videoDetail) {
        String mediaIdOnDailymotion = JsonUtils.getString("dailymotion_id", videoDetail);
        if (mediaIdOnDailymotion != null && !mediaIdOnDailymotion.isEmpty()) {
            Map<String, Object> playerSetup = new HashMap<>();
            playerSetup.put("video", mediaIdOnDailymotion);
        }
    }
    private void destroyDailymotionPlayerWebView() {
    }

    private void fetchCompetitionTickets() {
    }

    // Competition
    @Override
    public void onCompetitionUserPointsChanged(@Nullable String requestTag) {
    }

    @Override
    public void onCompetitionMemberTicketsNumberChanged() {
    }

    // Listeners
    public class ReadCommentsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only a null cid is filtered out; an empty string is still passed to
            // startReadCommentsActivity.
            String newsIdan = JsonUtils.getString("cid", getFetchedDetailData());
            if (newsIdan != null) {
                startReadCommentsActivity(newsIdan);
            }
        }
    }
    public class RecyclerViewTouchListener extends BaseItemTouchListener {
        @Override
        public void onSingleTapUp(int adapterType, boolean isSection, Section section, int position, Object item) {
            // super handles the tap first. Navigation follows only when the tapped item has a url.
            super.onSingleTapUp(adapterType, isSection, section, position, item);
            String optionalRequestUrl = JsonUtils.getString("url", item);
            if (optionalRequestUrl != null) {
                ContentNavigator.navigateToContent(VideoDMDetailActivity.this, optionalRequestUrl);
            }
        }

        @Override
        public Bundle getBundle(int adapterType, boolean isSection, Section section, int position, Object data) {
            // The item position serves as the item name: position 3 gives item_name "3" with
            // item_category "VideoDetail".
            Bundle bundle = new Bundle();
            bundle.putString("item_name", String.valueOf(position));
            bundle.putString("item_category", "VideoDetail");
            return bundle;
        }

        @Override
        public String getEventName(int adapterType, boolean isSection, Section section, int position, Object item) {
            return "RecyclerViewTouch_VideoDetail";
        }

        @Override
        public String getItemName(int adapterType, boolean isSection, Section section, int position, Object item) {
            // Matches the item_name that getBundle puts in the bundle.
            return String.valueOf(position);
        }
    }
}

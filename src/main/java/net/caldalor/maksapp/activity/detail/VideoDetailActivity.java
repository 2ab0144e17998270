/*
 * Drives the video detail screen through one request flow. fetchActivityData queues the detail,
 * the first related-videos page and the competition tickets. onResponse routes each reply by its
 * String tag to the metadata views, a newly created VideoFragment, or the
 * SimpleContentRecyclerAdapter. While its persistent listeners are registered, the activity
 * listens to CompetitionManager, and every points or ticket-count change requests the tickets
 * again. A 5-second delayed task tied to the GetVideoDetail request tag reaches
 * scheduledRunnableTick. Landscape hides the action bar, list and metadata, and other orientations
 * show them.
 */
package net.caldalor.maksapp.activity.detail;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obsalio.ObsalioEvent;

import java.util.ArrayList;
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
import net.caldalor.maksapp.fcm.obsalio.ObsalioVideoWatchEvent;
import net.caldalor.maksapp.helpers.AppPackageInfo;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.maksapp.manager.CompetitionManager;
import net.caldalor.maksapp.models.AbstractScheduledTask;
import net.caldalor.maksapp.models.DelayedTask;
import net.caldalor.maksapp.widgets.video.VideoFragment;
import net.caldalor.mframework.base.adapter.recycler.BasePaginationRecyclerAdapter;
import net.caldalor.mframework.helper.content.ContentHelper;

/**
 * Detail screen for one video with an in-page player fragment. Every request uses the content id
 * from getContentDetail(). It shows title and headline, pages through related videos, reports a
 * delayed watch event to the internal game, and sends a Obsalio watch event once the detail
 * arrives.
 */
public class VideoDetailActivity extends DetailActivity implements CompetitionListener {
    /**
     * Identifier of the delayed watch task. scheduledRunnableTick compares against it ignoring
     * case, so both uses must stay in step.
     */
    private static final String VideoWatchScheduledRunnableTag = "VideoWatchScheduledRunnableTag";

    // Helpers
    public static final String competitionEventName = "Video";

    // Views
    private FrameLayout IMAPlayerFragmentContainer;
    /**
     * Hidden and shown together with recyclerView by updateInterface.
     */
    private LinearLayout metaDataContainer;
    /**
     * Set from the title and headline fields of the first detail item.
     */
    private TextView title, headline;

    // FloatingActionButtons
    private FloatingActionButton readCommentsFab;

    // Overrides
    @Override
    public int getContentViewResId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public boolean autoScreenViewEnabled() {
        // This class sends the screen view explicitly from the GetVideoDetail case of onResponse,
        // using the detail's GA value.
        return false;
    }

    @Override
    public int enabledTrackersForScreenView() {
        return 17;
    }

    @Override
    public Object screenViewDataForTracker(int tracker_id, @Nullable Object object) {
        // For tracker 16, a String is wrapped in a Bundle under item_name; for tracker 1, it is
        // returned as is. Non-String values and other ids give null, e.g. (16, "clip") yields a
        // Bundle with item_name "clip", while (1, 7) yields null.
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
        // Three independent requests, whose replies can return in any order and are each handled
        // by tag in onResponse. The ticket request is skipped when the internal game is disabled.
        super.fetchActivityData();
        fetchVideoDetail();
        fetchGetRelatedVideosData(Integer.MIN_VALUE);
        fetchCompetitionTickets();
    }

    @Override
    public void addActivityPersistantListeners() {
        super.addActivityPersistantListeners();

        // Registration is skipped when no CompetitionManager instance exists.
        // removeActivityPersistantListeners mirrors this step on the same singleton.
        CompetitionManager manager = CompetitionManager.getInstance();
        if (manager != null)
            manager.addListener(this);
        // Add listeners that stays active as long as this Activity is Alive and Kicking :)
    }

    @Override
    public void removeActivityPersistantListeners() {
        super.removeActivityPersistantListeners();

        // Unregisters from the same singleton, guarded the same way against a missing instance.
        CompetitionManager manager = CompetitionManager.getInstance();
        if (manager != null)
            manager.removeListener(this);
        // Remove listeners that was kept alive as long as this Activity was alive and kicking :(
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        // updateIMAPlayerFragment replaces the fragment in this same container id.
        IMAPlayerFragmentContainer = findViewById(R.id.IMAPlayerFragmentContainer);
        metaDataContainer = findViewById(R.id.metaDataContainer);
        title = findViewById(R.id.title);
        headline = findViewById(R.id.headline);

        readCommentsFab = findViewById(R.id.readCommentsFab);

        // The listener reads cid at click time, from whatever detail data is stored then.
        readCommentsFab.setOnClickListener(new ReadCommentsClickListener());

        // Initialize and make connections with components in the content of the activity only when it is created
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new RecyclerViewTouchListener();
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        // onResponse looks this adapter up by class and returns early on null, so detail, ticket
        // and related-video handling all depend on this type.
        return new SimpleContentRecyclerAdapter(this);
    }

    @Override
    public List<AbstractScheduledTask> getScheduledRunnableList() {
        // The base class's tasks are kept and one is added to them; a null list from super becomes
        // an empty one.
        List<AbstractScheduledTask> scheduledTaskList = super.getScheduledRunnableList();
        if (scheduledTaskList == null) scheduledTaskList = new ArrayList<>();

        // Add tasks to the Scheduled Task List
        DelayedTask.DelayedTaskBuilder delayedTaskBuilder = new DelayedTask.DelayedTaskBuilder(VideoWatchScheduledRunnableTag, getClass().getSimpleName());

        // 5-second delay, run off the main looper. The request tag must match the name used by
        // fetchVideoDetail and getDetailJsonRequestApiName. With this activity as listener, its
        // ticks reach scheduledRunnableTick.
        delayedTaskBuilder
                .setTimeUnit(TimeUnit.SECONDS)
                .setDelay(5L)
                .setScheduleType(AbstractScheduledTask.ScheduleType.REQUEST_ON_RESPONSE)
                .setRequestTag("GetVideoDetail").setShouldRunOnMainLooper(false).setListener(this);

        scheduledTaskList.add(delayedTaskBuilder.build());

        return scheduledTaskList;
    }
    @Override
    public void scheduledRunnableTick(String identifier, String identifierGroup, AbstractScheduledTask task) {
        super.scheduledRunnableTick(identifier, identifierGroup, task);
        // identifier must be non-null. Every task in the list shares this callback, so only the
        // watch task's identifier is acted on.
        if (identifier.equalsIgnoreCase(VideoWatchScheduledRunnableTag)) {
            ContentHelper.ContentDetail contentInfo = getContentDetail();

            // Sent only when the internal game is enabled and the content id is neither null nor
            // empty.
            if (AppPackageInfo.getInstance().isInternalGameEnabled()) {
                String videoId = contentInfo.content;
                if (videoId != null && !videoId.isEmpty()) {
                    sendEventOnInternalGame(competitionEventName, videoId);
                }
            }
        }
    }

    @Override
    public ObsalioEvent getObsalioEvent() {
        // The id is read from the fetched detail, not from getContentDetail(). When that detail
        // yields no id, null is returned instead of an event.
        String contentId = JsonUtils.getString("id", getFetchedDetailData());

        if (contentId != null) {
            ObsalioVideoWatchEvent obsalioVideoWatchEvent = new ObsalioVideoWatchEvent();
            obsalioVideoWatchEvent.setVideoId(contentId);

            return obsalioVideoWatchEvent;
        }

        return null;
    }

    // Competition
    @Override
    public void onCompetitionUserPointsChanged(@Nullable String requestTag) {
        // Both points changes and ticket-count changes refresh the tickets;
        // fetchCompetitionTickets itself does nothing while the internal game is disabled.
        fetchCompetitionTickets();
    }

    // Competition
    @Override
    public void onCompetitionMemberTicketsNumberChanged() {
        fetchCompetitionTickets();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new configuration's orientation decides visibility through updateInterface.
        updateInterface(newConfig.orientation);
    }

    // Override if change is needed
    @Override
    public String getDetailJsonRequestApiName() {
        // Must stay equal to the API name in fetchVideoDetail, the delayed task's request tag and
        // the matching onResponse case.
        return "GetVideoDetail";
    }

    // Private Methods
    // Change to public if needed
    private void fetchVideoDetail() {
        ContentHelper.ContentDetail contentInfo = getContentDetail();

        TreeMap<String, String> parameters = new TreeMap<>();
        // TreeMap keeps parameters ordered by key; the id comes from the same getContentDetail()
        // source as the related-videos request.
        parameters.put("id", contentInfo.content);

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

        // Requests the page after currentPage; currentPage 4 sends page "5" with isLoadingMore
        // "true".
        fetchGetRelatedVideosData(currentPage + 1);
    }
    public void fetchGetRelatedVideosData(int pageNumber) {
        ContentHelper.ContentDetail contentDetail = getContentDetail();

        TreeMap<String, String> parameters = new TreeMap<>();
        // Related videos are keyed by vId, whereas the detail request uses id; both carry the same
        // content id.
        parameters.put("vId", contentDetail.content);

        // Integer.MIN_VALUE marks the first request, sent without paging parameters
        if (pageNumber != Integer.MIN_VALUE) {
            parameters.put("page", String.valueOf(pageNumber));
            parameters.put("isLoadingMore", String.valueOf(true));
        }

        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("GetRelatedVideos", parameters, this);
        RequestQueueManager.getInstance().add(request);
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
    private void fetchCompetitionTickets() {
        // Nothing is requested while the internal game is disabled. Without a CompetitionManager
        // the request is still queued, with null parameters.
        if (AppPackageInfo.getInstance().isInternalGameEnabled()) {
            CompetitionManager competitionManager = CompetitionManager.getInstance();
            TreeMap<String, String> requestParams = (competitionManager != null) ? competitionManager.buildRequestParams() : null;
            RequestQueueManager.getInstance().add(ApiManager.getReadyInstance().buildSimpleRequest("GetCompetitionTickets", requestParams, this));
        }
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        // super.onResponse runs before the tag check, so the base class sees every reply,
        // including those ignored here.
        super.onResponse(response, tag, bodyParams, queryParams);
        if (! (tag instanceof String)) return;

        SimpleContentRecyclerAdapter adapter = getRecyclerAdapterAs(SimpleContentRecyclerAdapter.class);
        // This early return also skips the GetVideoDetail case, so metadata, the player and both
        // events depend on the adapter being present.
        if (adapter == null) return;

        switch ((String)tag) {
            case "GetVideoDetail":
                if (response instanceof ItemList) {
                    ItemList videoDetailList = (ItemList) response;
                    // Only the first detail item is used. An empty list updates nothing and sends
                    // neither the screen view nor the Obsalio event.
                    if (!videoDetailList.isEmpty()) {
                        Object videoDetail = videoDetailList.get(0);
                        updateMetaData(videoDetail);
                        // Every detail reply builds a new player fragment, replacing any fragment
                        // already in the container.
                        updateIMAPlayerFragment(videoDetail);

                        // The GA value goes to the enabled screen-view trackers;
                        // autoScreenViewEnabled returns false, so this is where this class sends
                        // its screen view.
                        sendScreenViewDataOnEnabledTrackers(JsonUtils.getString("GA", videoDetail));
                        // send this data on the trackers that understand screen view event
                        sendObsalioEvent();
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
                // A reply that isFirstPage reports as the first page goes to setContentData; later
                // pages go to addContentData. Both are followed by a redraw.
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
    private void updateIMAPlayerFragment(Object videoDetail) {
        VideoFragment fragment = new VideoFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.IMAPlayerFragmentContainer, fragment);
        // commit() only schedules the transaction, so loadVideo below reaches the fragment before
        // it is attached; VideoFragment has to accept the detail in that state.
        fragmentTransaction.commit();

        fragment.loadVideo(videoDetail);
    }

    // Listeners
    public class RecyclerViewTouchListener extends BaseItemTouchListener {
        @Override
        public void onSingleTapUp(int adapterType, boolean isSection, Section section, int position, Object item) {
            super.onSingleTapUp(adapterType, isSection, section, position, item);
            // Navigation happens only when the tapped item has a url; super has already handled
            // the tap.
            String optionalRequestUrl = JsonUtils.getString("url", item);
            if (optionalRequestUrl != null) {
                ContentNavigator.navigateToContent(VideoDetailActivity.this, optionalRequestUrl);
            }
        }

        @Override
        public Bundle getBundle(int adapterType, boolean isSection, Section section, int position, Object data) {
            Bundle bundle = new Bundle();
            // The item position serves as the item name: position 3 gives item_name "3" with
            // item_category "VideoDetail".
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
}

/*
 * Shows a live commentary summary in two embedded fragments and refreshes it every ten seconds
 * while the activity's temporary listeners are attached. addActivityTemporaryListeners posts an
 * UpdateRunnable on a main-thread handler; each run queues a GetLiveCommentaryDetail request and
 * reschedules itself, until removeActivityTemporaryListeners removes the callbacks. Each non-empty
 * reply makes both fragments refetch their own data and sends an analytics event built from the
 * fetched detail. The floating button opens the comments for the content id found in that detail.
 */
package net.caldalor.maksapp.activity.detail;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obsalio.ObsalioEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import app.net.ApiManager;
import request.ApiRequest;
import queue.RequestQueueManager;
import data.DataMap;
import model.ItemList;
import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.fcm.obsalio.ObsalioLiveCommentaryEvent;
import net.caldalor.maksapp.fragment.transparent.JsonRequestFragment;

/**
 * LiveCommentaryDetailActivity is responsible for displaying summary of the correspondent live commentary content.
 * It refreshes the summary periodically and opens the comments of the content from its button.
 *
 * @see DetailActivity
 */
public class LiveCommentaryDetailActivity extends DetailActivity {

    /**
     * Delay between refresh runs in milliseconds: 10 * 1000 = 10,000, that is ten seconds.
     */
    private static final long UPDATE_INTERVAL = 10 * 1000;

    private FloatingActionButton readCommentsFab;

    /**
     * Found by container id in makeContentViewConnections, and refreshed only when they are
     * JsonRequestFragment instances.
     */
    private Fragment summaryFragment;
    private Fragment tabsFragment;

    private Handler handler;
    private UpdateRunnable updateRunnable;

    /**
     * Static accessor that UpdateRunnable uses to reach the handler for rescheduling.
     */
    public static Handler getHandler(LiveCommentaryDetailActivity activity) {
        return activity.handler;
    }

    /**
     * Fragments of any other type, or null ones, are skipped.
     */
    private void notifyFragmentsToUpdate() {
        if (summaryFragment instanceof JsonRequestFragment) {
            ((JsonRequestFragment) summaryFragment).fetchFragmentData();
        }
        if (tabsFragment instanceof JsonRequestFragment) {
            ((JsonRequestFragment) tabsFragment).fetchFragmentData();
        }
    }

    @Override
    public void addActivityTemporaryListeners() {
        super.addActivityTemporaryListeners();

        // The handler and runnable are created once and reused, so removeCallbacks later removes
        // the same runnable. post runs the first refresh right away instead of after the interval.
        if (updateRunnable == null) {
            updateRunnable = new UpdateRunnable();
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(updateRunnable);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_live_commentary_detail;
    }

    @Override
    public String getDetailJsonRequestApiName() {
        return "GetLiveCommentaryDetail";
    }

    /**
     * Returns null when no detail has been fetched or when matchDate2 does not parse as yyyy-MM-dd
     * HH:mm:ss; the match id and team names are copied as strings.
     */
    @Override
    public ObsalioEvent getObsalioEvent() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("tr", "TR"));

        ObsalioEvent event = null;

        DataMap map = getFetchedDetailData();
        if (map != null) {
            try {
                Date matchDate = simpleDateFormat.parse(JsonUtils.getString("matchDate2", map));
                String matchId = JsonUtils.getString("matchId", map);
                String homeTeamNameId = JsonUtils.getString("team1Name", map);
                String foreignTeamNameId = JsonUtils.getString("team2Name", map);

                ObsalioLiveCommentaryEvent liveCommentaryEvent = new ObsalioLiveCommentaryEvent();
                liveCommentaryEvent.setMatchDate(matchDate);
                liveCommentaryEvent.setMatchId(matchId);
                liveCommentaryEvent.setTeam1Name(homeTeamNameId);
                liveCommentaryEvent.setTeam2Name(foreignTeamNameId);

                event = liveCommentaryEvent;
            } catch (ParseException e) {
                // No event is sent when the match date can't be parsed
            }
        }

        return event;
    }

    /**
     * The share url comes from the share_url field of the fetched detail.
     */
    @Override
    public String getShareActionUrl() {
        return JsonUtils.getString("share_url", getFetchedDetailData());
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String adZoneKey) {
        return false;
    }

    @Override
    public boolean isShareActionEnabled() {
        return true;
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        summaryFragment = getSupportFragmentManager().findFragmentById(R.id.activity_live_commentary_detail_summary_container);
        tabsFragment = getSupportFragmentManager().findFragmentById(R.id.activity_live_commentary_detail_tabs_container);

        readCommentsFab = findViewById(R.id.activity_live_commentary_detail_read_comment_fab);

        readCommentsFab.setOnClickListener(new ReadCommentsClickListener());
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        // Empty lists and non-list replies trigger neither the fragment refresh nor the event.
        if (((String) tag).equalsIgnoreCase("GetLiveCommentaryDetail")) {
            if (response instanceof ItemList && !((ItemList) response).isEmpty()) {
                notifyFragmentsToUpdate();
                sendObsalioEvent();
            }
        }
    }

    @Override
    public void removeActivityTemporaryListeners() {
        super.removeActivityTemporaryListeners();

        // Removes every pending UpdateRunnable post, which ends the refresh loop until listeners
        // are added again.
        handler.removeCallbacks(updateRunnable);
    }

    /**
     * Uses the same api name that getDetailJsonRequestApiName returns, with the content id under
     * macId, so its replies reach the onResponse branch that refreshes the fragments.
     */
    public void updateLiveCommentarySummary() {
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("macId", getContentDetail().content);

        ApiRequest jsonRequestQueue = ApiManager.getReadyInstance().buildSimpleRequest("GetLiveCommentaryDetail", parameters, this);
        RequestQueueManager.getInstance().add(jsonRequestQueue);
    }

    public class ReadCommentsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // No comments screen opens until a detail containing a cid has been fetched.
            String contentId = JsonUtils.getString("cid", getFetchedDetailData());

            if (contentId != null) {
                startReadCommentsActivity(contentId);
            }
        }
    }

    /**
     * Self-rescheduling refresh: it queues the request first, then posts itself again on the same
     * handler after UPDATE_INTERVAL.
     */
    public class UpdateRunnable implements Runnable {

        @Override
        public void run() {
            updateLiveCommentarySummary();

            getHandler(LiveCommentaryDetailActivity.this).postDelayed(this, UPDATE_INTERVAL);
        }
    }
}

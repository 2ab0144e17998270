/*
 * Shows one news item: it requests the item's detail by its content id and, when that answer
 * arrives, fills adapter slots, may request related news, and switches the header between a
 * Dailymotion player and a large image. Answers come back through onResponse and are routed by the
 * string tag each request was built with, so the tag constants link every request to its handling.
 * The player is created asynchronously; dmPlayerSetupListener marks the one setup whose result may
 * be placed, and destroyDMPlayer both releases the current view and invalidates any pending setup.
 * Inner listener classes reach the activity's private state through the static helper methods.
 */
package net.caldalor.maksapp.activity.detail;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dailymotion.player.android.sdk.Dailymotion;
import com.dailymotion.player.android.sdk.Orientation;
import com.dailymotion.player.android.sdk.PlayerParameters;
import com.dailymotion.player.android.sdk.PlayerView;
import com.dailymotion.player.android.sdk.ScaleMode;
import com.dailymotion.player.android.sdk.listeners.AdListener;
import com.dailymotion.player.android.sdk.listeners.PlayerListener;
import com.dailymotion.player.android.sdk.listeners.VideoListener;
import com.dailymotion.player.android.sdk.webview.error.PlayerError;
import com.dailymotion.player.android.sdk.webview.events.PlayerEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obsalio.ObsalioEvent;

import request.ApiRequest;
import app.net.ApiManager;
import queue.RequestQueueManager;
import json.JsonUtils;
import listener.OnItemSingleTapUpListener;
import listener.ActivityTapListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.adapter.recycler.NewsDetailRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;
import net.caldalor.maksapp.fcm.obsalio.ObsalioNewsReadEvent;
import net.caldalor.maksapp.helpers.NetworkTypeHelper;

public class NewsDetailActivityV2 extends DetailActivity {
    /**
     * Request tag for the detail call; fetchNewsDetail builds with it, getDetailJsonRequestApiName
     * returns it, and onResponse matches it to run the full refresh.
     */
    private static final String GetNewsDetail = "GetNewsDetail";

    /**
     * Tag for the related-news call; its response only fills adapter slot 5.
     */
    private static final String GetRelatedNews = "GetRelatedNews";

    private static final String GetPremiumBanner = "GetPremiumBanner";

    /**
     * Compared with the time passed to onVideoTimeChange: a value of 1 leaves the close button as
     * it is, while 2 or more shows it.
     */
    private static final long DM_VIDEO_CLOSE_THRESHOLD = 2;

    /**
     * Static and public, so all instances and outside code share one parser for year-month-day
     * timestamps with 24-hour time in the Turkish locale.
     */
    public static final SimpleDateFormat readFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", new Locale("tr", "TR"));

    private static final SimpleDateFormat writeFormat = new SimpleDateFormat(
            "dd.MM.yyyy HH:mm", new Locale("tr", "TR"));

    /**
     * Premium banner, which gets a new load only while it has no response info yet; see
     * updateGoogleMobileAdsPremiumAd.
     */
    private AdView googleMobileAdsPremiumAd;

    private MotionLayout motionLayout;

    private RelativeLayout visualContainer;

    private SimpleDraweeView newsImageView;

    /**
     * Set only by a successful setup that is still current, and kept until destroyDMPlayer pauses,
     * detaches and destroys it.
     */
    private PlayerView dmPlayerView;

    // The setup whose player is placed when it succeeds. A newer setup or destroyDMPlayer replaces it.
    private DmPlayerSetupListener dmPlayerSetupListener;

    /**
     * Hidden by destroyDMPlayer and when an ad starts, and shown once playback time reaches
     * DM_VIDEO_CLOSE_THRESHOLD.
     */
    private ImageButton dmPlayerCloseButton;


    //region override method region

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void fetchActivityData() {
        // super runs first, then the detail request is queued; its answer arrives later in
        // onResponse with the GetNewsDetail tag.
        super.fetchActivityData();
        fetchNewsDetail();
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        // Everything below reads getFetchedDetailData, so it runs only after the superclass has
        // handled the response.
        super.onResponse(response, tag, bodyParams, queryParams);

        // Non-String tags get nothing beyond the superclass handling.
        if (tag instanceof String) {

            String requestTagName = (String) tag;

            // Collects the adapter slots this response feeds; it stays empty for unknown tags,
            // which skips the adapter update.
            List<Integer> adapterDataUpdateIndexList = new ArrayList<>();

            switch (requestTagName) {
                case GetNewsDetail:
                    // Called on every detail response, but the method only loads an ad when the
                    // banner has none yet.
                    updateGoogleMobileAdsPremiumAd(null);
                    // The same detail response is handed to both slots 3 and 4; the adapter
                    // decides what each slot takes from it.
                    adapterDataUpdateIndexList.add(3);
                    adapterDataUpdateIndexList.add(4);


                    // Queued before the view reset; because the request is asynchronous, its
                    // GetRelatedNews answer lands in a later onResponse call.
                    fetchRelatedNews();
                    // The reset comes before updateMotionLayoutInnerItems, so the scroll position,
                    // image and motion state of a previous item do not carry into the new header.
                    resetWidgetStates();
                    updateMotionLayoutInnerItems();

                    // A missing or empty GA path sends no screen view; otherwise the path goes to
                    // the trackers, which build their payload through screenViewDataForTracker.
                    String gaPath = JsonUtils.getString("GA", getFetchedDetailData());
                    if (gaPath != null && !gaPath.isEmpty()) {
                        sendScreenViewDataOnEnabledTrackers(gaPath);
                    }

                    sendObsalioEvent();
                    break;

                case GetRelatedNews:
                    // Related news only refreshes slot 5 and leaves the detail slots untouched.
                    adapterDataUpdateIndexList.add(5);
                    break;


                default:
                    break;
            }

            if (!adapterDataUpdateIndexList.isEmpty()) {
                NewsDetailRecyclerAdapter newsDetailRecyclerAdapter = getRecyclerAdapterAs(NewsDetailRecyclerAdapter.class);
                if (newsDetailRecyclerAdapter != null) {
                    for (Integer index : adapterDataUpdateIndexList) {
                        // Each slot gets the whole response object, then a single
                        // notifyDataSetChanged redraws all slots at once.
                        newsDetailRecyclerAdapter.setData(response, index);
                    }
                    newsDetailRecyclerAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public ObsalioEvent getObsalioEvent() {
        // Stays null unless cats is a non-empty collection, and a null here makes the method
        // return null below.
        List<String> categories = null;
        Object categoriesObject = JsonUtils.getList("cats", getFetchedDetailData());
        if (categoriesObject instanceof Collection) {
            Collection categoriesObjectCollection = (Collection) categoriesObject;
            if (!categoriesObjectCollection.isEmpty()) {
                categories = new ArrayList<>();
                for (Iterator categoriesIterator = categoriesObjectCollection.iterator(); categoriesIterator.hasNext(); ) {
                    Object rawCategoryObj = categoriesIterator.next();
                    // Each entry contributes its id string; for example, cats [{id: "5"}, {id:
                    // "9"}] gives ["5", "9"].
                    categories.add(JsonUtils.getString("id", rawCategoryObj));
                }
            }
        }
        String currentContentId = JsonUtils.getString("id", getFetchedDetailData());
        // An event is built only when the item has an id and at least one category; an empty or
        // absent cats list yields null.
        if (currentContentId != null && categories != null) {
            ObsalioNewsReadEvent newsReadEvent = new ObsalioNewsReadEvent();
            newsReadEvent.setNewsId(currentContentId);
            newsReadEvent.setCategory(categories);
            return newsReadEvent;
        }

        return null;
    }

    @Override
    public Object screenViewDataForTracker(int trackerMask, @Nullable Object contentPath) {
        if (contentPath instanceof String && !(((String) contentPath).isEmpty())) {
            String path = (String) contentPath;

            // Mask 1 gets the bare path string and mask 16 gets a Bundle; any other mask, or a
            // non-String or empty path, gets null.
            if (trackerMask == 1) {
                return path;
            } else if (trackerMask == 16) {
                Bundle paramsBundle = new Bundle();
                paramsBundle.putString("item_name", path);
                // True when the network type equals NetworkTypeHelper.defaultNetworkType, the same
                // test that fetchNewsDetail sends as is_expensive_con.
                paramsBundle.putBoolean("is_expensive_con", NetworkTypeHelper.getNetworkType(this) == NetworkTypeHelper.defaultNetworkType);
                return paramsBundle;
            }
        }
        return null;
    }

    /**
     * The bits returned here match the two branches handled in screenViewDataForTracker; a mask
     * outside them would get null there.
     */
    @Override
    public int enabledTrackersForScreenView() {
        // Tracker masks 1 and 16
        return 17;
    }

    @Override
    public String getDetailJsonRequestApiName() {
        return GetNewsDetail;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_news_detail_v2;
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new NewsDetailRecyclerAdapter(this);
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new ActivityTapListener(this);
    }

    @Override
    public boolean isShareActionEnabled() {
        return true;
    }

    @Override
    public String getShareActionUrl() {
        return JsonUtils.getString("url", getFetchedDetailData());
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        googleMobileAdsPremiumAd = findViewById(R.id.activity_news_detail_recycler_ad);

        motionLayout = findViewById(R.id.activity_news_detail_v2_motion);

        visualContainer = findViewById(R.id.activity_news_detail_v2_visual_container);

        newsImageView = findViewById(R.id.activity_news_detail_v2_visual_container_image);

        dmPlayerCloseButton = findViewById(R.id.activity_news_detail_v2_visual_container_close_player);
        // The close button is wired once here, and destroyDMPlayer uses this field without a null
        // check, so views must be connected before any player code runs.
        dmPlayerCloseButton.setOnClickListener(new DmCloseClickListener());

        FloatingActionButton commentsFab = findViewById(R.id.activity_news_detail_v2_fab_chat);
        commentsFab.setOnClickListener(new CommentsClickListener());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only pauses; the view stays in its container, and full release happens in onDestroy.
        if (dmPlayerView != null) {
            dmPlayerView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releasing here also clears dmPlayerSetupListener, so a setup that finishes after
        // destruction destroys its own view instead of placing it.
        destroyDMPlayer();
    }
    //endregion

    //region private method region
    private void fetchRelatedNews() {
        // The related-news request goes out only when the detail data flags isOtherNewsEnabled as
        // Y.
        if (isOtherNewsEnabled()) {
            fetchInternalRelatedNews();
        }
    }

    private void fetchInternalRelatedNews() {
        TreeMap<String, String> requestParams = new TreeMap<>();
        // Keyed by hId with the same content id that the detail request sends as id.
        requestParams.put("hId", getContentDetail().content);

        ApiRequest relatedNewsApiRequest = ApiManager.getReadyInstance().buildSimpleRequest(GetRelatedNews, requestParams, NewsDetailActivityV2.this);
        RequestQueueManager.getInstance().add(relatedNewsApiRequest);
    }

    private void fetchNewsDetail() {
        TreeMap<String, String> requestParams = new TreeMap<>();
        requestParams.put("id", getContentDetail().content);
        // A TreeMap keeps the parameters sorted by key, so requests with equal values always list
        // them in the same order.
        requestParams.put("os", "android");

        int netInformation = NetworkTypeHelper.getNetworkType(this);
        // Sent as the string "true" or "false"; the same network test later decides between video
        // and image in updateVisualContainer, where the "true" case gets the image only.
        String netInformationString = netInformation == NetworkTypeHelper.defaultNetworkType ? "true" : "false";
        requestParams.put("is_expensive_con", netInformationString);

        ApiRequest newsDetailRequest = ApiManager.getReadyInstance().buildSimpleRequest(GetNewsDetail, requestParams, NewsDetailActivityV2.this);

        RequestQueueManager.getInstance().add(newsDetailRequest);
    }

    private void resetWidgetStates() {
        // Made visible with its actual image reset; if the new item has no image_big,
        // updateNewsImageView leaves it this way.
        newsImageView.setVisibility(View.VISIBLE);
        newsImageView.setActualImageResource(0);
        // Uses the inherited recyclerView, so a new item starts at its first row.
        recyclerView.scrollToPosition(0);
        // Returns the motion layout to its start state before a scene is loaded for the new item.
        motionLayout.transitionToStart();
    }

    private void updateMotionLayoutInnerItems() {
        updateVisualContainer();
    }

    private void updateVisualContainer() {
        // Any player from the previous item is released first, whichever branch follows.
        destroyDMPlayer();

        String videoId = JsonUtils.getString("dailymotion_id", getFetchedDetailData());

        // Video needs a non-empty dailymotion_id and a network type other than defaultNetworkType;
        // for example, an id together with the default network type falls back to the image and
        // the controls-gone scene.
        if (videoId != null && !videoId.isEmpty() && NetworkTypeHelper.getNetworkType(this) != NetworkTypeHelper.defaultNetworkType) {
            // The scene is swapped before the player exists, because the player arrives later
            // through DmPlayerSetupListener.
            changeLayoutDescription(R.xml.activity_news_detail_motion_scene_v2_controls_visible);
            createAndPlaceDmPlayerForVideoId(videoId);
        } else {
            changeLayoutDescription(R.xml.activity_news_detail_motion_scene_v2_controls_gone);
            updateNewsImageView();
        }
    }

    private void updateNewsImageView() {
        String imageUrl = JsonUtils.getString("image_big", getFetchedDetailData());

        // A missing or empty image_big leaves the view as resetWidgetStates set it.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            newsImageView.setImageURI(imageUrl);
            newsImageView.setVisibility(View.VISIBLE);
        }
    }

    private void changeLayoutDescription(int xmlSceneId) {
        // Null before makeContentViewConnections has run, in which case the scene stays unchanged.
        if (motionLayout != null) {
            motionLayout.loadLayoutDescription(xmlSceneId);
        }
    }

    private void createAndPlaceDmPlayerForVideoId(String videoId) {
        createDmPlayerForVideoId(videoId);
    }

    private void createDmPlayerForVideoId(String videoId) {
        // Releases the previous view and invalidates any pending setup before a new listener
        // becomes the current one.
        destroyDMPlayer();

        // If the dm_id resource is missing, the exception is swallowed before a listener is
        // stored, so no player is created and no setup is left pending.
        try {
            String dmPlayerApiKey = getResources().getString(R.string.dm_id);

            PlayerParameters dmParams = generateDMPlayerParams();
            // Stored before createPlayer so that the success callback can check it is still the
            // current setup.
            dmPlayerSetupListener = new DmPlayerSetupListener();
            Dailymotion.INSTANCE.createPlayer(
                    this,
                    dmPlayerApiKey,
                    videoId,
                    null,
                    dmParams,
                    new DmPlayerListener(),
                    new DmVideoListener(),
                    new DmAdListener(),
                    dmPlayerSetupListener);

        } catch (Resources.NotFoundException exp) {

        }
    }

    /**
     * The close button is hidden even when no player exists. The player is paused, detached from
     * its parent, destroyed and then nulled in that order, so a later call finds nothing to
     * release. A setup still in progress is dropped, so its player is never placed.
     */
    private void destroyDMPlayer() {
        // Hidden first, so the button is never shown for a player that is about to go away.
        dmPlayerCloseButton.setVisibility(View.GONE);
        // Cleared even when no view exists, which covers a setup that has not finished yet.
        dmPlayerSetupListener = null;

        if (dmPlayerView != null) {
            dmPlayerView.pause();

            ViewParent dmPlayerViewParentNullable = dmPlayerView.getParent();
            // Detaching before destroy keeps the container free of a destroyed view; the
            // instanceof test already rules out null.
            if (dmPlayerViewParentNullable != null && dmPlayerViewParentNullable instanceof ViewGroup) {
                ViewGroup dmPlayerViewParentNonNull = (ViewGroup) dmPlayerViewParentNullable;
                dmPlayerViewParentNonNull.removeView(dmPlayerView);
            }

            dmPlayerView.destroy();
            dmPlayerView = null;
        }
    }

    private void placeDMPlayer() {
        if (dmPlayerView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );

            // The player fills the container, and updateNewsImageView then loads image_big, so the
            // image is set whenever one exists, even with video.
            visualContainer.addView(dmPlayerView, layoutParams);

            updateNewsImageView();
        }
    }

    private PlayerParameters generateDMPlayerParams() {
        // Positional constructor arguments; apart from nulls, booleans and a zero long, they make
        // the player fit the video to the view and use portrait orientation.
        return new PlayerParameters(
                null,
                ScaleMode.Fit.INSTANCE,
                true,
                0L,
                false,
                true,
                Orientation.Portrait.INSTANCE
        );
    }

    private void updateGoogleMobileAdsPremiumAd(Object allowMultipleAdsModifier) {
        // Loads only when the banner exists, is not already loading and has no response info, so
        // later detail responses do not reload a banner that has already answered.
        if (googleMobileAdsPremiumAd != null
                && !googleMobileAdsPremiumAd.isLoading()
                && googleMobileAdsPremiumAd.getResponseInfo() == null) {

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

            // Targeting loc is added only when getRecyclerAdapterAs yields an
            // AdmostRecyclerAdapter; otherwise the request carries no custom targeting.
            AdmostRecyclerAdapter admostRecyclerAdapter = getRecyclerAdapterAs(AdmostRecyclerAdapter.class);
            if (admostRecyclerAdapter != null) {
                adRequestBuilder.addCustomTargeting("loc", admostRecyclerAdapter.getAdContextName());
            }

            googleMobileAdsPremiumAd.loadAd(adRequestBuilder.build());
        }
    }

    private boolean isOtherNewsEnabled() {
        // Reads the fetchedDetailData field directly; the comparison ignores case, so "Y" and "y"
        // give true, while "N" or a missing key give false.
        String value = JsonUtils.getString("isOtherNewsEnabled", fetchedDetailData);
        if (value != null) {
            return value.equalsIgnoreCase("Y");
        }
        return false;
    }

    //endregion

    //region Listeners region
    public class CommentsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Comments are opened for the item's cid value from the detail data.
            startReadCommentsActivity(JsonUtils.getString("cid", getFetchedDetailData()));
        }
    }

    public class DmPlayerListener implements PlayerListener {
        @Override
        public void onFullscreenExit(@NonNull PlayerView playerView) {

        }

        @Override
        public void onFullscreenRequested(@NonNull DialogFragment dialogFragment) {
            // Fullscreen is the only player event handled here; the SDK's dialog is shown with the
            // activity's fragment manager under a fixed tag.
            dialogFragment.show(getSupportFragmentManager(), "dmPlayerFullscreenFragment");
        }

        @Override
        public void onPlayerCriticalPathReady(@NonNull PlayerView playerView) {

        }

        @Override
        public void onPlayerEnd(@NonNull PlayerView playerView) {

        }

        @Override
        public void onPlayerError(@NonNull PlayerView playerView, @NonNull PlayerError playerError) {

        }

        @Override
        public void onPlayerPlaybackPermission(@NonNull PlayerView playerView, @NonNull PlayerEvent.PlaybackPermission playbackPermission) {

        }

        @Override
        public void onPlayerPlaybackSpeedChange(@NonNull PlayerView playerView, @NonNull PlayerEvent.PlaybackSpeedChange playbackSpeedChange) {

        }

        @Override
        public void onPlayerScaleModeChange(@NonNull PlayerView playerView, @NonNull String s) {

        }

        @Override
        public void onPlayerStart(@NonNull PlayerView playerView) {

        }

        @Override
        public void onPlayerVideoChange(@NonNull PlayerView playerView, @NonNull PlayerEvent.VideoChange videoChange) {

        }

        @Override
        public void onPlayerVolumeChange(@NonNull PlayerView playerView, long l, boolean b) {

        }
    }

    public class DmPlayerSetupListener implements Dailymotion.PlayerSetupListener {
        @Override
        public void onPlayerSetupSuccess(@NonNull PlayerView playerView) {
            // A player set up for an item already replaced, or for a destroyed activity, is
            // released without being placed.
            if (this != dmPlayerSetupListener) {
                playerView.destroy();
                return;
            }
            // The view is stored before placeDMPlayer runs, because placeDMPlayer does nothing
            // while dmPlayerView is null.
            setDmPlayerView(NewsDetailActivityV2.this, playerView);
            placeDmPlayerOf(NewsDetailActivityV2.this);
        }

        @Override
        public void onPlayerSetupFailed(@NonNull PlayerError playerError) {

        }
    }

    /**
     * Static access point that lets the inner listeners write the outer activity's private
     * dmPlayerView.
     */
    public static void setDmPlayerView(NewsDetailActivityV2 activityInstance, PlayerView value) {
        activityInstance.dmPlayerView = value;
    }

    public class DmVideoListener implements VideoListener {
        @Override
        public void onVideoBuffering(@NonNull PlayerView playerView) {

        }

        @Override
        public void onVideoDurationChange(@NonNull PlayerView playerView, long l) {

        }

        @Override
        public void onVideoEnd(@NonNull PlayerView playerView) {

        }

        @Override
        public void onVideoPause(@NonNull PlayerView playerView) {

        }

        @Override
        public void onVideoPlay(@NonNull PlayerView playerView) {

        }

        @Override
        public void onVideoPlaying(@NonNull PlayerView playerView) {

        }

        @Override
        public void onVideoProgress(@NonNull PlayerView playerView, long l) {

        }

        @Override
        public void onVideoQualitiesReady(@NonNull PlayerView playerView, @NonNull List<String> list) {

        }

        @Override
        public void onVideoQualityChange(@NonNull PlayerView playerView, @NonNull String s) {

        }

        @Override
        public void onVideoSeekEnd(@NonNull PlayerView playerView, long l) {

        }

        @Override
        public void onVideoSeekStart(@NonNull PlayerView playerView, long l) {

        }

        @Override
        public void onVideoStart(@NonNull PlayerView playerView) {

        }

        @Override
        public void onVideoSubtitlesChange(@NonNull PlayerView playerView, @NonNull String s) {

        }

        @Override
        public void onVideoSubtitlesReady(@NonNull PlayerView playerView, @NonNull List<String> list) {

        }

        @Override
        public void onVideoTimeChange(@NonNull PlayerView playerView, long time) {
            // Runs on every qualifying update, so after an ad start hides the button, the next
            // time change at or past the threshold shows it again.
            if (time >= DM_VIDEO_CLOSE_THRESHOLD) {
                getDmPlayerCloseButton(NewsDetailActivityV2.this).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Static getter the inner listeners use to reach the private close button.
     */
    public static ImageButton getDmPlayerCloseButton(NewsDetailActivityV2 activityInstance) {
        return activityInstance.dmPlayerCloseButton;
    }

    public class DmCloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Releases the player and then loads the controls-gone scene, like the non-video
            // branch of updateVisualContainer but without calling updateNewsImageView.
            destroyDmPlayerOf(NewsDetailActivityV2.this);
            applyLayoutDescription(NewsDetailActivityV2.this, R.xml.activity_news_detail_motion_scene_v2_controls_gone);
        }
    }

    public class DmAdListener implements AdListener {
        @Override
        public void onAdClick(@NonNull PlayerView playerView) {

        }

        @Override
        public void onAdCompanionsReady(@NonNull PlayerView playerView) {

        }

        @Override
        public void onAdDurationChange(@NonNull PlayerView playerView, long l) {

        }

        @Override
        public void onAdEnd(@NonNull PlayerView playerView, @NonNull PlayerEvent.AdEnd adEnd) {

        }

        @Override
        public void onAdImpression(@NonNull PlayerView playerView) {

        }

        @Override
        public void onAdLoaded(@NonNull PlayerView playerView, @NonNull PlayerEvent.AdLoaded adLoaded) {

        }

        @Override
        public void onAdPause(@NonNull PlayerView playerView) {

        }

        @Override
        public void onAdPlay(@NonNull PlayerView playerView) {

        }

        @Override
        public void onAdReadyToFetch(@NonNull PlayerView playerView, @NonNull PlayerEvent.AdReadyToFetch adReadyToFetch) {

        }

        @Override
        public void onAdStart(@NonNull PlayerView playerView, @NonNull String s, @NonNull String s1) {
            // The close button disappears when an ad starts; onVideoTimeChange can show it again
            // once video time is reported.
            getDmPlayerCloseButton(NewsDetailActivityV2.this).setVisibility(View.GONE);
        }

        @Override
        public void onAdTimeChange(@NonNull PlayerView playerView, double v) {

        }
    }

    /**
     * Static bridge through which DmPlayerSetupListener runs the private placeDMPlayer.
     */
    public static void placeDmPlayerOf(NewsDetailActivityV2 activityInstance) {
        activityInstance.placeDMPlayer();
    }

    /**
     * Static bridge used by DmCloseClickListener to release the player.
     */
    public static void destroyDmPlayerOf(NewsDetailActivityV2 activityInstance) {
        activityInstance.destroyDMPlayer();
    }

    /**
     * Static bridge to changeLayoutDescription, which skips the call when motionLayout is null.
     */
    public static void applyLayoutDescription(@NonNull NewsDetailActivityV2 activityInstance, int xmlSceneId) {
        activityInstance.changeLayoutDescription(xmlSceneId);
    }
    //endregion

}

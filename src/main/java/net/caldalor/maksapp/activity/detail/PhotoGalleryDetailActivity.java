/*
 * Shows a photo gallery's detail as a recycler list whose adapter slots are filled from two API
 * responses, sends screen views as rows scroll fully into view, and saves a long-pressed photo to
 * the device gallery. fetchActivityData requests the detail and, when the internal game is
 * enabled, the competition tickets; onResponse routes each response by its request tag into an
 * adapter slot. A long press stores the row's data in itemDataToSaveImage, and saveImageToGallery
 * downloads the image from it, clearing the field in both the success and the error callback. A
 * delayed task tied to the detail request fires an internal-game event, and competition changes
 * re-fetch the tickets.
 */
package net.caldalor.maksapp.activity.detail;

import imagerequest.BitmapImageRequest;

import imagerequest.ImageUrlRequest;

import request.ApiRequest;

import app.net.ApiManager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obsalio.ObsalioEvent;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import queue.RequestQueueManager;
import json.JsonUtils;
import dialog.DialogHelper;
import competition.CompetitionListener;
import touch.BaseItemTouchListener;
import net.caldalor.mframework.widget.recycler.RecyclerTouchProcessor.LongPressListener;
import section.Section;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.adapter.recycler.PhotoGalleryDetailRecyclerAdapter;
import net.caldalor.maksapp.fcm.obsalio.ObsalioPhotoGalleryViewed;
import net.caldalor.maksapp.helpers.AppPackageInfo;
import net.caldalor.maksapp.manager.CompetitionManager;
import net.caldalor.maksapp.models.AbstractScheduledTask;
import net.caldalor.maksapp.models.DelayedTask;
import net.caldalor.mframework.base.adapter.recycler.BasePreDefinedViewRecyclerAdapter;
import net.caldalor.mframework.manager.dialog.custom.NotificationDialogFragment;
import net.caldalor.mframework.widget.recycler.RecyclerScrollProcessor;

public class PhotoGalleryDetailActivity extends DetailActivity implements RecyclerScrollProcessor.FirstVisibleItemListener, CompetitionListener
{
    /**
     * Client id of the delayed task built in getScheduledRunnableList; scheduledRunnableTick
     * compares incoming ids with it, ignoring case, to pick out this task's ticks from any parent
     * tasks.
     */
    private static final String PhotoGalleryViewedScheduledRunnableTag = "PhotoGalleryViewedScheduledRunnableTag";

    private FloatingActionButton readCommentsFab;

    private RecyclerScrollProcessor recyclerScrollProcessor;

    private String nextUri;

    private CoordinatorLayout coordinatorLayout;

    /**
     * Data of the last long-pressed row. It must be set before saveImageToGallery runs, because
     * the image URL is read from it, and both download callbacks set it back to null.
     */
    private Object itemDataToSaveImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewResId()
    {
        return R.layout.content_photo_gallery_detail;
    }

    @Override
    public void makeContentViewConnections()
    {
        super.makeContentViewConnections();
        readCommentsFab = findViewById(R.id.read_comments_fab);
        readCommentsFab.setOnClickListener(new ReadCommentsClickListener());

        coordinatorLayout = findViewById(R.id.coordinator_layout);
    }

    @Override
    public void fetchActivityData()
    {
        super.fetchActivityData();
        // Detail is requested first; the tickets call sends nothing unless the internal game is
        // enabled.
        fetchPhotoGalleryDetail();
        fetchCompetitionTickets();
    }

    @Override
    public void addActivityPersistantListeners()
    {
        super.addActivityPersistantListeners();
        // CompetitionManager.getInstance may return null, in which case no listener is registered
        // and ticket or points changes will not trigger a re-fetch; removal mirrors this check.
        CompetitionManager competitionManager = CompetitionManager.getInstance();

        if (competitionManager != null)
        {
            competitionManager.addListener(this);
        }
    }

    @Override
    public void removeActivityPersistantListeners()
    {
        super.removeActivityPersistantListeners();
        CompetitionManager competitionManager = CompetitionManager.getInstance();

        if (competitionManager != null)
        {
            competitionManager.removeListener(this);
        }
    }

    @Override
    public void addActivityTemporaryListeners()
    {
        super.addActivityTemporaryListeners();

        // The processor is created once and reused, so the instance removed in
        // removeActivityTemporaryListeners is the same one added here.
        if (recyclerScrollProcessor == null) {
            recyclerScrollProcessor = new RecyclerScrollProcessor();
            recyclerScrollProcessor.setFirstVisibleItemListener(this);
        }

        recyclerView.addOnScrollListener(recyclerScrollProcessor);
    }

    @Override
    public void onFirstVisibleItemPositionChanged(@NonNull RecyclerView recyclerView, int firstVisibleItemPosition) {}

    @Override
    public void onFirstCompletelyVisibleItemPositionChanged(@NonNull RecyclerView recyclerView, int firstCompletelyVisibleItemPosition)
    {
        // Screen views are sent from here instead of automatically. When a row becomes the first
        // completely visible one and is not a predefined view slot, its "GA" string goes to every
        // enabled tracker, and screenViewDataForTracker shapes it for each tracker.
        BasePreDefinedViewRecyclerAdapter adapter = getRecyclerAdapterAs(BasePreDefinedViewRecyclerAdapter.class);

        if (adapter != null) {
            if (!adapter.isPreDefinedViewWithViewPosition(firstCompletelyVisibleItemPosition)) {
                Object data = adapter.getItemData(firstCompletelyVisibleItemPosition);
                String ga = JsonUtils.getString("GA", data);
                sendScreenViewDataOnEnabledTrackers(ga);
            }
        }
    }

    @Override
    public void removeActivityTemporaryListeners()
    {
        super.removeActivityTemporaryListeners();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(recyclerScrollProcessor);
        }
    }

    @Nullable
    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        return new PhotoGalleryDetailRecyclerAdapter(this);
    }

    @Nullable
    @Override
    public LongPressListener getRecyclerViewOnLongPressListener()
    {
        return new RecyclerLongPressHandler();
    }

    @Nullable
    @Override
    public List<AbstractScheduledTask> getScheduledRunnableList() {
        // New tasks are appended to whatever list the parent returns, so parent tasks are kept; a
        // list is created only when the parent returns null.
        List<AbstractScheduledTask> scheduledRunnableList = super.getScheduledRunnableList();

        if (scheduledRunnableList == null) {
            scheduledRunnableList = new ArrayList<>();
        }

        DelayedTask.DelayedTaskBuilder delayedTaskBuilder = new DelayedTask.DelayedTaskBuilder(PhotoGalleryViewedScheduledRunnableTag, this.getClass().getSimpleName());
        // Configured with a 5-second delay, the REQUEST_ON_RESPONSE schedule type bound to the
        // "GetPhotoGalleryDetail" request tag, execution off the main looper, and this activity as
        // listener.
        delayedTaskBuilder.setTimeUnit(TimeUnit.SECONDS).setDelay(5L).setScheduleType(AbstractScheduledTask.ScheduleType.REQUEST_ON_RESPONSE).setRequestTag("GetPhotoGalleryDetail").setShouldRunOnMainLooper(false).setListener(this);

        scheduledRunnableList.add(delayedTaskBuilder.build());

        return scheduledRunnableList;
    }

    @Override
    public void scheduledRunnableTick(String clientId, String intentActionName, AbstractScheduledTask scheduledTask) {
        super.scheduledRunnableTick(clientId, intentActionName, scheduledTask);
        // Only this activity's delayed task gets past here. It sends a "News" event with the
        // content id, but only when the internal game is enabled and the id is non-null.
        if (clientId.equalsIgnoreCase(PhotoGalleryViewedScheduledRunnableTag)) {
            AppPackageInfo appPackageInfo = AppPackageInfo.getInstance();

            if (appPackageInfo.isInternalGameEnabled()) {
                String id = getContentDetail().content;

                if (id != null) {
                    sendEventOnInternalGame("News", id);
                }
            }
        }
    }

    @Override
    public String getDetailJsonRequestApiName() {
        return "GetPhotoGalleryDetail";
    }

    @Override
    public boolean autoScreenViewEnabled() {
        // The parent's result is ignored. Returning false leaves screen views to
        // onFirstCompletelyVisibleItemPositionChanged.
        super.autoScreenViewEnabled();
        return false;
    }

    @Override
    public boolean isShortcutsEnabled() {
        return true;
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
    public ObsalioEvent getObsalioEvent() {
        // Builds the gallery-viewed event from the "id" of each entry in the fetched detail's
        // "cats" array. When the array is missing or empty, categories stays null and no event is
        // returned.
        final String categoryIdJsonName = "id";

        String categoriesJsonArrayName = "cats";

        AbstractCollection<?> categoriesData = JsonUtils.getList(categoriesJsonArrayName, getFetchedDetailData());

        List<String> categories = null;

        if (categoriesData != null && !categoriesData.isEmpty()) {
            categories = new ArrayList<>();

            for (Object data : categoriesData) {
                String id = JsonUtils.getString(categoryIdJsonName, data);
                categories.add(id);
            }
        }

        if (categories != null) {
            ObsalioPhotoGalleryViewed obsalioPhotoGalleryViewed = new ObsalioPhotoGalleryViewed();
            obsalioPhotoGalleryViewed.setCategory(categories);
            return obsalioPhotoGalleryViewed;
        }

        return null;
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
    {
        super.onResponse(response, tag, bodyParams, queryParams);
        // Each response tag is mapped to an adapter slot: "GetCompetitionTickets" goes to slot 0
        // and "GetPhotoGalleryDetail" to slot 2. For example, a detail response calls
        // adapter.setData(response, 2) and then notifyDataSetChanged. Any other tag leaves the
        // list empty, so the adapter is not touched.
        List<Integer> placeHolderPositions = new ArrayList<>();

        if (tag instanceof String)
        {
            PhotoGalleryDetailRecyclerAdapter adapter = getRecyclerAdapterAs(PhotoGalleryDetailRecyclerAdapter.class);

            if (adapter != null)
            {
                switch ((String) tag)
                {
                    case "GetCompetitionTickets":
                        placeHolderPositions.add(0);
                        break;
                    case "GetPhotoGalleryDetail":
                        placeHolderPositions.add(2);
                        break;
                }

                if (!placeHolderPositions.isEmpty())
                {
                    for (Integer order : placeHolderPositions)
                    {
                        adapter.setData(response, order);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // Bitmask of the trackers with ids 1 and 16
    @Override
    public int enabledTrackersForScreenView() {
        return 17;
    }

    /**
     * Tracker 1 gets the GA string as-is, and tracker 16 gets a Bundle carrying it as "item_name".
     * Both return null for a non-String input. Tracker 256 gets a fixed string, and any other
     * tracker gets null.
     */
    @Override
    public Object screenViewDataForTracker(int tracker, @Nullable Object object) {
        switch (tracker) {
            case 1:
                if (object instanceof String) {
                    return object;
                }
                break;
            case 16:
                if (object instanceof String) {
                    Bundle screenViewParams = new Bundle();
                    screenViewParams.putString("item_name", object.toString());
                    return screenViewParams;
                }
                break;
            case 256:
                return "Hello from Internal Game Tracker";
        }

        return null;
    }

    private void fetchCompetitionTickets()
    {
        if (AppPackageInfo.getInstance().isInternalGameEnabled())
        {
            CompetitionManager competitionManager = CompetitionManager.getInstance();
            // Request parameters come from CompetitionManager; when it is null, the request is
            // built with null parameters.
            TreeMap<String, String> requestParams = (competitionManager != null) ? competitionManager.buildRequestParams() : null;
            // The request's tag "GetCompetitionTickets" is what onResponse matches to fill adapter
            // slot 0.
            RequestQueueManager.getInstance().add(ApiManager.getReadyInstance().buildSimpleRequest("GetCompetitionTickets", requestParams, this));
        }
    }

    private void fetchPhotoGalleryDetail()
    {
        TreeMap<String, Object> data = new TreeMap<>();
        // The detail request is keyed by the content id. Its tag "GetPhotoGalleryDetail" is
        // matched both by onResponse (slot 2) and by the delayed task's request tag.
        data.put("id", getContentDetail().content);
        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetPhotoGalleryDetail", data, this);

        RequestQueueManager.getInstance().add(apiRequest);
    }

    @Override
    public void onCompetitionMemberTicketsNumberChanged()
    {
        // Both competition callbacks re-fetch the tickets, which refreshes slot 0 through
        // onResponse.
        fetchCompetitionTickets();
    }

    @Override
    public void onCompetitionUserPointsChanged(@Nullable String s)
    {
        fetchCompetitionTickets();
    }

    private void clearItemDataToSaveImage()
    {
        if (itemDataToSaveImage != null)
        {
            itemDataToSaveImage = null;
        }
    }

    private void saveImageToGallery()
    {
        // Keys passed to JsonUtils.getFirstString, in this listed order, to pick the image URL
        // from the stored row data.
        final List<String> priorityList = Arrays.asList("dev", "buyuk", "orta");

        String imageUrl = JsonUtils.getFirstString(priorityList, itemDataToSaveImage);

        // When no URL is found, nothing is downloaded and itemDataToSaveImage keeps its value
        // until the next long press replaces it.
        if (imageUrl != null) {
            ImageUrlRequest imageUrlRequest = new ImageUrlRequest(imageUrl,
                    new BitmapImageRequest.BitmapResponseListener<Bitmap>() {

                        @Override
                        public void onResponse(Bitmap response)
                        {
                            // Cleared before the save so the stored row data never outlives its
                            // request, whatever insertImage returns.
                            clearItemDataToSaveImageFor(PhotoGalleryDetailActivity.this);

                            // insertImage returns the new entry's URI string, or null when the
                            // insert fails; null selects the error dialog below.
                            String imageUrl = MediaStore.Images.Media.insertImage(getContentResolver(), response, "Tile", "Desc");
                            NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(R.layout.include_notification_dlg);

                            String title = null;
                            String message = null;

                            if (imageUrl != null)
                            {
                                title = "Bilgilendirme";
                                message = "Seçmiş olduğunuz fotoğraf başarılı bir şekilde galerinize kaydedildi...";
                            }
                            else
                            {
                                title = "Hata";
                                message = "Fotoğraf galerinize kaydedilirken bir hata oluştu. Lütfen gerekli izinlerinizi kontrol edip, daha sonra tekrar deneyiniz.";
                            }

                            builder.setNotificationIconDrawable(net.caldalor.mframework.R.drawable.ic_flash_on_black_24dp)
                                    .setTitle(title).setMessage(message).setPositiveButtonText("Tamam");

                            DialogHelper.showDialog(PhotoGalleryDetailActivity.this, builder);
                        }

                    }, 0, 0, ImageView.ScaleType.CENTER, null, new BitmapImageRequest.ImageErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Errors clear the stored item and show an error dialog.
                    Objects.toString(error);

                    clearItemDataToSaveImageFor(PhotoGalleryDetailActivity.this);

                    NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(R.layout.include_notification_dlg);
                    builder.setNotificationIconDrawable(net.caldalor.mframework.R.drawable.ic_flash_on_black_24dp)
                            .setTitle("Hata").setMessage("Fotoğraf indirilirken bir hata oluştu. Lütfen daha sonra tekrar deneyiniz.").setPositiveButtonText("Tamam");

                    DialogHelper.showDialog(PhotoGalleryDetailActivity.this, builder);
                }

            });

            // The download goes through the same shared request queue as the API calls.
            RequestQueueManager.getInstance().add(imageUrlRequest);
        }
    }

    public class ReadCommentsClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // The comment thread id is read from "cid" of the fetched detail. If the detail has
            // not loaded or has no cid, the tap does nothing.
            String cId = JsonUtils.getString("cid", getFetchedDetailData());

            if (cId != null)
            {
                startReadCommentsActivity(cId);
            }
        }

    }

    public class RecyclerLongPressHandler extends BaseItemTouchListener
    {
        @Override
        public void onLongPress(int touchEvent, boolean outSide, Section section, int position, Object data)
        {
            super.onLongPress(touchEvent, outSide, section, position, data);
            // Order matters here: the data must be stored before the save starts, because
            // saveImageToGallery reads the field.
            setItemDataToSaveImage(PhotoGalleryDetailActivity.this, data);
            saveImageToGalleryFor(PhotoGalleryDetailActivity.this);
        }

        @Override
        public String getEventName(int touchEvent, boolean outSide, Section section, int position, Object data)
        {
            return "RecyclerViewTouch_PhotoGalleryDetail";
        }

        @Override
        public String getItemName(int touchEvent, boolean outSide, Section section, int position, Object data)
        {
            // The row position doubles as the item name for touch analytics, and getBundle reports
            // it again as "item_name".
            return String.valueOf(position);
        }

        @Override
        public Bundle getBundle(int touchEvent, boolean outSide, Section section, int position, Object data)
        {
            Bundle parameters = new Bundle();
            parameters.putString("item_name", String.valueOf(position));
            parameters.putString("item_category", "PhotoGalleryDetail");
            return parameters;
        }

    }

    /**
     * These static helpers reach the private field and methods through an explicit activity
     * reference; the inner listener classes call them.
     */
    public static void setItemDataToSaveImage(PhotoGalleryDetailActivity activity, Object itemDataToSave)
    {
        activity.itemDataToSaveImage = itemDataToSave;
    }

    public static void clearItemDataToSaveImageFor(PhotoGalleryDetailActivity activity)
    {
        activity.clearItemDataToSaveImage();
    }

    public static void saveImageToGalleryFor(PhotoGalleryDetailActivity activity)
    {
        activity.saveImageToGallery();
    }

}

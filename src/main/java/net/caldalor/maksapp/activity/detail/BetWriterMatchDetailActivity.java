/*
 * Shows a bet writer's match detail in a five-slot recycler adapter that chained json api requests
 * fill, together with a vote survey for the match. fetchActivityData queues the bulletin detail
 * request and then checks VotedMatchesStore: an already voted match fetches the survey results,
 * and otherwise the vote form is shown. The bulletin reply fills slots 0 and 1 and, when it names
 * a writer id, triggers the voucher request for slot 4. A vote whose reply counts as a success
 * marks the match in the store and reruns the survey check, which then swaps the form for the
 * results. onResponse tells the replies apart by comparing the tag with the api names used here.
 */
package net.caldalor.maksapp.activity.detail;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import java.util.Map;
import java.util.TreeMap;

import app.net.ApiManager;
import request.ApiRequest;
import queue.RequestQueueManager;
import data.DataMap;
import listener.OnItemSingleTapUpListener;
import touch.BaseItemTouchListener;
import section.Section;
import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.adapter.recycler.BetWriterMatchDetailRecyclerAdapter;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.maksapp.helpers.VotedMatchesStore;

public class BetWriterMatchDetailActivity extends DetailActivity {

    /**
     * Requests the bulletin detail for the content id; the reply is handled in the
     * GetBetBulletinDetail branch of onResponse.
     */
    private void fetchBetBulletinDetail() {
        TreeMap<String, String> parameterMap = new TreeMap<>();
        parameterMap.put("id", contentDetail.content);

        ApiRequest jsonRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetBetBulletinDetail", parameterMap, this);
        RequestQueueManager.getInstance().add(jsonRequest);
    }

    /**
     * Chooses between survey results and the vote form from the local store, using a map from
     * getVotedMatchJsonObject, the same builder used when a vote succeeds.
     */
    private void fetchBetMatchSurvey() {
        DataMap item = getVotedMatchJsonObject();
        VotedMatchesStore store = VotedMatchesStore.getInstance();

        if (store.containsItem(item)) {
            fetchVotesResult();
        } else {
            // No request is made on this branch: the adapter gets the content id for the form and
            // loses any earlier results.
            net.caldalor.maksapp.adapter.recycler.BetWriterMatchDetailRecyclerAdapter adapter =
                    getRecyclerAdapterAs(net.caldalor.maksapp.adapter.recycler.BetWriterMatchDetailRecyclerAdapter.class);
            if (adapter != null) {
                // Slot 2 holds the vote form, slot 3 the vote results
                adapter.setData(contentDetail.content, 2, new Object[0]);
                adapter.setData(null, 3, new Object[0]);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called only once the store holds the match; its reply replaces the vote form with the
     * results in onResponse.
     */
    private void fetchVotesResult() {
        TreeMap<String, String> parameterMap = new TreeMap<>();
        parameterMap.put("id", contentDetail.content);
        parameterMap.put("action", "getSurveyApp");

        ApiRequest jsonRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetBetMatchSurveyResults", parameterMap, this);
        RequestQueueManager.getInstance().add(jsonRequest);
    }

    /**
     * Builds the map that identifies this match in VotedMatchesStore: the content id plus the
     * current time in milliseconds as a string, so each call yields a new date value.
     */
    private DataMap getVotedMatchJsonObject() {
        DataMap item = new DataMap();
        item.put("id", contentDetail.content);
        item.put("date", String.valueOf(System.currentTimeMillis()));

        return item;
    }

    /**
     * Base data comes first, then both requests are queued independently; their replies can arrive
     * in either order because each fills its own slots.
     */
    @Override
    public void fetchActivityData() {
        super.fetchActivityData();

        fetchBetBulletinDetail();
        fetchBetMatchSurvey();
    }

    /**
     * Queued only from the bulletin detail reply, once a non-empty writer id is known; the reply
     * fills slot 4.
     */
    public void fetchVouchers(String writerId) {
        TreeMap<String, String> parameterMap = new TreeMap<>();
        parameterMap.put("writerId", writerId);

        ApiRequest jsonRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetBetWriterVouchers", parameterMap, this);
        RequestQueueManager.getInstance().add(jsonRequest);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_bet_writer_match_detail;
    }

    /**
     * Other methods get this adapter back with getRecyclerAdapterAs using this class, and they
     * skip their slot updates when that gives null.
     */
    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new net.caldalor.maksapp.adapter.recycler.BetWriterMatchDetailRecyclerAdapter(this);
    }

    @Override
    public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener() {
        return new BetWriterTapListener();
    }

    @Override
    public boolean isLoadMoreRecyclerViewEnabled() {
        return false;
    }

    @Override
    public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onErrorResponse(error, tag, bodyParams, queryParams);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        net.caldalor.maksapp.adapter.recycler.BetWriterMatchDetailRecyclerAdapter adapter =
                getRecyclerAdapterAs(net.caldalor.maksapp.adapter.recycler.BetWriterMatchDetailRecyclerAdapter.class);

        // Slot updates need the adapter, but the vote check below sits outside this block, so a
        // vote is still recorded without it.
        if (adapter != null) {
            // tag must be a String; any other type throws ClassCastException here.
            if (((String) tag).equalsIgnoreCase("GetBetBulletinDetail")) {
                // Screen view tracking is sent only when the detail arrives, using the content's
                // readable name; the same response object feeds both slot 0 and slot 1.
                sendScreenViewDataOnEnabledTrackers(getContentDetail().humanReadableValue);
                adapter.setData(response, 0, new Object[0]);
                adapter.setData(response, 1, new Object[0]);
                adapter.notifyDataSetChanged();

                DataMap writerMap = JsonUtils.getMap("writer", response);
                // A missing writer or an empty id means slot 4 is never filled.
                if (writerMap != null) {
                    String writerId = JsonUtils.getString("id", writerMap);

                    if (writerId != null && !writerId.isEmpty()) {
                        fetchVouchers(writerId);
                    }
                }
            } else if (((String) tag).equalsIgnoreCase("GetBetMatchSurveyResults")) {
                // Results in, form out: slot 2 is cleared so that only one of the two is shown.
                adapter.setData(response, 3, new Object[0]);
                adapter.setData(null, 2, new Object[0]);
                adapter.notifyDataSetChanged();
            } else if (((String) tag).equalsIgnoreCase("GetBetWriterVouchers")) {
                adapter.setData(response, 4, new Object[0]);
                adapter.notifyDataSetChanged();
            }
        }

        // Only a results value of "1" counts as success. The match is then stored as voted, and
        // fetchBetMatchSurvey finds it and requests the results.
        if (((String) tag).equalsIgnoreCase("PostBetMatchSurveyVote")) {
            String result = JsonUtils.getString("results", response);
            if (result != null && result.equalsIgnoreCase("1")) {
                VotedMatchesStore.getInstance().setSelected(getVotedMatchJsonObject(), true);
                fetchBetMatchSurvey();
            }
        }
    }

    /**
     * Sends the chosen vote for this content; nothing is stored locally until the server answers
     * with results 1.
     */
    public void postBetMatchSurveyVote(String vote) {
        TreeMap<String, String> parameterMap = new TreeMap<>();
        parameterMap.put("id", contentDetail.content);
        parameterMap.put("vote", vote);
        parameterMap.put("action", "voteSurvey");

        ApiRequest jsonRequest = ApiManager.getReadyInstance().buildSimpleRequest("PostBetMatchSurveyVote", parameterMap, this);
        RequestQueueManager.getInstance().add(jsonRequest);
    }

    @Nullable
    @Override
    public Object screenViewDataForTracker(int trackerType, @Nullable Object data) {
        // Tracker 1 takes the plain screen name, tracker 16 a bundle
        switch (trackerType) {
            case 1:
                return (data instanceof String) ? (String) data : null;

            // When data is not a String, this case falls out of the switch to the final return
            // null.
            case 16:
                if (data instanceof String) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", data.toString());

                    return bundle;
                }
        }

        return null;
    }

    /**
     * 17 equals 1 + 16, the two tracker types that screenViewDataForTracker answers for.
     */
    @Override
    public int enabledTrackersForScreenView() {
        return 17;
    }

    /**
     * Opens the tapped item's coupon page by wrapping its id in a fixed prefix and suffix to form
     * the url; items without an id get only the base tap handling. The remaining methods label
     * taps for tracking by section and index.
     */
    public class BetWriterTapListener extends BaseItemTouchListener {
        @Override
        public void onSingleTapUp(int viewType, boolean selected, Section section, int index, Object item) {
            super.onSingleTapUp(viewType, selected, section, index, item);

            String couponId = JsonUtils.getString("id", item);
            if (couponId != null) {
                String url = "https://www.sports-portal.example/iddaa/kupon/detay/SXBV" + couponId + "SXQ";
                ContentNavigator.navigateToContent(BetWriterMatchDetailActivity.this, url);
            }
        }

        /**
         * This bundle uses the section name, while getItemName uses the section's tracking name;
         * both append the tapped index.
         */
        @Override
        public Bundle getBundle(int viewType, boolean selected, Section section, int index, Object item) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", section.getName() + "_" + index);
            bundle.putString("item_category", "BetWriterMatchDetail");

            return bundle;
        }

        @Override
        public String getEventName(int viewType, boolean selected, Section section, int index, Object item) {
            return "RecyclerViewTouch_BetWriterMatchDetail";
        }

        @Override
        public String getItemName(int viewType, boolean selected, Section section, int index, Object item) {
            return section.getTrackingName() + "_" + index;
        }
    }
}

/*
 * Lists a content's comments and runs the write, reply, like, dislike and report actions on them
 * through json api requests. Actions that need an account check sign-in first; when the user is
 * signed out they start login with a request code from 2306 to 2309, and onActivityResult uses
 * that code to resume the same action. Reply, like and dislike store the clicked comment's tag in
 * lastCommentActionHolder before that check, so the tag is still there after login. onResponse
 * fills the list, updates like counts at the stored position and shows notification dialogs; the
 * holder is cleared after a like reply that names it or after a like error.
 */
package net.caldalor.maksapp.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Map;
import java.util.TreeMap;

import app.net.ApiManager;
import request.ApiRequest;
import queue.RequestQueueManager;
import data.DataMap;
import listener.CommentButtonListener;
import dialog.DialogHelper;
import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.LoginActivity;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.adapter.recycler.CommentsRecyclerAdapter;
import net.caldalor.maksapp.fragment.dialog.WriteCommentDialogFragment;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.mframework.manager.dialog.custom.NotificationDialogFragment;

/**
 * CommentsActivity represents screen which displays the comments of a content in a RecyclerView. It also lets
 * the signed in user write, reply to, like, dislike and report comments through the json api.
 *
 * @see DetailActivity
 * @see RecyclerView
 */
public class CommentsActivity extends DetailActivity implements CommentButtonListener {

    private FloatingActionButton writeCommentFab;
    /**
     * Tag of the last reply, like or dislike click; likeDislikeProcess and onResponse read it, and
     * it is null when no such action is pending.
     */
    private CommentsRecyclerAdapter.CommentTag lastCommentActionHolder;

    /**
     * Static entry point used by the floating button listener; the request code only matters if
     * login is needed.
     */
    public static void startWriteCommentFor(CommentsActivity activity, int requestCode) {
        activity.startWriteCommentProcess(requestCode);
    }

    /**
     * Does nothing unless a stored holder has a like or dislike action, compared in any case. The
     * action string itself is sent as st, and the user's uID from AuthManager as hash.
     */
    private void likeDislikeProcess() {
        if (getLastCommentActionHolder() != null) {
            String actionName = getLastCommentActionHolder().action;

            if (actionName != null && (actionName.equalsIgnoreCase("like") || actionName.equalsIgnoreCase("dislike"))) {
                TreeMap<String, String> parameters = new TreeMap<>();

                String uID = (String) AuthManager.getInstance().getUserField(AuthManager.UserField.uID, String.class);
                parameters.put("hash", uID);
                parameters.put("commentId", getLastCommentActionHolder().id);
                parameters.put("mtype", "android");
                parameters.put("st", getLastCommentActionHolder().action);

                ApiRequest jsonRequestQueue = ApiManager.getReadyInstance().buildSimpleRequest("PostCommentLike", parameters, this);
                RequestQueueManager.getInstance().add(jsonRequestQueue);
            }
        }
    }

    /**
     * Reporting needs no sign-in and no stored holder; the comment id is sent as frm_id.
     */
    private void reportProcess(@NonNull CommentsRecyclerAdapter.CommentTag commentTag) {
        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("frm_id", commentTag.id);

        ApiRequest jsonRequestQueue = ApiManager.getReadyInstance().buildSimpleRequest("ReportComment", parameters, this);
        RequestQueueManager.getInstance().add(jsonRequestQueue);
    }

    /**
     * When signed out, login starts with this code, and the like or dislike resumes from
     * onActivityResult only if login returns RESULT_OK.
     */
    private void startLikeDislikeProcess(int loginRequestCode) {
        if (AuthManager.getInstance().isSignedIn()) {
            likeDislikeProcess();
        } else {
            startLoginProcessWithRequestCode(loginRequestCode);
        }
    }

    private void startWriteCommentProcess(int loginRequestCode) {
        if (AuthManager.getInstance().isSignedIn()) {
            writeCommentProcess();
        } else {
            startLoginProcessWithRequestCode(loginRequestCode);
        }
    }

    /**
     * Opens the write comment dialog; the only argument passed to it is the layout.
     */
    private void writeCommentProcess() {
        WriteCommentDialogFragment.WriteCommentArgs args = new WriteCommentDialogFragment.WriteCommentArgs(R.layout.dialog_fragment_write_comment);
        DialogHelper.showDialog(this, args);
    }

    public void clearLastCommentActionHolder() {
        setLastCommentActionHolder(null);
    }

    @Override
    public void fetchActivityData() {
        super.fetchActivityData();

        TreeMap<String, String> parameters = new TreeMap<>();
        parameters.put("cid", contentId);

        // Returns before queueing when ApiManager has no ready instance, so the list stays empty
        // and no screen view is sent.
        if (ApiManager.getReadyInstance() == null) {
            return;
        }

        ApiRequest jsonRequestQueue = ApiManager.getReadyInstance().buildSimpleRequest("GetContentComments", parameters, this);
        RequestQueueManager.getInstance().add(jsonRequestQueue);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_comments;
    }

    public CommentsRecyclerAdapter.CommentTag getLastCommentActionHolder() {
        return lastCommentActionHolder;
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new CommentsRecyclerAdapter(this);
    }

    /**
     * Turns on the embedded empty-state message; the methods below supply its container, icon,
     * text and title.
     */
    @Override
    public boolean isRecyclerEmbedMessageEnabled() {
        return true;
    }

    @Override
    public int recyclerEmbedMessageContainerId() {
        return R.id.activity_public_with_recyclerview_footer_container;
    }

    @Override
    public int recyclerEmbedMessageImageResId() {
        return R.drawable.vector_svg_comment_fill;
    }

    @Override
    public String recyclerEmbedMessage() {
        return "\u00dczg\u00fcn\u00fcz hen\u00fcz bu i\u00e7eri\u011fe yorum yap\u0131lmam\u0131\u015f";
    }

    @Override
    public String recyclerEmbedMessageTitle() {
        return "Yorum yok";
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        writeCommentFab = findViewById(R.id.activity_comments_write_comment_fab);
        writeCommentFab.setOnClickListener(new WriteCommentClickListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login resumes an action; a cancelled login leaves the stored holder as
        // it was.
        if (LoginActivity.isLoginActivityRequestCode(requestCode) && resultCode == RESULT_OK) {
            // 2306: write comment button, 2309: reply, 2307: like, 2308: dislike
            switch (requestCode) {
                case 2306:
                case 2309:
                    // Both write paths call startWriteCommentProcess again, which now finds the
                    // user signed in.
                    startWriteCommentProcess(requestCode);
                    break;

                case 2307:
                case 2308:
                    startLikeDislikeProcess(requestCode);
                    break;
            }
        }
    }

    /**
     * holder.action must not be null, because a switch on a null String throws
     * NullPointerException. Reply, like and dislike store the holder before the sign-in check,
     * while report uses the holder directly; unknown actions do nothing.
     */
    @Override
    public void onCommentButtonClick(@NonNull View view, @NonNull CommentsRecyclerAdapter.CommentTag holder) {
        switch (holder.action) {
            case "reply":
                setLastCommentActionHolder(holder);
                startWriteCommentProcess(2309);
                break;

            case "like":
                setLastCommentActionHolder(holder);
                startLikeDislikeProcess(2307);
                break;

            case "dislike":
                setLastCommentActionHolder(holder);
                startLikeDislikeProcess(2308);
                break;

            case "report":
                reportProcess(holder);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onErrorResponse(error, tag, bodyParams, queryParams);

        // Only a failed like or dislike request clears the holder; other failures keep it.
        if (((String) tag).equalsIgnoreCase("PostCommentLike")) {
            clearLastCommentActionHolder();
        }
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        // The screen view is sent on each comment list reply and is named by the content id.
        if (((String) tag).equalsIgnoreCase("GetContentComments")) {
            sendScreenViewDataOnEnabledTrackers("Yorumlar/" + contentId);

            CommentsRecyclerAdapter adapter = getRecyclerAdapterAs(CommentsRecyclerAdapter.class);
            if (adapter != null) {
                adapter.setData(response);
                adapter.notifyDataSetChanged();
            }
        } else if (((String) tag).equalsIgnoreCase("PostCommentLike")) {
            String resultString = JsonUtils.getString("result", response);
            CommentsRecyclerAdapter.CommentTag actionHolder = getLastCommentActionHolder();
            // The stored holder belongs to this response only if it names the same comment.
            boolean holderMatches = actionHolder != null && actionHolder.id != null && bodyParams != null
                    && actionHolder.id.equals(bodyParams.get("commentId"));

            // Counts are updated only on a success result for the same comment. Example: a holder
            // at position 5 and a reply with likeCount 10 rewrite like and dislike in the row map
            // at position 5.
            if (resultString != null && resultString.equalsIgnoreCase("success") && holderMatches) {
                int position = actionHolder.position;

                CommentsRecyclerAdapter adapter = getRecyclerAdapterAs(CommentsRecyclerAdapter.class);

                if (adapter != null) {
                    // Only DataMap rows are updated; the counts are stored as the strings read
                    // from the reply.
                    Object holderMap = adapter.getItemData(position);

                    if (holderMap instanceof DataMap) {
                        DataMap dataMap = (DataMap) holderMap;

                        dataMap.put("like", JsonUtils.getString("likeCount", response));
                        dataMap.put("dislike", JsonUtils.getString("dislikeCount", response));

                        adapter.updateData(position, dataMap, true);
                    }
                }
            }

            // This dialog is shown for every like or dislike reply, successful or not, with the
            // server's message.
            NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(R.layout.dialog_fragment_notification);
            builder.setIcon(R.drawable.ic_done_primary_24dp)
                    .setTitle("Bilgilendirme")
                    .setMessage(JsonUtils.getString("message", response))
                    .setPositiveButtonText("Tamam");

            DialogHelper.showDialog(this, builder);

            // Cleared after the response for the stored comment, so each click needs a fresh holder.
            if (holderMatches) {
                clearLastCommentActionHolder();
            }
        } else if (((String) tag).equalsIgnoreCase("ReportComment")) {
            // Report replies are read from the capitalised Message key, and no dialog is shown
            // when it is missing.
            String report = JsonUtils.getString("Message", response);
            if (report != null) {
                NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(R.layout.dialog_fragment_notification);
                builder.setIcon(R.drawable.ic_done_primary_24dp)
                        .setTitle("Bilgilendirme")
                        .setMessage(report)
                        .setPositiveButtonText("Tamam");

                DialogHelper.showDialog(this, builder);
            }
        }
    }

    @Nullable
    @Override
    public Object screenViewDataForTracker(int trackerType, @Nullable Object data) {
        // Tracker 1 takes the plain screen name, tracker 16 a bundle
        switch (trackerType) {
            case 1:
                return (data instanceof String) ? (String) data : null;

            // Non-String data falls out of the switch to the final null.
            case 16:
                if (data instanceof String) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", data.toString());

                    return bundle;
                }
        }

        return null;
    }

    public void setLastCommentActionHolder(CommentsRecyclerAdapter.CommentTag lastCommentActionHolder) {
        this.lastCommentActionHolder = lastCommentActionHolder;
    }

    /**
     * 17 equals 1 + 16, the two tracker types answered in screenViewDataForTracker.
     */
    @Override
    public int enabledTrackersForScreenView() {
        return 17;
    }

    /**
     * Write comment button; code 2306 lets a login started here resume the write flow.
     */
    public class WriteCommentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startWriteCommentFor(CommentsActivity.this, 2306);
        }
    }
}

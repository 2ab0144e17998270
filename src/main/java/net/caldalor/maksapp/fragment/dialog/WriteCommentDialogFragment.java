/*
 * A dialog for writing a comment on the content shown by CommentsActivity. Submit checks for
 * non-empty text and a signed-in user, disables itself, and queues a "CommentSubmit" request. The
 * request carries the user hash, the text, the content id, mtype and, when the activity holds a
 * last comment action, a parentId. onResponse and onErrorResponse handle results carrying that
 * tag. On success they clear the activity's reply target, send an Obsalio event, show the server's
 * message and dismiss. On failure they re-enable submit and show an error notification.
 */
package net.caldalor.maksapp.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

import data.DataMap;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.detail.CommentsActivity;
import net.caldalor.maksapp.adapter.recycler.CommentsRecyclerAdapter;
import net.caldalor.maksapp.fcm.obsalio.ObsalioWriteComment;
import net.caldalor.maksapp.fragment.dialog.transparent.TransparentDialogFragment;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.mframework.base.dialog.BaseCustomLayoutDialogFragment;
import net.caldalor.mframework.manager.dialog.custom.NotificationDialogFragment;

import request.ApiRequest;
import app.net.ApiManager;
import queue.RequestQueueManager;
import dialog.DialogHelper;
import json.JsonUtils;
import analytics.AnalyticsClickListener;

public class WriteCommentDialogFragment extends TransparentDialogFragment {

    public static WriteCommentDialogFragment newInstance(WriteCommentArgs args) {

        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt("CustomLayoutResourceId", args.resourceId);

        WriteCommentDialogFragment fragment = new WriteCommentDialogFragment();

        fragment.setArguments(fragmentArgs);
        // With cancel disabled, back presses and outside touches do not close the dialog. It
        // closes only through the cancel button or a successful response.
        fragment.setCancelable(false);
        return fragment;
    }

    private EditText commentEditText;
    private Button negativeButton;
    private Button positiveButton;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), 2132017996);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        commentEditText = view.findViewById(R.id.commentEditText);

        negativeButton = (Button)view.findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(new CancelClickListener());

        positiveButton = (Button)view.findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(new SubmitClickListener());
    }

    /**
     * Only empty text is rejected; whitespace such as "  " passes, since isEmpty checks only for
     * length zero.
     */
    private boolean validateForm() {
        if (commentEditText == null) return false;
        if (commentEditText.getText() == null || commentEditText.getText().toString().isEmpty()) return false;
        return true;
    }

    private void submitComment() {

        // TreeMap keeps the parameters sorted by key: cid, comment, hash, mtype, then parentId
        // when present.
        TreeMap<String, String> params = new TreeMap<>();
        String uID = AuthManager.getInstance().getUserField(AuthManager.UserField.uID, String.class);
        params.put("hash", uID);
        params.put("comment", commentEditText.getText().toString());
        String cid = getActivityAs(CommentsActivity.class).getContentId();
        params.put("cid", cid);
        params.put("mtype", mtype);

        CommentsRecyclerAdapter.CommentTag lastCommentActionHolder = getLastCommentActionHolder();

        // A holder whose parentId is null, empty or "0" (any case) is a top-level comment, so its
        // own id becomes the parent. Otherwise its parent is used, so replies always attach to the
        // top-level comment. Example: replying to id "42" with parentId "0" sends "42"; replying
        // to id "57" with parentId "42" also sends "42".
        if(lastCommentActionHolder != null) {
            String parentId;
            if((lastCommentActionHolder.parentId == null || lastCommentActionHolder.parentId.isEmpty())
                    || lastCommentActionHolder.parentId.equalsIgnoreCase("0")) {
                parentId = lastCommentActionHolder.id;
            } else {
                parentId = lastCommentActionHolder.parentId;
            }
            params.put("parentId", parentId);
        }

        // The request is tagged "CommentSubmit" and given this fragment, whose onResponse and
        // onErrorResponse check for that same tag.
        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("CommentSubmit", params, this);
        RequestQueueManager.getInstance().add(request);

    }

    /**
     * Sent as the mtype parameter with every submission.
     */
    public static final String mtype = "android";

    /**
     * Returns null when there is no CommentsActivity to ask; the request is then sent without
     * parentId.
     */
    private CommentsRecyclerAdapter.CommentTag getLastCommentActionHolder() {
        CommentsActivity activity = getActivityAs(CommentsActivity.class);
        if(activity != null) {
            return activity.getLastCommentActionHolder();
        }
        return null;
    }

    private void clearLastCommentActionHolder() {
        CommentsActivity activity = getActivityAs(CommentsActivity.class);
        if(activity != null) {
            activity.clearLastCommentActionHolder();
        }
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        // tag is cast to String, and only "CommentSubmit" responses are handled.
        if(((String) tag).equalsIgnoreCase("CommentSubmit")) {

            // Success needs both no "error" map and a "result" of "Success", ignoring case.
            // Anything else falls through to the error path below.
            DataMap errorData = JsonUtils.getMap("error", response);
            String title, message;

            if(errorData == null) {
                String result = JsonUtils.getString("result", response);
                if(result != null && result.equalsIgnoreCase("Success")) {

                    // Clearing the reply target keeps the next comment from being posted as a
                    // reply to the same thread.
                    clearLastCommentActionHolder();

                    sendObsalioWriteCommentEvent();

                    message = JsonUtils.getString("message", response);
                    NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(2131558558);
                    builder.setNotificationIconDrawable(2131231238)
                            .setTitle("Bilgilendirme")
                            .setMessage(message)
                            .setPositiveButtonText("Tamam");
                    DialogHelper.showDialog(getActivity(), builder);
                    // The response can arrive after the activity has saved its state, when a plain
                    // dismiss would throw; this variant still closes the dialog.
                    dismissAllowingStateLoss();
                    return;
                }
            }
            // Submit was disabled when the request was sent, so enabling it here lets the user
            // retry.
            positiveButton.setEnabled(true);
            title = "Hata";
            message = JsonUtils.getString("message", errorData);
            NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(2131558558);
            builder.setNotificationIconDrawable(2131231135)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButtonText("Tamam");
            DialogHelper.showDialog(getActivity(), builder);
        }
    }

    /**
     * The event is sent only when the activity is a CommentsActivity with a non-empty content id.
     */
    private void sendObsalioWriteCommentEvent() {

        CommentsActivity activity = getActivityAs(CommentsActivity.class);

        if(activity != null) {
            String contentId = activity.getContentId();
            if(contentId != null && !contentId.isEmpty()) {
                ObsalioWriteComment obsalioWriteComment = new ObsalioWriteComment();
                obsalioWriteComment.setContentId(contentId);
                activity.sendObsalioEvent(obsalioWriteComment);
            }
        }
    }

    public static final String competitionEventName = "Comment";


    @Override
    public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        // Handles network-level failures: submit is re-enabled and a fixed message is shown in
        // place of one from the server.
        if(((String) tag).equalsIgnoreCase("CommentSubmit")) {
            error.toString();
            positiveButton.setEnabled(true);
            NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(2131558558);
            builder.setNotificationIconDrawable(2131231135)
                    .setTitle("Hata")
                    .setMessage("Yorum gönderilemedi.")
                    .setPositiveButtonText("Tamam");
            DialogHelper.showDialog(getActivity(), builder);
        }
    }

    /**
     * Tracker type 1 gets the screen name as a string, type 16 gets it in a Bundle under
     * item_name, and other types get null.
     */
    @Override
    public Object screenViewDataForTracker(int trackerType, @Nullable Object data) {
        if (trackerType != 1) {
            if (trackerType != 16) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "YorumYaz");
            return bundle;
        }
        return "YorumYaz";
    }

    @Override
    public boolean autoScreenViewEnabled() {
        return true;
    }

    @Override
    public int enabledTrackersForScreenView() {
        // 17 is 1 | 16, the two tracker types answered by screenViewDataForTracker.
        return 17;
    }

    public class CancelClickListener extends AnalyticsClickListener {

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_WriteComment";
        }

        @Override
        public String getItemName(View view) {
            return "Cancel";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getItemName(view));
            bundle.putString("item_category", "WriteComment");
            return bundle;
        }

        /**
         * Closes whatever has been typed, without sending it.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            dismiss();
        }
    }

    public class SubmitClickListener extends AnalyticsClickListener {

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_WriteComment";
        }

        @Override
        public String getItemName(View view) {
            return "Submit";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getItemName(view));
            bundle.putString("item_category", "WriteComment");
            return bundle;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Invalid text or a signed-out user makes the tap do nothing. Disabling the button
            // before sending stops a second tap from queuing a duplicate request; it is re-enabled
            // only on the failure paths.
            if(validateForm()) {
                if(AuthManager.getInstance().isSignedIn()) {
                    positiveButton.setEnabled(false);
                    submitComment();
                }
            }
        }
    }

    /**
     * Factory whose createFragment builds the dialog with the given layout resource id.
     */
    public static class WriteCommentArgs extends BaseCustomLayoutDialogFragment.FragmentFactory {

        public WriteCommentArgs(int customLayoutResourceId) {
            super(customLayoutResourceId);
        }

        @Override
        public WriteCommentDialogFragment createFragment() {
            return WriteCommentDialogFragment.newInstance(this);
        }
    }
}

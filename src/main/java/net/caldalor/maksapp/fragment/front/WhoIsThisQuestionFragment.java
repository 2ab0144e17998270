/*
 * Runs a "who is this" quiz question. fetchFragmentData reads the "competition" map from the
 * fragment's parameters, loads the player photo and binds each answer button to one answer entry.
 * Tapping a bound button posts its answer id. onResponse routes each reply by its request tag: an
 * answer reply refreshes the parent WhoIsThisFragment, then either starts a form check (correct
 * answer) or shows the announcement (wrong answer). A failed form check opens the form dialog with
 * this fragment as its FormSubmitListener. playerThumb is set in makeContentViewConnections and
 * used in fetchFragmentData without a null check, so the view must be connected first.
 */
package net.caldalor.maksapp.fragment.front;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import data.DataMap;
import model.ItemList;

import java.util.Map;
import java.util.TreeMap;

import request.ApiRequest;
import app.net.ApiManager;
import analytics.AnalyticsClickListener;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.WhoIsThisFormDialogFragment;
import net.caldalor.maksapp.fragment.dedicated.front.FrontFragment;
import net.caldalor.maksapp.helpers.IdParamsBuilder;
import net.caldalor.maksapp.widgets.button.WhoIsThisAnswerButton;
import net.caldalor.mframework.manager.dialog.custom.NotificationDialogFragment;

import json.JsonUtils;
import dialog.DialogHelper;
import queue.RequestQueueManager;

import listener.FormSubmitListener;

public class WhoIsThisQuestionFragment extends FrontFragment implements FormSubmitListener {

    /**
     * Stays null if the fragment has no view when makeContentViewConnections runs.
     */
    private SimpleDraweeView playerThumb;

    /**
     * Each tag is both the request name given to buildSimpleRequest and a case label in
     * onResponse, so both must stay compile-time constants.
     */
    private static final String GetWhoIsThisFormCheck = "GetWhoIsThisFormCheck";
    private static final String PostWhoIsThisAnswer = "PostWhoIsThisAnswer";

    /**
     * Sends only the id params built by IdParamsBuilder. It is called only after a correct answer,
     * and its reply is handled in the GetWhoIsThisFormCheck case of onResponse.
     */
    private void checkUserFormFilled(){

        TreeMap<String, Object> params = IdParamsBuilder.buildIdParams();

        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest(GetWhoIsThisFormCheck, params, this);
        RequestQueueManager.getInstance().add(apiRequest);

    }

    private void sendAnswer(String answerId){

        TreeMap<String, Object> params = IdParamsBuilder.buildIdParams();
        // Adds the chosen answer id under "answer" on top of the same id params the form check
        // sends.
        params.put("answer", answerId);

        // Passing this as the listener routes the reply back to onResponse with
        // PostWhoIsThisAnswer as the tag.
        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest(PostWhoIsThisAnswer, params, this);
        RequestQueueManager.getInstance().add(apiRequest);

    }

    // UI BUILD

    private void showWhoIsThisFormController(){

        WhoIsThisFormDialogFragment.Builder builder = new WhoIsThisFormDialogFragment.Builder(R.layout.fragment_dialog_whoisthisform);
        // With this fragment as listener, a successful form submit calls onFormSuccessSubmit
        // below.
        builder.setListener(this);
        DialogHelper.showDialog(getActivityAs(FragmentActivity.class), builder);

    }

    // FRAGMENT OVERRIDES

    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();

        // Without a competition map, nothing is bound and the photo is left unchanged.
        DataMap competitionMap = JsonUtils.getMap("competition", this.getParameters());

        if(competitionMap != null){

            String playerThumbUrl = JsonUtils.getString("photoUrl", competitionMap);
            playerThumb.setImageURI(playerThumbUrl);

            ItemList answersMapList = JsonUtils.getList("answers", competitionMap);

            // A missing or empty answers list leaves every button with whatever text and listener
            // it had before.
            if(answersMapList != null && answersMapList.size() > 0){

                View fragmentView = this.getView();

                // Only direct children of the root view are scanned, so answer buttons nested
                // inside another layout are not found.
                if(fragmentView instanceof ViewGroup){
                    ViewGroup fragmentViewGroup = (ViewGroup) fragmentView;
                    int childCount = fragmentViewGroup.getChildCount();

                    for(int i = 0; i < childCount; i++){
                        View child = fragmentViewGroup.getChildAt(i);

                        if(child instanceof WhoIsThisAnswerButton){
                            WhoIsThisAnswerButton answerButton = (WhoIsThisAnswerButton) child;
                            // Each button's dataIndex picks its entry from the answers list, and
                            // a button whose index falls outside that list is left unbound.
                            int answerButtonDataIndex = answerButton.dataIndex;

                            // With three answers, a button with dataIndex 1 takes the second
                            // entry, and a button with dataIndex 3 or -1 gets null and is skipped.
                            Object answerObject = (answerButtonDataIndex >= 0 && answerButtonDataIndex < answersMapList.size()) ? answersMapList.get(answerButtonDataIndex) : null;

                            // Entries that are not DataMaps are skipped just like out-of-range
                            // ones.
                            if(answerObject instanceof DataMap){
                                DataMap answerMap = (DataMap) answerObject;

                                // Each fetch attaches a new listener, replacing the one from the
                                // previous fetch.
                                answerButton.setOnClickListener(new AnswerTrackingListener());
                                answerButton.setAnswerId(JsonUtils.getString("id", answerMap));
                                answerButton.setText(JsonUtils.getString("answer", answerMap));

                            }
                        }
                    }
                }

            }


        }

    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_whoisthis_qu;
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        View fragmentView = this.getView();

        if(fragmentView != null){
            playerThumb = fragmentView.findViewById(R.id.PlayerThumb);
        }

    }

    /**
     * Only defers to the base class; no dialog or retry is shown here.
     */
    @Override
    public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onErrorResponse(error, tag, bodyParams, queryParams);


    }

    @Override
    public void onFormSuccessSubmit(Object jsonObject) {

        String message = JsonUtils.getString("message", jsonObject);

        // A null or empty message shows nothing.
        if(message != null && message.isEmpty() == false){

            NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(R.layout.fragment_dialog_notification_smallbutton);
            builder.setNotificationIconDrawable(R.drawable.ic_information_blue)
                    .setTitle("Bilgilendirme")
                    .setMessage(message)
                    .setPositiveButtonText("Tamam");

            DialogHelper.showDialogFromFragment(this, builder);

        }

    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        // The base class handles the reply first; tags that are not Strings are ignored
        // afterwards.
        super.onResponse(response, tag, bodyParams, queryParams);

        if(tag instanceof String){

            String requestTag = (String) tag;

            switch(requestTag){
                case PostWhoIsThisAnswer:

                    Fragment parent = this.getParentFragment();

                    // The parent is refreshed before the result is read. If the parent is not a
                    // WhoIsThisFragment, neither the form check nor the announcement follows.
                    if(parent instanceof WhoIsThisFragment){
                        WhoIsThisFragment whoIsThisFragment = (WhoIsThisFragment) parent;
                        whoIsThisFragment.fetchFragmentData();

                        boolean correct = JsonUtils.getBoolean("correct", response);
                        if(correct){
                            checkUserFormFilled();
                        }else{
                            // Only a non-empty announcement produces a dialog; otherwise a wrong
                            // answer shows nothing.
                            String announcement = JsonUtils.getString("announcement", response);

                            if(announcement != null && announcement.isEmpty() == false){

                                NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(R.layout.fragment_dialog_notification_smallbutton);
                                builder.setNotificationIconDrawable(R.drawable.ic_information_blue)
                                        .setTitle("Bilgilendirme")
                                        .setMessage(announcement)
                                        .setPositiveButtonText("Tamam");

                                DialogHelper.showDialogFromFragment(this, builder);

                            }
                        }
                    }

                    break;

                case GetWhoIsThisFormCheck:


                    boolean success = JsonUtils.getBoolean("success", response);
                    // Only an unsuccessful check opens the form dialog, so users who pass the
                    // check see no form.
                    if(success == false){
                        showWhoIsThisFormController();
                    }


                    break;

            }

        }

    }

    /**
     * Inner class, so a click can call sendAnswer on the enclosing fragment.
     */
    public class AnswerTrackingListener extends AnalyticsClickListener{

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_WhoIsThis";
        }

        @Override
        public String getItemName(View view) {
            return "Answer";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getItemName(view));
            bundle.putString("item_category", "WhoIsThis");
            return bundle;
        }

        @Override
        public void onClick(View view) {
            // The base listener handles the click with the names above before the answer is sent.
            super.onClick(view);

            // The cast guard means only WhoIsThisAnswerButton views send an answer.
            if(view instanceof WhoIsThisAnswerButton){
                WhoIsThisAnswerButton answerButton = (WhoIsThisAnswerButton) view;
                sendAnswer(answerButton.getAnswerId());
            }

        }
    }
}

/*
 * Password reminder form with a single email field. The remind button's analytics listener relays
 * the click to submitForm. submitForm validates the field, then either queues GetForgetPassword
 * with the email or shows the collected error text in a dialog. onResponse reads the reply's
 * status and message, clears the form and shows the message under a title chosen by the status.
 * errorMessage is the state shared between validation and the error dialog, and it is rebuilt on
 * each submit.
 */
package net.caldalor.maksapp.fragment.front.login;

import request.ApiRequest;
import app.net.ApiManager;
import analytics.AnalyticsClickListener;
import json.JsonUtils;
import dialog.DialogHelper;
import queue.RequestQueueManager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.R;
import net.caldalor.mframework.manager.dialog.custom.NotificationDialogFragment;

public class ForgetPasswordFragment extends BaseLoginFragment {

    private EditText email;
    private Button submitButton;

    /**
     * Holds the validation text; an empty string means the form is valid.
     */
    private String errorMessage;

    private void clearForm(){
        email.setText(null);
        clearFormErrors();
    }

    private void clearFormErrors(){
        errorMessage = "";
    }

    private void submitForm(){

        // On failure the dialog shows errorMessage exactly as validateFormEditTexts built it.
        if (validateForm() == true) {

            TreeMap<String, Object> params = new TreeMap<>();

            params.put("email", email.getText().toString());

            ApiRequest reminderRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetForgetPassword", params, this);
            RequestQueueManager.getInstance().add(reminderRequest);

        } else {
            NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(R.layout.fragment_dialog_notification_smallbutton);
            builder.setNotificationIconDrawable(R.drawable.ic_exclamation_blue)
                    .setTitle("Hata")
                    .setMessage(errorMessage)
                    .setPositiveButtonText("Tamam");

            DialogHelper.showDialog(this.getActivity(), builder);
        }
    }

    private void validateFormEditTexts(){
        if (email.getText().toString().isEmpty()) {
            // With an empty email whose hint is "X", the text becomes "- X\n", and the closing
            // line below is then appended.
            errorMessage += "- " + email.getHint().toString() + "\n";
        }

        // The closing line is added once, after all per-field lines, and only if some field
        // failed.
        if (errorMessage.isEmpty() == false) {
            errorMessage += "Boş olamaz.\n";
        }
    }

    private Boolean validateForm() {
        clearFormErrors();

        // clearFormErrors has just emptied errorMessage, so this check always passes and
        // validation always runs.
        if(errorMessage.equalsIgnoreCase("")){
            validateFormEditTexts();
        }

        // Empty means no field failed.
        return errorMessage.equalsIgnoreCase("");
    }

    /**
     * Static entry that RemindButtonTrackingListener uses to run submitForm on the given fragment.
     */
    public static void relaySubmitForm( ForgetPasswordFragment context ){
        context.submitForm();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_forgetpassword;
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        email = (EditText) getView().findViewById(R.id.email);

        submitButton = (Button) getView().findViewById(R.id.SubmitButton);
        submitButton.setOnClickListener(new RemindButtonTrackingListener());
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        String requestTag = (String) tag;

        if(requestTag.equalsIgnoreCase("GetForgetPassword")){

            String status = JsonUtils.getString("status", response);
            // Only a status of "1" (case ignored) counts as success; a missing or other status
            // picks the error title.
            boolean isSuccess = status != null && status.equalsIgnoreCase("1");

            String message = JsonUtils.getString("message", response);
            String messageTitle = isSuccess ? "Bilgilendirme" : "Hata";

            // The form is cleared on both success and failure, before the dialog appears.
            clearForm();

            NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(R.layout.fragment_dialog_notification_smallbutton);
            builder.setNotificationIconDrawable(R.drawable.ic_exclamation_blue)
                    .setTitle(messageTitle)
                    .setMessage(message)
                    .setPositiveButtonText("Tamam");

            DialogHelper.showDialog(this.getActivity(), builder);

        }

    }

    public class RemindButtonTrackingListener extends AnalyticsClickListener{

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_ForgetPassword";
        }

        @Override
        public String getItemName(View view) {
            return "Remind";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getItemName(view));
            bundle.putString("item_category", "ForgetPassword");
            return bundle;
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // The base listener handles the click first, then the form is validated and submitted.
            relaySubmitForm(ForgetPasswordFragment.this);
        }
    }

}

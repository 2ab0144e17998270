/*
 * Collects sign-up details from six text fields, checks that none is empty, and sends them as a
 * "SignUp" API request through the shared request queue. The submit button's listener and the
 * static triggerSubmitForm both lead into submitForm, which either queues the request or shows a
 * dialog listing the empty fields. The server reply comes back through onResponse, which shows the
 * returned message as an error or a notice and clears the form only on success. The field
 * references are set in makeContentViewConnections and must be in place before any submit.
 */
package net.caldalor.maksapp.fragment.front.login;

import request.ApiRequest;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.net.ApiManager;

import analytics.AnalyticsClickListener;
import json.JsonUtils;
import dialog.DialogHelper;
import queue.RequestQueueManager;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.R;
import net.caldalor.mframework.manager.dialog.custom.NotificationDialogFragment;

public class SignUpFragment extends BaseLoginFragment {
    /**
     * These view references stay null until makeContentViewConnections runs, so submitting is only
     * valid after it.
     */
    private EditText emailEditText;
    private EditText usernameEditText;
    private EditText passwordEditText;
    private EditText firstNameEditText;
    private EditText lastnameEditText;
    private EditText rePasswordEditText;
    private Button submitButton;

    /**
     * Built up by validateFormEditTexts as one line per empty field plus a closing line; an empty
     * string means the form passed.
     */
    private String errorMessage;

    /**
     * Lets code outside the fragment run the same validate-then-send path as the submit button.
     */
    public static void triggerSubmitForm(SignUpFragment fragment){
        fragment.submitForm();
    }

    /**
     * Used after a successful sign-up reply; setting null text empties each field, and the error
     * text is reset as well.
     */
    private void clearForm() {
        emailEditText.setText(null);
        usernameEditText.setText(null);
        passwordEditText.setText(null);
        rePasswordEditText.setText(null);
        firstNameEditText.setText(null);
        lastnameEditText.setText(null);
        clearFormErrors();
    }

    private void clearFormErrors() {
        this.errorMessage = "";
    }

    /**
     * Values go into a TreeMap, so parameters are held in key order, and "agreement" is always
     * sent as "true"; the request name "SignUp" is the same string onResponse compares the tag
     * against.
     */
    private void submitForm(){
        if(validateForm()){
            TreeMap<String, String> request = new TreeMap<>();
            request.put("email", emailEditText.getText().toString());
            request.put("nickname", usernameEditText.getText().toString());
            request.put("pass1", passwordEditText.getText().toString());
            request.put("pass2", rePasswordEditText.getText().toString());
            request.put("name", firstNameEditText.getText().toString());
            request.put("lastname", lastnameEditText.getText().toString());
            request.put("agreement", "true");

            // This fragment is passed as the callback target, so the reply is handled in
            // onResponse.
            ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("SignUp", request, this);
            RequestQueueManager.getInstance().add(apiRequest);
        }else{
            // Validation failed, so the accumulated errorMessage becomes the dialog body.
            NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(R.layout.dialog_notification);
            builder.setIcon(R.drawable.ic_icon).setTitle("Hata").setMessage(errorMessage).setPositiveButtonText("Tamam");
            DialogHelper.showDialog(getActivity(), builder);
        }
    }

    /**
     * Resets the message first so errors from an earlier attempt are not carried over; since the
     * reset leaves it empty, the field checks always run. Returns true only when no field added a
     * line. Example: with email and first name empty, two hint lines plus the closing line are
     * added, so the result is false.
     */
    private Boolean validateForm(){
        clearFormErrors();
        if(errorMessage.equalsIgnoreCase("")){
            validateFormEditTexts();
        }
        return errorMessage.equalsIgnoreCase("");
    }

    /**
     * Each empty field adds "- " plus its hint, so the dialog names fields by their hint text; the
     * closing line is added once, only when at least one field was empty.
     */
    private void validateFormEditTexts() {

        if(emailEditText.getText().toString().isEmpty()) errorMessage += "- "+emailEditText.getHint().toString()+"\n";
        if(usernameEditText.getText().toString().isEmpty()) errorMessage += "- "+usernameEditText.getHint().toString()+"\n";
        if(passwordEditText.getText().toString().isEmpty()) errorMessage += "- "+passwordEditText.getHint().toString()+"\n";
        if(rePasswordEditText.getText().toString().isEmpty()) errorMessage += "- "+rePasswordEditText.getHint().toString()+"\n";
        if(firstNameEditText.getText().toString().isEmpty()) errorMessage += "- "+firstNameEditText.getHint().toString()+"\n";
        if(lastnameEditText.getText().toString().isEmpty()) errorMessage += "- "+lastnameEditText.getHint().toString()+"\n";
        if(!errorMessage.isEmpty()) errorMessage += "Boş olamaz.\n";
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();
        // Relies on getView() already returning the inflated fragment_signup layout.
        this.emailEditText = (EditText) getView().findViewById(R.id.email);
        this.usernameEditText = (EditText) getView().findViewById(R.id.username);
        this.passwordEditText = (EditText) getView().findViewById(R.id.password);
        this.rePasswordEditText = (EditText) getView().findViewById(R.id.repassword);
        this.firstNameEditText = (EditText) getView().findViewById(R.id.firstName);
        this.lastnameEditText = (EditText) getView().findViewById(R.id.lastName);
        this.submitButton = (Button) getView().findViewById(R.id.submit);
        // The submit button is the only control given a listener here.
        this.submitButton.setOnClickListener(new SignUpClickListener());
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        // Base handling runs first; the rest applies only to replies whose tag is "SignUp".
        super.onResponse(response, tag, bodyParams, queryParams);
        String message = null;
        String title = "Hata";
        // The tag is cast to String, so any reply reaching this point must carry a String tag.
        if(((String) tag).equalsIgnoreCase("SignUp")){
            // An "error" object in the reply means failure: its message is shown under the error
            // title and the form keeps its input. Otherwise the top-level message is shown under
            // the information title and the form is cleared.
            if(JsonUtils.getObject("error",response) != null){
                message = JsonUtils.getString("message",JsonUtils.getObject("error",response));
            }else{
                message = JsonUtils.getString("message", response);
                clearForm();
                title = "Bilgilendirme";
            }
            // No dialog is shown when the reply has no message, though a success has already
            // cleared the form.
            if(message != null){
                NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(R.layout.dialog_notification);
                builder.setIcon(R.drawable.ic_icon).setTitle(title).setMessage(message).setPositiveButtonText("Tamam");
                DialogHelper.showDialog(getActivity(), builder);
            }
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_signup;
    }

    /**
     * Passes the tap to its parent class, then submits; getItemName, getAnalyticsBundle and
     * getEventName return fixed identifiers for this button.
     */
    public class SignUpClickListener extends AnalyticsClickListener {
        public SignUpClickListener() {
        }

        @Override
        public String getItemName(View view) {
            return "SignUp";
        }

        @Override
        public void onClick(View view) {
            // Parent handling runs before submitForm, so it happens even when validation then
            // fails.
            super.onClick(view);
            SignUpFragment.this.submitForm();
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "SignUp");
            bundle.putString("item_category", "SignUpFragment");
            return bundle;
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_SignUpFragment";
        }
    }
}

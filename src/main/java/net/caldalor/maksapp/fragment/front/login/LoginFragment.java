/*
 * Login screen offering email/password and Facebook sign-in. submitForm validates both fields,
 * then queues LoginSubmit with the email, password and the device's ANDROID_ID.
 * FacebookProfileTracker queues FacebookLoginSubmit when a profile appears and signs out on other
 * profile changes. onResponse treats both tags alike: a reply without an "error" map clears the
 * form, and one with it shows its message. updateViewRelativeToLoginStatus runs from onStart and
 * invalidateView; while AuthManager reports a signed-in user, it locks the fields and hides the
 * two links, and the submit button signs out instead of submitting. The tracker starts and stops
 * with the fragment's persistent listeners.
 */
package net.caldalor.maksapp.fragment.front.login;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;

import java.util.Map;
import java.util.TreeMap;

import request.ApiRequest;
import app.net.ApiManager;
import analytics.AnalyticsClickListener;
import json.JsonUtils;
import dialog.DialogHelper;
import queue.RequestQueueManager;
import data.DataMap;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.LoginActivity;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.mframework.manager.dialog.custom.NotificationDialogFragment;

public class LoginFragment extends BaseLoginFragment {

    private EditText email;
    private EditText password;
    private Button submitButton;
    private TextView forgetPassword;
    private TextView newMember;
    /**
     * Created once, on the first addFragmentPersistantListeners call, then reused across start and
     * stop cycles.
     */
    private ProfileTracker profileTracker;

    private LoginButton fbLoginButton;

    public static final String mtype = "android";

    /**
     * Rebuilt by each validateForm call; an empty string means both fields are filled.
     */
    private String errorMessage;

    private void clearForm(){
        email.setText(null);
        password.setText(null);
        clearFormErrors();
    }

    private void clearFormErrors(){
        errorMessage = "";
    }

    private void scrollViewPager( int index ){
        LoginActivity loginActivity = this.getActivityAs(LoginActivity.class);

        // Does nothing when the host activity is not a LoginActivity; otherwise it scrolls the
        // pager with animation.
        if(loginActivity != null){
            loginActivity.getViewPager().setCurrentItem(index, true);
        }
    }

    private void submitForm() {

        if (validateForm() == true) {

            TreeMap<String, Object> params = new TreeMap<>();

            params.put("email", email.getText().toString());
            params.put("password", password.getText().toString());
            // The device identifier is read from Settings.Secure.ANDROID_ID, so the fragment must
            // be attached to an activity at submit time.
            params.put("UDID", Settings.Secure.getString(getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID));

            ApiRequest loginRequest = ApiManager.getReadyInstance().buildSimpleRequest("LoginSubmit", params, this);
            RequestQueueManager.getInstance().add(loginRequest);

        } else {
            NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(R.layout.fragment_dialog_notification_smallbutton);
            builder.setNotificationIconDrawable(R.drawable.ic_exclamation_blue)
                    .setTitle("Hata")
                    .setMessage(errorMessage)
                    .setPositiveButtonText("Tamam");

            DialogHelper.showDialog(this.getActivity(), builder);
        }
    }

    private void validateFormEditTexts() {
        if (email.getText().toString().isEmpty()) {
            errorMessage += "- " + email.getHint().toString() + "\n";
        }

        // With both fields empty and hints "A" and "B", the text becomes "- A\n- B\n", followed by
        // the closing line.
        if (password.getText().toString().isEmpty()) {
            errorMessage += "- " + password.getHint().toString() + "\n";
        }

        if (errorMessage.isEmpty() == false) {
            errorMessage += "Boş olamaz.\n";
        }
    }

    private Boolean validateForm() {
        clearFormErrors();

        // Always true right after clearFormErrors, so both fields are always checked.
        if(errorMessage.equalsIgnoreCase("")){
            validateFormEditTexts();
        }

        return errorMessage.equalsIgnoreCase("");
    }

    private void updateViewRelativeToLoginStatus(){
        boolean isSignedIn = AuthManager.getInstance().isSignedIn();

        // Signed in: both fields are disabled and the links become GONE. Signed out: the fields
        // are enabled and the links are VISIBLE.
        email.setEnabled(!isSignedIn);
        password.setEnabled(!isSignedIn);

        int visibility = isSignedIn ? View.GONE : View.VISIBLE;

        forgetPassword.setVisibility(visibility);
        newMember.setVisibility(visibility);

    }

    public static void relayScrollViewPager( LoginFragment context, int index ){
        context.scrollViewPager(index);
    }

    public static void relaySubmitForm( LoginFragment context ){
        context.submitForm();
    }

    @Override
    public void addFragmentPersistantListeners() {
        super.addFragmentPersistantListeners();

        if(profileTracker == null){
            profileTracker = new FacebookProfileTracker();
        }

        // Tracking restarts on every add, and removeFragmentPersistantListeners stops it again.
        profileTracker.startTracking();

    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_login;
    }

    @Override
    public void invalidateView() {
        super.invalidateView();

        updateViewRelativeToLoginStatus();

    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        View contentView = getView();

        fbLoginButton = contentView.findViewById(R.id.LoginButton);
        // Both permissions are passed together as one comma-joined string.
        fbLoginButton.setReadPermissions("public_profile,email");
        submitButton = contentView.findViewById(R.id.SubmitButton);
        submitButton.setOnClickListener(new SubmitButtonListener());
        forgetPassword = (TextView) contentView.findViewById(R.id.forgetPassword);
        forgetPassword.setOnClickListener(new ForgetPasswordLinkListener( ));
        newMember = (TextView) contentView.findViewById(R.id.newMember);
        newMember.setOnClickListener(new NewMemberLinkListener( ));
        email = (EditText) contentView.findViewById(R.id.email);
        password = (EditText) contentView.findViewById(R.id.password);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        String requestTag = (String) tag;

        // Email and Facebook replies share the same handling.
        if(requestTag.equalsIgnoreCase("LoginSubmit") || requestTag.equalsIgnoreCase("FacebookLoginSubmit")){

            DataMap errorMap = JsonUtils.getMap("error", response);

            // A reply without an "error" map counts as a successful login, and only the form is
            // cleared here.
            if(errorMap == null){
                DataMap dataMap = new DataMap();

                Profile fbProfileManager = Profile.getCurrentProfile();
                String fb_id = fbProfileManager != null ? fbProfileManager.getId() : null;

                clearForm();

            }else{

                // The dialog text comes from the "message" entry of the error map.
                String message = JsonUtils.getString("message", errorMap);

                NotificationDialogFragment.NotificationBuilder builder = new NotificationDialogFragment.NotificationBuilder(R.layout.fragment_dialog_notification_smallbutton);
                builder.setNotificationIconDrawable(R.drawable.ic_exclamation_blue)
                        .setTitle("Hata")
                        .setMessage(message)
                        .setPositiveButtonText("Tamam");

                DialogHelper.showDialog(this.getActivity(), builder);

            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        updateViewRelativeToLoginStatus();

    }

    @Override
    public void removeFragmentPersistantListeners() {
        super.removeFragmentPersistantListeners();

        if(profileTracker != null){
            profileTracker.stopTracking();
        }
    }

    public class FacebookProfileTracker extends ProfileTracker{

        @Override
        public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

            // Only a change from no profile to a profile sends the Facebook login request. Any
            // other change, such as a logout (old profile present, new one null) or a switch
            // between profiles, signs out through AuthManager.
            if(oldProfile == null && currentProfile != null){

                String fb_id = currentProfile.getId();
                // The current token is sent as access_token, together with the profile id as fbID.
                String accessToken = AccessToken.getCurrentAccessToken().getToken();

                TreeMap<String, Object> params = new TreeMap<>();

                params.put("fbID", fb_id);
                params.put("access_token", accessToken);

                // Using LoginFragment.this routes the reply to the fragment's onResponse under the
                // FacebookLoginSubmit tag.
                ApiRequest facebookLoginRequest = ApiManager.getReadyInstance().buildSimpleRequest("FacebookLoginSubmit", params, LoginFragment.this);
                RequestQueueManager.getInstance().add(facebookLoginRequest);

            }else{
                AuthManager.getInstance().signOut();
            }

        }

    }

    public class SubmitButtonListener extends AnalyticsClickListener{

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_Login";
        }

        @Override
        public String getItemName(View view) {
            return "Submit";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getItemName(view));
            bundle.putString("item_category", "Login");
            return bundle;
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);

            AuthManager authManager = AuthManager.getInstance();

            // The same button toggles: it signs out a signed-in user and otherwise submits the
            // form.
            if(authManager.isSignedIn()){
                authManager.signOut();
            }else{
                relaySubmitForm(LoginFragment.this);
            }

        }
    }

    public class ForgetPasswordLinkListener extends AnalyticsClickListener{

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_LoginDialogFragment";
        }

        @Override
        public String getItemName(View view) {
            return "ForgetPassword";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getItemName(view));
            bundle.putString("item_category", "LoginDialogFragment");
            return bundle;
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // Moves the LoginActivity pager to index 0.
            LoginFragment.relayScrollViewPager( LoginFragment.this, 0 );
        }
    }

    public class NewMemberLinkListener extends AnalyticsClickListener{

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_LoginDialogFragment";
        }

        @Override
        public String getItemName(View view) {
            return "NewMember";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getItemName(view));
            bundle.putString("item_category", "LoginDialogFragment");
            return bundle;
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // Moves the LoginActivity pager to index 2.
            LoginFragment.relayScrollViewPager( LoginFragment.this, 2 );
        }
    }
}

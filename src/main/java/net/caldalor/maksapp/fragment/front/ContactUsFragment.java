/*
 * Contact form that checks the fields and a minimum gap since the last successful send, then posts
 * the form with a device summary as SendContactUs. Validation text builds up in the shared
 * errorMessage field, and an empty value means the form passed. A successful response shows the
 * server's message, records the send time in LaunchPreferences and clears the form. An error
 * response shows a fixed failure dialog and leaves the form intact. Long-pressing the logo fills
 * the three fields with the installation id, user id and app instance id.
 */
package net.caldalor.maksapp.fragment.front;

import preferences.LaunchPreferences;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obsalio.ObsalioUser;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import request.ApiRequest;
import app.net.ApiManager;
import analytics.AnalyticsClickListener;
import json.JsonUtils;
import dialog.DialogHelper;
import queue.RequestQueueManager;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fcm.obsalio.MyObsalioUser;
import net.caldalor.maksapp.fragment.dedicated.front.FrontFragment;
import net.caldalor.maksapp.helpers.AppPackageInfo;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.maksapp.helpers.FirebaseIdManager;
import net.caldalor.mframework.manager.dialog.custom.NotificationDialogFragment;

public class ContactUsFragment extends FrontFragment {
    /**
     * Preference key under which the last successful send is stored as epoch milliseconds in a
     * String.
     */
    private static final String LAST_SUCCESS_CONTACT_TIME_KEY = "lastSuccessContactTimeKey";
    /**
     * Added to the stored send time, so a send at t ms blocks new submissions until after t +
     * 30000 ms.
     */
    private static final Long MIN_WAIT_TIME_TO_RESEND = 30000l;
    private ImageButton contactUsLogo;
    /**
     * Created in makeContentViewConnections. submitForm also uses it to read the ids, and the
     * submit button only gets its listener in that same method.
     */
    private ContactUsFragment.ContactUsLogoLongClickListener contactUsLogoLongClickListener;
    private EditText email;
    /**
     * Holds the validation text. Empty means valid, and a non-empty value is the body of the error
     * dialog.
     */
    private String errorMessage;
    private EditText message;
    private EditText nameAndSurname;
    private TextView release;
    private Button submit;
    private TextView supportEmail;

    private void clearForm() {
        nameAndSurname.setText(null);
        email.setText(null);
        message.setText(null);
        clearFormErrors();
    }

    private void clearFormErrors() {
        this.errorMessage = "";
    }

    /**
     * On success of validation, queues the request and leaves the form as it is until onResponse
     * clears it. On failure, shows the accumulated errorMessage in a dialog.
     */
    private void submitForm() {
        if (validateForm()) {
            TreeMap<String, String> map;
            {
                String deviceData;
                String iid;
                String appInstanceId;

                // Upper-casing uses the Turkish locale, so a lowercase "i" in the maker or model
                // becomes a dotted capital İ.
                deviceData = "Device: " + Build.MANUFACTURER.toUpperCase(new Locale("tr", "TR")) + " " + Build.MODEL.toUpperCase(new Locale("tr", "TR")) + " ";
                // The version text is a fixed literal, the same one shown in the release label.
                deviceData += "Android: " + Build.VERSION.RELEASE + " App Version: 4.22.116 (555)";

                // Passing true also hands a user object carrying this id to updateObsalioUser, as
                // a side effect of building the report.
                iid = contactUsLogoLongClickListener.getIid(true);
                // Each id is appended only when non-empty. With both present, the text ends like
                // "... iid: A  appInstanceId: B ".
                if (iid != null && !iid.isEmpty()) {
                    deviceData += " iid: " + iid + " ";
                }

                appInstanceId = contactUsLogoLongClickListener.getAppInstanceId();
                if (appInstanceId != null && !appInstanceId.isEmpty()) {
                    deviceData += " appInstanceId: " + appInstanceId + " ";
                }

                // All four values are read from the fields at send time, so edits after this point
                // are not included.
                map = new TreeMap<String, String>();
                {
                    map.put("firstName", nameAndSurname.getText().toString());
                    map.put("email", email.getText().toString());
                    map.put("suggest", message.getText().toString());
                    map.put("deviceData", deviceData);
                }
            }

            ApiRequest request;
            request = ApiManager.getReadyInstance().buildSimpleRequest("SendContactUs", map, this);
            RequestQueueManager.getInstance().add(request);
        } else {
            NotificationDialogFragment.NotificationBuilder mNotificationBuilder;
            mNotificationBuilder = new NotificationDialogFragment.NotificationBuilder(net.caldalor.maksapp.R.layout.fragment_front_alert_dialog_large);
            mNotificationBuilder.setNotificationIconDrawable(R.drawable.ic_sad_smiley)
                    .setTitle("Hata")
                    .setMessage(errorMessage)
                    .setPositiveButtonText("Tamam");
            DialogHelper.showDialog(getActivity(), mNotificationBuilder);
        }
    }

    /**
     * The time check runs first, and the field check only runs when it passed. A too-early
     * resubmission therefore shows only the wait message, even with empty fields.
     */
    private Boolean validateForm() {
        clearFormErrors();

        validateReSubmissionTime();

        if (errorMessage.equalsIgnoreCase("")) {
            validateFormEditTexts();
        }

        return errorMessage.equalsIgnoreCase("");
    }

    /**
     * Each empty field adds "- " plus its hint and a newline, and one closing line follows. For
     * example, empty name and message give two hint lines and the closing line.
     */
    private void validateFormEditTexts() {
        if (nameAndSurname.getText().toString().isEmpty()) {
            errorMessage = errorMessage + "- " + nameAndSurname.getHint().toString() + "\n";
        }
        if (email.getText().toString().isEmpty()) {
            errorMessage = errorMessage + "- " + email.getHint().toString() + "\n";
        }
        if (message.getText().toString().isEmpty()) {
            errorMessage = errorMessage + "- " + message.getHint().toString() + "\n";
        }
        if (!errorMessage.isEmpty()) {
            errorMessage = errorMessage + "Boş olamaz.\n";
        }
    }

    /**
     * With no stored time the check passes. With a stored t, the form is allowed only when t +
     * 30000 is strictly less than now. A stored value that is not a number throws
     * NumberFormatException from parseLong.
     */
    private void validateReSubmissionTime() {
        String lastSuccessContactTimeStr;
        {
            lastSuccessContactTimeStr = LaunchPreferences.getInstance().getString(LAST_SUCCESS_CONTACT_TIME_KEY, null);
            if (lastSuccessContactTimeStr != null) {
                Long lastSuccessContactTimeLong;
                lastSuccessContactTimeLong = Long.parseLong(lastSuccessContactTimeStr) + MIN_WAIT_TIME_TO_RESEND;
                if (lastSuccessContactTimeLong < System.currentTimeMillis()) {
                    return;
                } else {
                    errorMessage = errorMessage + "30 dakikadan daha kısa aralıklarla bize ulaşınıyı kullanamazsınız.";
                }
            }
        }
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String adZoneAnchorId) {
        // Ad zones are turned off for every anchor on this screen.
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_front_contact_us;
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        View fragmentView;
        fragmentView = getView();

        contactUsLogo = (ImageButton) fragmentView.findViewById(R.id.fragment_contact_us_contact_us_logo);
        // The listener is kept across repeated calls, so the same instance serves both the long
        // press and submitForm.
        if (contactUsLogoLongClickListener == null) {
            contactUsLogoLongClickListener = new ContactUsLogoLongClickListener();
        }
        contactUsLogo.setOnLongClickListener(contactUsLogoLongClickListener);

        supportEmail = (TextView) fragmentView.findViewById(R.id.fragment_contact_us_support_email);
        {
            supportEmail.setText(AppPackageInfo.getInstance().getSupportEmail());
        }

        release = (TextView) fragmentView.findViewById(R.id.fragment_contact_us_release_name);
        {
            release.setText("4.22.116 (555)");
        }

        nameAndSurname = (EditText) fragmentView.findViewById(R.id.fragment_contact_us_edit_text_name_and_surname);
        email = (EditText) fragmentView.findViewById(R.id.fragment_contact_us_edit_text_email);
        message = (EditText) fragmentView.findViewById(R.id.fragment_contact_us_edit_text_message);

        submit = (Button) fragmentView.findViewById(R.id.fragment_contact_us_submit_button);
        submit.setOnClickListener(new SubmitButtonClickListener());
    }

    @Override
    public void onErrorResponse(VolleyError error, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onErrorResponse(error, tag, bodyParams, queryParams);
        NotificationDialogFragment.NotificationBuilder mNotificationBuilder;
        mNotificationBuilder = new NotificationDialogFragment.NotificationBuilder(net.caldalor.maksapp.R.layout.fragment_front_alert_dialog_large);
        mNotificationBuilder.setNotificationIconDrawable(R.drawable.ic_sad_smiley)
                .setTitle("Hata")
                .setMessage("Sistemsel bir hata yüzünden mesajınız iletilemedi. Daha sonra lütfen tekrar deneyiniz.")
                .setPositiveButtonText("Tamam");
        DialogHelper.showDialog(getActivity(), mNotificationBuilder);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);
        String successMessage;
        {
            successMessage = JsonUtils.getString("success", response);
            if (successMessage != null) {
                NotificationDialogFragment.NotificationBuilder mNotificationBuilder;
                mNotificationBuilder = new NotificationDialogFragment.NotificationBuilder(net.caldalor.maksapp.R.layout.fragment_front_alert_dialog_large);
                mNotificationBuilder.setNotificationIconDrawable(R.drawable.ic_happy_smiley)
                        .setTitle("Bilgilendirme")
                        .setMessage(successMessage)
                        .setPositiveButtonText("Tamam");
                DialogHelper.showDialog(getActivity(), mNotificationBuilder);
            }
        }
        updateLastSuccessContactTime();
        clearForm();
    }

    /**
     * Stores the current epoch milliseconds as a String, which validateReSubmissionTime parses
     * back.
     */
    public void updateLastSuccessContactTime() {
        Long currentTime;
        currentTime = System.currentTimeMillis();
        LaunchPreferences.getInstance().putString(LAST_SUCCESS_CONTACT_TIME_KEY, currentTime.toString(), 0);
    }

    /**
     * Besides filling the form on a long press, its id getters are used by submitForm to build the
     * device summary.
     */
    private class ContactUsLogoLongClickListener implements View.OnLongClickListener {
        /**
         * Returns null when no FirebaseIdManager instance is available.
         */
        public String getAppInstanceId() {
            FirebaseIdManager instanceIdManager;
            instanceIdManager = FirebaseIdManager.getInstance();
            if (instanceIdManager != null) {
                return instanceIdManager.getAppInstanceId();
            } else {
                return null;
            }
        }

        /**
         * Returns the installation id, or null when the manager is missing. The user object is
         * built only when the flag is true and the id is non-empty.
         */
        public String getIid(boolean updateObsalioUser) {
            FirebaseIdManager instanceIdManager;
            instanceIdManager = FirebaseIdManager.getInstance();
            if (instanceIdManager != null) {
                String iid = instanceIdManager.getInstallationId();
                if (iid != null && !iid.isEmpty() && updateObsalioUser) {
                    ObsalioUser obsalioUser = new MyObsalioUser();
                    obsalioUser.setUserId(iid);

                    updateObsalioUser(obsalioUser);
                }

                return iid;
            } else {
                return null;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            String iid;

            {
                iid = getIid(true);
                if (iid != null && !iid.isEmpty()) {
                    nameAndSurname.setText(MessageFormat.format("iID: {0}", iid));
                }
            }
            {
                AuthManager authManager;
                authManager = AuthManager.getInstance();
                if (authManager != null) {
                    String uid = authManager.getUserField(AuthManager.UserField.uID, String.class);
                    if (uid != null && !uid.isEmpty()) {
                        email.setText(MessageFormat.format("uID: {0}", uid));
                    }
                }
            }
            {
                String appInstanceId = getAppInstanceId();
                if (appInstanceId != null && !appInstanceId.isEmpty()) {
                    message.setText(MessageFormat.format("AppInstanceID:\n{0}", appInstanceId));
                }
            }

            return true;
        }
    }

    /**
     * Supplies the analytics bundle, event name and item name for the submit button.
     */
    private class SubmitButtonClickListener extends AnalyticsClickListener {

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle;
            bundle = new Bundle();
            bundle.putString("item_name", "Submit");
            bundle.putString("item_category", "ContactUs");

            return bundle;
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_ContactUs";
        }

        @Override
        public String getItemName(View view) {
            return "Submit";
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            submitForm();
        }
    }
}

/*
 * Shows a full-screen, cancelable form dialog that collects a name, surname, email and phone
 * number, checks them, and posts them to the server. onViewCreated finds the fields, builds the
 * validator over them, and wires the two consent links and the two buttons to analytics-aware
 * click listeners. Submitting needs a passing validation and both consent switches on. The request
 * carries this fragment as its callback, so onResponse receives the result under the
 * PostWhoIsThisFormSubmit tag. A true status notifies the optional listener and closes the dialog,
 * while a failure shows the server's message and leaves the form open.
 */
package net.caldalor.maksapp.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;

import java.util.Map;
import java.util.TreeMap;

import analytics.AnalyticsClickListener;
import app.net.ApiManager;
import json.JsonUtils;
import listener.FormSubmitListener;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dialog.transparent.TransparentDialogFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.maksapp.helpers.IdParamsBuilder;
import net.caldalor.mframework.base.dialog.BaseCustomLayoutDialogFragment;
import queue.RequestQueueManager;
import request.ApiRequest;

public class WhoIsThisFormDialogFragment extends TransparentDialogFragment {
    /**
     * Request tag used both when building the request and when matching in onResponse, so changing
     * only one side would stop the response from being handled.
     */
    private static final String PostWhoIsThisFormSubmit = "PostWhoIsThisFormSubmit";

    private EditText nameEditText;
    private EditText surnameEditText;
    private EditText emailEditText;
    private EditText phoneNumberEditText;
    private AwesomeValidation formValidator;
    private Switch kvkkSwitch;
    private Switch kvkkParticipantSwitch;
    private Button negativeButton;
    private Button positiveButton;
    /**
     * Set only from the Builder in newInstance and not stored in the arguments Bundle; it may be
     * null, which onResponse checks before calling it.
     */
    private FormSubmitListener listener;

    /**
     * Copies the builder's layout resource id into the arguments under the key
     * "CustomLayoutResourceId" and hands the builder's listener directly to the new fragment.
     */
    public static WhoIsThisFormDialogFragment newInstance(Builder builder) {
        Bundle args = new Bundle();
        args.putInt("CustomLayoutResourceId", builder.resourceId);
        WhoIsThisFormDialogFragment fragment = new WhoIsThisFormDialogFragment();
        fragment.setArguments(args);
        fragment.listener = builder.listener;
        fragment.setCancelable(true);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with the full-screen style instead of calling the superclass, so
        // that style decides how the window covers the screen.
        Dialog dialog = new Dialog(getContext(), R.style.fullScreenDialog);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameEditText = view.findViewById(R.id.name_edit_text);
        surnameEditText = view.findViewById(R.id.surname_edit_text);
        emailEditText = view.findViewById(R.id.email_edit_text);
        phoneNumberEditText = view.findViewById(R.id.phone_number_edit_text);

        // Must come after the four EditText lookups, because the validator binds its rules to
        // those view references; called earlier, it would register its rules against null fields.
        createFormValidator();

        kvkkSwitch = view.findViewById(R.id.kvkk_switch);
        view.findViewById(R.id.kvkk_textview).setOnClickListener(new KvkkLinkClickListener());

        kvkkParticipantSwitch = view.findViewById(R.id.kvkk_participant_switch);
        view.findViewById(R.id.kvkk_participant_textview).setOnClickListener(new KvkkParticipantClickListener());

        negativeButton = view.findViewById(R.id.negative_button);
        negativeButton.setOnClickListener(new CancelClickListener());
        positiveButton = view.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new SubmitClickListener());
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);
        // Only the submit tag is handled; responses with any other tag get the superclass handling
        // and nothing more here.
        switch (tag.toString()) {
            case PostWhoIsThisFormSubmit:
                // On a true "status", the listener gets the raw response and the dialog closes;
                // the return skips the error toast below.
                if (JsonUtils.getBoolean("status", response)) {
                    if (listener != null)
                        listener.onFormSuccessSubmit(response);
                    dismiss();
                    return;
                }
                // A failed status shows the server's "message" as a long toast only when it is
                // present and non-empty, and the dialog stays open so the user can correct the
                // form.
                String message = JsonUtils.getString("message", response);
                if (message != null && !message.isEmpty()) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void createFormValidator() {
        // COLORATION marks failing fields in the given red when validate() runs; each field can
        // carry several rules, added in order.
        formValidator = new AwesomeValidation(ValidationStyle.COLORATION);
        formValidator.setColor(getResources().getColor(R.color.cpb_red));
        // The first rule needs at least one non-whitespace character, so "" and "   " fail. The
        // second allows only ASCII letters, the listed Turkish letters and spaces, so "Ali Can"
        // passes and "Ali2" fails.
        formValidator.addValidation(nameEditText,"(?m)^\\s*\\S+[\\s\\S]*$","Adınız boş bırakılamaz");
        formValidator.addValidation(nameEditText,"^[a-zA-ZğüşöçİĞÜŞÖÇı ]*$","Adınız sadce harflerden oluşmalıdır");
        formValidator.addValidation(surnameEditText,"(?m)^\\s*\\S+[\\s\\S]*$","Soyadınız boş bırakılamaz");
        formValidator.addValidation(surnameEditText,"^[a-zA-ZğüşöçİĞÜŞÖÇı ]*$","Soyadınız sadce harflerden oluşmalıdır");
        formValidator.addValidation(emailEditText, Patterns.EMAIL_ADDRESS, "Email adresi doğru formatta olmalıdır");
        // Accepts either the single digit 0 or exactly ten digits whose first digit is not zero:
        // "5321234567" passes, while "05321234567" has eleven digits and fails.
        String regexPhone = "^(0|[1-9][0-9]{9})$";
        formValidator.addValidation(phoneNumberEditText,regexPhone,"Lütfen telefon numaranızı başında 0 olmadan 10 hane olacak şekilde giriniz (5xxxxxxxxx)\"");
    }

    /**
     * Factory handed to the base dialog framework; createFragment turns the resource id given to
     * the constructor and the chosen listener into a configured instance through newInstance.
     */
    public static class Builder extends BaseCustomLayoutDialogFragment.FragmentFactory {
        public FormSubmitListener listener;

        public Builder(int resourceId) {
            super(resourceId);
        }

        @Override
        public WhoIsThisFormDialogFragment createFragment() {
            return WhoIsThisFormDialogFragment.newInstance(this);
        }

        /**
         * Returns this so it can be chained after the constructor, before createFragment is
         * called.
         */
        public Builder setListener(FormSubmitListener listener) {
            this.listener = listener;
            return this;
        }
    }

    @Override
    public boolean autoScreenViewEnabled() {
        return true;
    }

    /**
     * Supplies the screen name for each tracker: a Bundle with item_name for tracker 16, the bare
     * string for tracker 1, and null for any other id.
     */
    @Override
    public Object screenViewDataForTracker(int trackerId, @Nullable Object object) {
        switch (trackerId) {
            case 16:
                Bundle firebaseBundle = new Bundle();
                firebaseBundle.putString("item_name", "WhoIsThisGameForm");
                return firebaseBundle;
            case 1:
                return "WhoIsThisGameForm";
        }
        return null;
    }

    @Override
    public int enabledTrackersForScreenView() {
        // The value 17 is the sum of 16 and 1, the only tracker ids for which
        // screenViewDataForTracker returns data.
        return 17;
    }

    /**
     * All four listeners report the same event name and category, each with its own item_name;
     * getItemName returns the same value as the bundle's item_name.
     */
    public class KvkkLinkClickListener extends AnalyticsClickListener {

        @Override
        public String getEventName(View v) {
            return "ButtonTouch_WhoIsThisFormDialog";
        }

        @Override
        public Bundle getAnalyticsBundle(View v) {
            Bundle bundle = new Bundle();

            bundle.putString("item_name", "KVKK");
            bundle.putString("item_category", "WhoIsThisFormDialog");

            return bundle;
        }

        @Override
        public String getItemName(View v) {
            return "KVKK";
        }

        @Override
        public void onClick(View view) {
            // super.onClick runs the base listener's handling first; after that, the terms page is
            // opened with this fragment as the origin.
            super.onClick(view);
            ContentNavigator.openContent(WhoIsThisFormDialogFragment.this, "https://www.sports.example/gizlilik.php?open_type=internal");
        }
    }

    public class KvkkParticipantClickListener extends AnalyticsClickListener {

        @Override
        public String getEventName(View v) {
            return "ButtonTouch_WhoIsThisFormDialog";
        }

        @Override
        public Bundle getAnalyticsBundle(View v) {
            Bundle bundle = new Bundle();

            bundle.putString("item_name", "KVKKParticipant");
            bundle.putString("item_category", "WhoIsThisFormDialog");

            return bundle;
        }

        @Override
        public String getItemName(View v) {
            return "KVKKParticipant";
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            ContentNavigator.openContent(WhoIsThisFormDialogFragment.this, "https://m.sports.example/serioyunu/katilimkosullari.php?open_type=internal");
        }
    }

    public class CancelClickListener extends AnalyticsClickListener {

        @Override
        public String getEventName(View v) {
            return "ButtonTouch_WhoIsThisFormDialog";
        }

        @Override
        public Bundle getAnalyticsBundle(View v) {
            Bundle bundle = new Bundle();

            bundle.putString("item_name", "İptal");
            bundle.putString("item_category", "WhoIsThisFormDialog");

            return bundle;
        }

        @Override
        public String getItemName(View v) {
            return "İptal";
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // Closes the dialog without sending anything and without calling the listener.
            dismiss();
        }
    }

    public class SubmitClickListener extends AnalyticsClickListener {

        @Override
        public String getEventName(View v) {
            return "ButtonTouch_WhoIsThisFormDialog";
        }

        @Override
        public Bundle getAnalyticsBundle(View v) {
            Bundle bundle = new Bundle();

            bundle.putString("item_name", "TAMAM");
            bundle.putString("item_category", "WhoIsThisFormDialog");

            return bundle;
        }

        @Override
        public String getItemName(View v) {
            return "TAMAM";
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // validate() checks every rule and colors the failing fields; when it fails, that
            // coloring is the only feedback and nothing is sent.
            if(formValidator.validate()) {
                // Both consent switches must be on; otherwise a short toast asks the user to
                // accept the terms and no request is built.
                if (kvkkSwitch.isChecked() && kvkkParticipantSwitch.isChecked()) {
                    // Starts from the shared id parameters and adds the four form values; a form
                    // key already present in that map would be overwritten.
                    TreeMap<String, String> params = IdParamsBuilder.buildIdParams();
                    params.put("name", nameEditText.getText().toString());
                    params.put("surname", surnameEditText.getText().toString());
                    params.put("email", emailEditText.getText().toString());
                    params.put("phone_number", phoneNumberEditText.getText().toString());
                    // Passing this fragment as the callback routes the reply to onResponse; the
                    // dialog is not dismissed here, only after a successful status.
                    ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest(PostWhoIsThisFormSubmit, params, WhoIsThisFormDialogFragment.this);
                    RequestQueueManager.getInstance().add(request);
                } else {
                    Toast.makeText(getContext(), "Katılım koşullarını kabul etmeniz gerekmektedir!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}

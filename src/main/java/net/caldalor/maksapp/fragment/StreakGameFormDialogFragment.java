/*
 * Shows a dialog form where the user enters name, surname, email and phone number and must turn on
 * two consent switches before the entries are posted to the API. onViewCreated looks up the views,
 * builds the validator over the four text fields and attaches the click listeners. Tapping submit
 * validates the fields, checks both switches and queues a request named by the submit constant
 * with this fragment as callback. onResponse picks out that reply and either notifies the listener
 * and closes the dialog or shows the server's message. Every button listener also supplies a fixed
 * event name and item bundle for analytics.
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

import app.net.ApiManager;
import callbacks.StreakGameFormListener;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dialog.transparent.TransparentDialogFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.maksapp.helpers.StreakGameNotifier;
import net.caldalor.mframework.base.dialog.BaseCustomLayoutDialogFragment;
import json.JsonUtils;
import queue.RequestQueueManager;
import request.ApiRequest;

public class StreakGameFormDialogFragment
    extends TransparentDialogFragment
{

    /**
     * Serves both as the request name passed to buildSimpleRequest and as the tag matched in
     * onResponse. Renaming it changes which request is built as well as which reply is handled.
     */
    private final static String StreakGameFormSubmit = "PostStreakGameFormSubmit";
    /**
     * Set only by newInstance from the Builder and never put in the arguments Bundle, so a
     * fragment that the framework recreates has a null listener. onResponse checks for null before
     * calling it.
     */
    private StreakGameFormListener listener;

    /**
     * Built in createFormValidator, which needs the four EditText fields already found, because
     * each rule is bound to its view.
     */
    private AwesomeValidation formValidator;
    /**
     * The two consent switches are checked apart from formValidator, in SubmitClickListener, and
     * both must be on for a submit to go out.
     */
    private Switch kvkkSwitch;
    private Switch kvkkParticipantSwitch;

    private EditText nameEditText;
    private EditText surnameEditText;
    private EditText emailEditText;
    private EditText phoneNumberEditText;

    private Button negativeButton;
    private Button positiveButton;

    public StreakGameFormDialogFragment() {
        super();
    }

    private void createFormValidator() {

        // With the COLORATION style, fields that fail are marked in the app's accent colour
        // instead of showing separate error views.
        formValidator = new AwesomeValidation(ValidationStyle.COLORATION);
        formValidator.setColor(getResources().getColor(R.color.colorAccent));

        // Requires at least one non-whitespace character, so "   " fails while " Ali" passes. This
        // rule is needed because the letters-only rule below ends in * and would accept an empty
        // field.
        formValidator.addValidation(nameEditText, "(?m)^\\s*\\S+[\\s\\S]*$", "Adınız boş bırakılamaz");
        // Allows only ASCII letters, the listed Turkish letters and spaces, so "Ali2" or "Ali-Can"
        // fail.
        formValidator.addValidation(nameEditText, "^[a-zA-ZğüşöçİĞÜŞÖÇı ]*$", "Adınız sadce harflerden oluşmalıdır");

        formValidator.addValidation(surnameEditText, "(?m)^\\s*\\S+[\\s\\S]*$", "Soyadınız boş bırakılamaz");
        formValidator.addValidation(surnameEditText, "^[a-zA-ZğüşöçİĞÜŞÖÇı ]*$", "Soyadınız sadce harflerden oluşmalıdır");

        formValidator.addValidation(emailEditText, Patterns.EMAIL_ADDRESS, "Email adresi doğru formatta olmalıdır");

        // Ten digits with a non-zero first digit match, for example 5321234567. A leading 0, as in
        // 05321234567, makes eleven digits and fails.
        formValidator.addValidation(phoneNumberEditText, "^(0|[1-9][0-9]{9})$", "Lütfen telefon numaranızı başında 0 olmadan 10 hane olacak şekilde giriniz (5xxxxxxxxx)\"");

    }

    /**
     * Only the layout resource id goes into the arguments Bundle; the listener is copied straight
     * onto the new instance. The dialog is made cancelable so the user can close it without
     * submitting.
     */
    public static StreakGameFormDialogFragment newInstance(Builder builder) {
        Bundle args = new Bundle();
        args.putInt("CustomLayoutResourceId", builder.resourceId);

        StreakGameFormDialogFragment fragment = new StreakGameFormDialogFragment();
        fragment.setArguments(args);
        fragment.listener = builder.listener;

        fragment.setCancelable(true);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns a plain Dialog styled with the app's no-action-bar theme.
        return new Dialog(getContext(), R.style.AppTheme_NoActionBar);
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
    {
        // The parent handles the reply first. tag must be non-null because toString is called on
        // it. Only the submit tag has a case, so replies for any other tag do nothing further
        // here.
        super.onResponse(response, tag, bodyParams, queryParams);
        String tagStr = tag.toString();

        switch (tagStr) {

            case StreakGameFormSubmit:
                // When "success" is true, the listener is told before the dialog closes. In any
                // other case the dialog stays open so the user can correct the entries and submit
                // again.
                if (JsonUtils.getBoolean("success", response))
                {
                    if (listener != null)
                        listener.onFormSuccessSubmit();
                    dismiss();
                }
                else {
                    response.toString();
                    String message = JsonUtils.getString("message", response);
                    // A null or empty message shows no toast, so the failure passes silently.
                    if (message != null && !message.isEmpty())
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameEditText = view.findViewById(R.id.streak_game_form_dialog_name_edit_text);
        surnameEditText = view.findViewById(R.id.streak_game_form_dialog_surname_edit_text);
        emailEditText = view.findViewById(R.id.streak_game_form_dialog_email_edit_text);
        phoneNumberEditText = view.findViewById(R.id.streak_game_form_dialog_phone_number_edit_text);

        // Must come after the four findViewById calls above; run earlier, the rules would be bound
        // to null views.
        createFormValidator();

        kvkkSwitch = view.findViewById(R.id.streak_game_kvkk_switch);
        // Taps on the labels, not on the switches, open the consent texts; the switches only
        // toggle.
        view.findViewById(R.id.streak_game_kvkkLabel).setOnClickListener(new KvkkLinkClickListener());

        kvkkParticipantSwitch = view.findViewById(R.id.streak_game_kvkk_participant);
        view.findViewById(R.id.streak_game_kvkk_participant_label).setOnClickListener(new KvkkParticipantLinkClickListener());

        negativeButton = view.findViewById(R.id.streak_game_form_dialog_negative_button);
        negativeButton.setOnClickListener(new CancelClickListener());

        positiveButton = view.findViewById(R.id.streak_game_form_dialog_positive_button);
        positiveButton.setOnClickListener(new SubmitClickListener());
    }

    /*
     * Analytics
     * */
    @Override
    public Object screenViewDataForTracker(int code, @Nullable Object trackerSpecificData)
    {
        // Code 1 gets a plain screen name and code 16 gets a Bundle with item_name. Any other code
        // gets null.
        switch (code){
            case 1:
                return "StreakGameForm";
            case 16:
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "StreakGameForm");
                return  bundle;
        }
        return null;
    }

    @Override
    public boolean autoScreenViewEnabled() {
        return true;
    }

    @Override
    public int enabledTrackersForScreenView() {
        // trackers 1 and 16
        return 17;
    }

    /**
     * Factory that carries the layout id, through the parent constructor, and an optional
     * listener. createFragment hands both to newInstance.
     */
    public static class Builder
        extends BaseCustomLayoutDialogFragment.FragmentFactory
    {

        public StreakGameFormListener listener;

        public Builder(int resourceId) {
            super(resourceId);
        }

        /**
         * Returns this so setListener can be chained before createFragment.
         */
        public Builder setListener(StreakGameFormListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public StreakGameFormDialogFragment createFragment() {
            return StreakGameFormDialogFragment.newInstance(this);
        }

    }

    /**
     * All four listeners share one event name and one item_category; only the item name, repeated
     * in the bundle, tells the buttons apart.
     */
    public class CancelClickListener
        extends analytics.AnalyticsClickListener
    {

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Closes the dialog without sending anything and without calling the listener.
            dismiss();
        }

        @Override
        public String getEventName(View view)
        {
            return "ButtonTouch_StreakGameFormDialog";
        }

        @Override
        public String getItemName(View view)
        {
            return "Hayır";
        }

        @Override
        public Bundle getAnalyticsBundle(View v)
        {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "Hayır");
            bundle.putString("item_category", "StreakGameFormDialog");
            return bundle;
        }

    }

    public class SubmitClickListener
        extends analytics.AnalyticsClickListener
    {

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // An invalid form sends nothing; the validator marks the failing fields instead.
            if (formValidator.validate()){
                // Runs only after the fields pass, so the consent toast appears only once every
                // field is valid.
                if(!kvkkSwitch.isChecked() || !kvkkParticipantSwitch.isChecked()) {
                    Toast.makeText(getContext(), "Katılım koşullarını kabul etmeniz gerekmektedir!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Starts from the common parameters given by StreakGameNotifier and adds the four
                // raw field texts. Being a TreeMap, the keys stay in sorted order.
                TreeMap<String, String> params = StreakGameNotifier.buildParams();
                params.put("name", nameEditText.getText().toString());
                params.put("surname", surnameEditText.getText().toString());
                params.put("email", emailEditText.getText().toString());
                params.put("phone_number", phoneNumberEditText.getText().toString());
                // The fragment itself is passed as the callback, so the reply comes back to
                // onResponse, which matches it by the StreakGameFormSubmit tag.
                ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest(StreakGameFormSubmit, params, StreakGameFormDialogFragment.this);
                RequestQueueManager.getInstance().add(request);
            }
        }

        @Override
        public String getEventName(View view)
        {
            return "ButtonTouch_StreakGameFormDialog";
        }

        @Override
        public String getItemName(View view)
        {
            return "TAMAM";
        }

        @Override
        public Bundle getAnalyticsBundle(View v)
        {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "TAMAM");
            bundle.putString("item_category", "StreakGameFormDialog");
            return bundle;
        }

    }

    public class KvkkLinkClickListener
        extends analytics.AnalyticsClickListener
    {

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Opens the privacy text through ContentNavigator with this fragment as the host,
            // leaving the form dialog in place.
            ContentNavigator.openContent(StreakGameFormDialogFragment.this, "https://www.news-portal.example/gizlilik.php?open_type=internal");
        }

        @Override
        public String getEventName(View view)
        {
            return "ButtonTouch_StreakGameFormDialog";
        }

        @Override
        public String getItemName(View view)
        {
            return "KVKK";
        }

        @Override
        public Bundle getAnalyticsBundle(View v)
        {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "KVKK");
            bundle.putString("item_category", "StreakGameFormDialog");
            return bundle;
        }
    }

    public class KvkkParticipantLinkClickListener
        extends analytics.AnalyticsClickListener
    {

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Opens the participation terms the same way as the privacy link, with this fragment
            // as the host.
            ContentNavigator.openContent(StreakGameFormDialogFragment.this, "https://m.news-portal.example/serioyunu/katilimkosullari.php?open_type=internal");
        }

        @Override
        public String getEventName(View view)
        {
            return "ButtonTouch_StreakGameFormDialog";
        }

        @Override
        public String getItemName(View view)
        {
            return "KVKKParticipant";
        }

        @Override
        public Bundle getAnalyticsBundle(View v)
        {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "KVKKParticipant");
            bundle.putString("item_category", "StreakGameFormDialog");
            return bundle;
        }

    }

}

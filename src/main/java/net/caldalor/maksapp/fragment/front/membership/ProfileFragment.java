/*
 * Lets a signed-in member edit profile fields, sign out, change their password or delete their
 * account. When a field is saved, the base class runs first, and then the non-empty text is
 * written into the shared AuthManager profile and saved. Nickname is the exception: it is first
 * checked for uniqueness, then saved and locked against further edits. Account deletion goes from
 * the delete click, through a confirmation dialog, to the static deleteAccountConfirmed and then
 * to AuthManager. Each click listener calls its parent onClick, which handles analytics, before
 * doing its own action.
 */
package net.caldalor.maksapp.fragment.front.membership;

import analytics.AnalyticsClickListener;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import listeners.DialogButtonListener;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.LoginActivity;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.maksapp.widgets.button.MemberProfileDataFieldActionButton;
import net.caldalor.maksapp.widgets.edittext.MemberProfileDataFieldEditText;

/**
 * The profile fragment which allows us to edit the member profile
 **/
public class ProfileFragment extends BaseMembershipFragment {

    /**
     * These view references stay null until makeContentViewConnections has run against the
     * inflated layout.
     */
    private Button signOutButton;
    private TextView changePasswordTextView;
    private TextView deleteAccountTextView;

    /**
     * Called if the user confirmed deleting the account
     *
     * @param profileFragment The profile fragment
     */
    static public void deleteAccountConfirmed(ProfileFragment profileFragment) {
        // DeleteAccountConfirmListener reaches the private deleteAccount through this method, so
        // it only runs after the user confirms the dialog.
        profileFragment.deleteAccount();
    }

    /**
     * Delete the account
     */
    private void deleteAccount() {
        // The fragment itself is handed to AuthManager, so AuthManager can report the outcome back
        // through it.
        AuthManager.getInstance().deleteAccount(this);
    }

    @Override
    public void dataFieldSaveAction(
            LinearLayout dataFieldActionContainerLayout,
            MemberProfileDataFieldActionButton dataFieldActionButton,
            MemberProfileDataFieldEditText dataFieldEditText) {

        // The base class handles the action first; the edit text's value is read only after that
        // call returns.
        super.dataFieldSaveAction(
                dataFieldActionContainerLayout,
                dataFieldActionButton,
                dataFieldEditText);

        final AuthManager authManager = AuthManager.getInstance();
        // The field stored on the edit text decides both the storage location and which profile
        // property gets the value.
        final AuthManager.UserField field = dataFieldEditText.field;
        Editable editable = dataFieldEditText.getText();
        // A null or empty text saves nothing and shows no message, so a blank field never clears a
        // stored value.
        if (editable != null) {
            if (!editable.toString().isEmpty()) {
                final String newValue = editable.toString();
                // Only the FB_REALTIME_DB location is handled here. A field stored anywhere else
                // leaves this switch without saving.
                switch (field.getStoreLocation()) {
                    case FB_REALTIME_DB:
                        switch (field) {
                            case NICKNAME:
                                // The nickname save is asynchronous. It queries whether the
                                // "nickname" value is already used before it touches the profile.
                                AuthManager.getInstance().isUniqueValue(
                                        "nickname",
                                        newValue,
                                        new AuthManager.UniqueValueListener() {

                                            public void onResult(boolean isUnique) {
                                                if (isUnique) {
                                                    // The profile is changed only after the value is
                                                    // confirmed unique. On a duplicate, an information
                                                    // message is shown and the local profile stays as it
                                                    // was.
                                                    authManager.getProfile().nickname = newValue;
                                                    // Clearing this flag makes the nickname a one-time
                                                    // edit once it is set.
                                                    authManager.getProfile().isNicknameEditable = false;
                                                    // A method reference is used because the success
                                                    // path needs more steps than the shared save
                                                    // callback below.
                                                    authManager.saveProfile(this::onNicknameSaved);
                                                } else {
                                                    showInformationMessage(
                                                            "Bu nickname/takma ad daha önceden alınmış. Lütfen bir başka bir nickname/takma ad seçmeyi deneyiniz.",
                                                            null);
                                                }
                                            }

                                            private void onNicknameSaved(Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    showInformationMessage(
                                                            "Bilgileriniz başarıyla güncellenmiştir.",
                                                            null);

                                                    // The action buttons are refreshed only on the
                                                    // nickname path, right after the editable flag was
                                                    // cleared.
                                                    updateVisibilityOfAllMemberProfileDataFieldActionsButtons();
                                                    authManager.notifyMemberInfoChanged();
                                                } else {
                                                    showException(task.getException(), null);
                                                }
                                            }

                                        }
                                );
                                // This return stops the shared saveProfile below from running at
                                // once, before the uniqueness check has answered.
                                return;

                            // Name, surname and phone number are set directly on the shared
                            // profile and then fall through to the single save below.
                            case NAME:
                                authManager.getProfile().name = newValue;
                                break;

                            case SURNAME:
                                authManager.getProfile().surname = newValue;
                                break;

                            case PHONE_NUMBER:
                                authManager.getProfile().phoneNumber = newValue;
                                break;

                            default:
                                // A field of this location that is not listed returns without
                                // saving or showing any message.
                                return;
                        }


                        // One save covers NAME, SURNAME and PHONE_NUMBER. On success, listeners
                        // are notified; on failure, the task's exception is shown.
                        authManager.saveProfile(task -> {
                                    if (task.isSuccessful()) {
                                        showInformationMessage(
                                                "Bilgileriniz başarıyla güncellenmiştir.",
                                                null);
                                        authManager.notifyMemberInfoChanged();
                                    } else {
                                        showException(task.getException(), null);
                                    }
                                }
                        );
                        break;
                }

            }
        }
    }

    @Override
    public void invalidateView() {
        super.invalidateView();

        // Values and buttons are refreshed only while signed in. When signed out, the edit texts
        // are cleared, so no earlier member's data stays visible.
        if (AuthManager.getInstance().isSignedIn()) {
            // refresh the values
            updateAllMemberMemberProfileDataFieldValues();

            // refresh the visibility
            updateVisibilityOfAllMemberProfileDataFieldActionsButtons();
        } else {
            clearAllMemberProfileDataFieldEditTexts();
        }
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        // getView() must already be non-null here, so this runs only after the content view
        // exists.
        signOutButton = getView().findViewById(R.id.btn_sign_out);
        signOutButton.setOnClickListener(new SignOutClickListener());

        changePasswordTextView = getView().findViewById(R.id.tv_change_password);
        changePasswordTextView.setOnClickListener(new ChangePasswordClickListener());

        // the change password option is only available if the current user signed up with
        // email and password
        String providerId = (String) AuthManager.getInstance().getUserField(
                AuthManager.UserField.PROVIDER_ID,
                String.class);
        // If there is no provider id, the change-password view keeps whatever visibility the
        // layout gives it.
        if (providerId != null) {
            // The match ignores case. For example, "password" or "PASSWORD" shows the option, and
            // any other provider id hides it.
            changePasswordTextView.setVisibility(providerId.equalsIgnoreCase("password") ?
                    View.VISIBLE :
                    View.GONE);
        }

        // The delete option itself does nothing destructive; its listener only opens the
        // confirmation dialog.
        deleteAccountTextView = getView().findViewById(R.id.tv_delete_account);
        deleteAccountTextView.setOnClickListener(new DeleteAccountClickListener());
    }

    @Override
    public int getContentViewResId() {
        // This layout must contain the ids looked up in makeContentViewConnections and the
        // data-field container below.
        return R.layout.fragment_profile;
    }

    @Override
    public int getDataFieldsContainerResId() {
        return R.id.ll_data_fields_container;
    }

    /**
     * Click listener for the sign out button
     */
    public class SignOutClickListener extends AnalyticsClickListener {

        @Override
        public String getItemName(View view) {
            // All three listeners share the same event name and item category, and differ only in
            // the item name.
            return "SignOut";
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_ProfileFragment";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            // A new bundle is built on every call, so no state is carried between clicks.
            Bundle bundle = new Bundle();
            bundle.putString(
                    FirebaseAnalytics.Param.ITEM_NAME,
                    "SignOut");
            bundle.putString(
                    FirebaseAnalytics.Param.ITEM_CATEGORY,
                    "ProfileFragment");
            return bundle;
        }

        @Override
        public void onClick(View view) {
            // call the parent
            super.onClick(view);

            // The sign-out runs after the parent onClick, so the analytics step happens before the
            // session ends.
            AuthManager.getInstance().signOut();
        }
    }

    /**
     * Click listener for the change password button
     */
    public class ChangePasswordClickListener extends AnalyticsClickListener {

        @Override
        public String getItemName(View view) {
            return "ChangePassword";
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_ProfileFragment";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString(
                    FirebaseAnalytics.Param.ITEM_NAME,
                    "ChangePassword");
            bundle.putString(
                    FirebaseAnalytics.Param.ITEM_CATEGORY,
                    "ProfileFragment");
            return bundle;
        }

        @Override
        public void onClick(View view) {
            // call the parent
            super.onClick(view);

            // The user is sent to the change-password fragment hosted by LoginActivity.
            changeChildFragmentOnLoginActivity(LoginActivity.FragmentTag.CHANGE_PASSWORD);
        }
    }

    /**
     * Click listener for the delete account button
     */
    public class DeleteAccountClickListener extends AnalyticsClickListener {

        @Override
        public String getItemName(View view) {
            return "DeleteAccount";
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_ProfileFragment";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString(
                    FirebaseAnalytics.Param.ITEM_NAME,
                    "DeleteAccount");
            bundle.putString(
                    FirebaseAnalytics.Param.ITEM_CATEGORY,
                    "ProfileFragment");
            return bundle;
        }

        @Override
        public void onClick(View view) {
            // call the parent
            super.onClick(view);

            // Deletion is deferred to a confirmation dialog. Only
            // DeleteAccountConfirmListener.onPositiveButtonClick deletes the account.
            showReverseQuestionMessage(
                    "DİKKAT! Hesabınızı silmek üzeresiniz. Bu işlem geri alınamaz. Hesabınızı silmek istediğinize emin misiniz?",
                    new DeleteAccountConfirmListener());
        }
    }

    /**
     * The dialog button listener
     */
    public class DeleteAccountConfirmListener implements DialogButtonListener {

        @Override
        public void onPositiveButtonClick(View view) {
            // ProfileFragment.this binds the dialog's action to the fragment that opened the
            // dialog.
            ProfileFragment.deleteAccountConfirmed(ProfileFragment.this);
        }

        @Override
        public void onNegativeButtonClick(View view) {

        }
    }
}

/*
 * Shared base for membership screens that show a list of editable profile fields, one row per
 * field, each row a LinearLayout holding a tagged MemberProfileDataFieldEditText and tagged edit,
 * cancel and save action buttons. Tags come from string resources in onCreate;
 * makeContentViewConnections then finds the rows' container through getDataFieldsContainerResId
 * and gives every action button a DataFieldActionClickListener. A click dispatches on the button's
 * actionType to the edit, cancel or save action, which lock or unlock the other rows' buttons,
 * swap which buttons a row shows, move focus and the soft keyboard, and reload values from
 * AuthManager. Saving an email goes through AuthManager asynchronously, and failures reach the
 * dialog helpers that turn Firebase errors into messages.
 */
package net.caldalor.maksapp.fragment.front.membership;

import listeners.DialogButtonListener;
import dialog.DialogHelper;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuthException;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.LoginActivity;
import net.caldalor.maksapp.fragment.transparent.TransparentFragment;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.maksapp.widgets.button.MemberProfileDataFieldActionButton;
import net.caldalor.maksapp.widgets.edittext.MemberProfileDataFieldEditText;
import net.caldalor.mframework.manager.dialog.custom.NotificationDialogFragment;

abstract public class BaseMembershipFragment extends TransparentFragment {
    /**
     * Parent of the field rows; null unless a subclass returns a layout id from
     * getDataFieldsContainerResId, and every method that walks the rows does nothing while it is
     * null.
     */
    protected LinearLayout container;

    /**
     * View tags used to find a row's edit text and its three action buttons; set by initializeTags
     * in onCreate, so every lookup by tag relies on onCreate having run.
     */
    protected String dataFieldEditTextTag;
    protected String dataFieldActionButtonEditTag;
    protected String dataFieldActionButtonCancelTag;
    protected String dataFieldActionButtonSaveTag;

    /**
     * Returns null when the fragment has no activity, which makes manageSoftKeyboard do nothing.
     */
    private InputMethodManager getInputMethodManager(){
        Context context = getActivity();
        if (context != null)
            return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return null;
    }

    private void initializeTags(){
        dataFieldEditTextTag = getResources().getString(R.string.tag_data_field_edit_text);
        dataFieldActionButtonEditTag = getResources().getString(R.string.tag_data_field_action_button_edit);
        dataFieldActionButtonCancelTag = getResources().getString(R.string.tag_data_field_action_button_cancel);
        dataFieldActionButtonSaveTag = getResources().getString(R.string.tag_data_field_action_button_save);
    }

    /**
     * Four known error codes map to fixed user-facing texts; any other code falls back to the
     * code, a newline, then the exception's localized message. The dialog is skipped when the
     * fragment is detached, and the optional listener receives the button press.
     */
    private void showFirebaseAuthException(@NonNull FirebaseAuthException ex, @Nullable DialogButtonListener onDialogButtonListener) {
        String message = null;
        switch (ex.getErrorCode()) {
            case "ERROR_EMAIL_ALREADY_IN_USE":
                message = "Girdiğiniz email adresi kullanımda. Lütfen başka bir email adresi giriniz.";
                break;
            case "ERROR_INVALID_EMAIL":
                message = "Geçersiz email adresi! Lütfen geçerli bir email adresi giriniz.";
                break;
            case "ERROR_REQUIRES_RECENT_LOGIN":
                message = "Hassas bir işlem yapmak üzeresiniz! Bu yüzden kimliğinizi doğrulamak amacıyla tekrardan giriş yapmanız gerekmektedir. Tekrar giriş yaparak işleminizi gerçekleştirememeniz durumunda bize Bize Ulaşın bölümünden ulaşabilirsiniz.";
                break;
            case "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL":
                message = "Aynı E-Posta farklı bir giriş yöntemi ile daha önce kullanılmış. Lütfen aynı giriş yöntemi ile tekrar deneyiniz";
                break;
        }

        if (message == null)
            message = ex.getErrorCode() + "\n" + ex.getLocalizedMessage();


        FragmentActivity activity = getActivity();

        if (activity != null) {
            NotificationDialogFragment.NotificationBuilder errorDialog = new NotificationDialogFragment.NotificationBuilder(R.layout.dialog_notification);
            errorDialog.setIcon(R.drawable.ic_icon)
                    .setTitle("Hata")
                    .setMessage(message)
                    .setButtonListener(onDialogButtonListener)
                    .setPositiveButtonText("Tamam");
            DialogHelper.showDialog(activity, errorDialog);
        }
    }

    /**
     * Used for Firebase errors without an auth error code; the text starts with the exception's
     * toString, which already holds the class name and message, followed by the localized message.
     */
    private void showFirebaseException(@NonNull FirebaseException ex, @Nullable DialogButtonListener onDialogButtonListener) {
        String message = ex + "\n" + ex.getLocalizedMessage();

        FragmentActivity activity = getActivity();

        if (activity != null) {
            NotificationDialogFragment.NotificationBuilder errorDialog = new NotificationDialogFragment.NotificationBuilder(R.layout.dialog_notification);
            errorDialog.setIcon(R.drawable.ic_icon)
                    .setTitle("Hata")
                    .setMessage(message)
                    .setButtonListener(onDialogButtonListener)
                    .setPositiveButtonText("Tamam");
            DialogHelper.showDialog(activity, errorDialog);
        }
    }

    /**
     * All three known tags receive a fresh DataFieldActionClickListener, because that listener
     * chooses the action from the button's actionType rather than from the tag; an unknown tag
     * yields null.
     */
    public View.OnClickListener getDataFieldActionButtonOnClickListener(String tag){
        if(tag.equals(dataFieldActionButtonEditTag)){
            return new DataFieldActionClickListener();
        }else if(tag.equals(dataFieldActionButtonCancelTag)){
            return new DataFieldActionClickListener();
        }else if(tag.equals(dataFieldActionButtonSaveTag)){
            return new DataFieldActionClickListener();
        }
        return null;
    }

    /**
     * Finds the edit text in the same row as the given button by searching the button's parent for
     * the edit-text tag; returns null when the button has no parent.
     */
    public MemberProfileDataFieldEditText getMemberProfileDataFieldEditText(@NonNull MemberProfileDataFieldActionButton editButton) {
        LinearLayout container = (LinearLayout) editButton.getParent();
        if(container != null)
            return (MemberProfileDataFieldEditText) container.findViewWithTag(dataFieldEditTextTag);
        return null;
    }

    /**
     * Enabling focus in touch mode before requestFocus lets the field take focus; the keyboard is
     * shown only on request.
     */
    public void focusEditText(EditText editText, boolean focusable, boolean enableSoftKeyboard){
        editText.setFocusableInTouchMode(focusable);
        editText.requestFocus();
        if(enableSoftKeyboard)
            manageSoftKeyboard(editText, true);
    }

    /**
     * Mirror of focusEditText: it can also empty the text, and with enableSoftKeyboard true it
     * hides the keyboard rather than showing it.
     */
    public void clearFocusEditText(EditText editText, boolean clearText, boolean focusable, boolean enableSoftKeyboard){
        editText.setFocusableInTouchMode(focusable);
        editText.clearFocus();
        if(clearText)
            editText.setText(null);
        if(enableSoftKeyboard)
            manageSoftKeyboard(editText, false);
    }

    /**
     * Expects every LinearLayout child of the container to hold a view tagged as the data field
     * edit text; children of other types are skipped.
     */
    public void clearAllMemberProfileDataFieldEditTexts(){
        if(container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view instanceof LinearLayout) {
                    LinearLayout item = (LinearLayout) view;
                    MemberProfileDataFieldEditText memberProfileDataFieldEditText = (MemberProfileDataFieldEditText) item.findViewWithTag(dataFieldEditTextTag);
                    memberProfileDataFieldEditText.setText(null);
                }
            }
        }
    }

    /**
     * Needs both the container and an AuthManager instance. Each row is emptied first and then
     * filled by appending the user field's value as text, so the row ends up showing exactly that
     * value; a null value leaves the row empty, and a numeric value 42 would appear as "42".
     */
    public void updateAllMemberMemberProfileDataFieldValues(){
        if(container != null){
            AuthManager authManager = AuthManager.getInstance();
            if(authManager != null){

                clearAllMemberProfileDataFieldEditTexts();

                for(int i = 0;i < container.getChildCount();i++) {
                    View view = container.getChildAt(i);
                    if (view instanceof LinearLayout) {
                        LinearLayout item = (LinearLayout) view;
                        MemberProfileDataFieldEditText memberProfileDataFieldEditText = (MemberProfileDataFieldEditText) item.findViewWithTag(dataFieldEditTextTag);
                        Object content = authManager.getUserField(memberProfileDataFieldEditText.field, Object.class);
                        if(content != null)
                            memberProfileDataFieldEditText.append(content.toString());
                    }
                }

            }
        }
    }

    /**
     * Puts every row back into view mode: cancel and save are hidden, and edit is shown only for
     * fields that report themselves editable for the current AuthManager.
     */
    public void updateVisibilityOfAllMemberProfileDataFieldActionsButtons(){
        if(container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view instanceof LinearLayout) {
                    LinearLayout item = (LinearLayout) view;
                    AuthManager.UserField field = ((MemberProfileDataFieldEditText) item.findViewWithTag(dataFieldEditTextTag)).field;
                    item.findViewWithTag(dataFieldActionButtonEditTag).setVisibility((field.isEditable(AuthManager.getInstance())) ? View.VISIBLE : View.GONE);
                    item.findViewWithTag(dataFieldActionButtonCancelTag).setVisibility(View.GONE);
                    item.findViewWithTag(dataFieldActionButtonSaveTag).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows either the edit button or the cancel and save pair, never both; with showEditButton
     * false, edit becomes GONE and cancel and save VISIBLE. Any button missing from the row is
     * skipped.
     */
    public void manageMemberDataFieldContainer(@NonNull LinearLayout container, boolean showEditButton){
        int editButtonVisibility = (showEditButton)?View.VISIBLE:View.GONE;
        int cancelAndSaveButtonsVisibility = (editButtonVisibility == View.VISIBLE)?View.GONE:View.VISIBLE;

        View editButtonContainer = container.findViewWithTag(dataFieldActionButtonEditTag);
        if(editButtonContainer != null)
            editButtonContainer.setVisibility(editButtonVisibility);

        View cancelButtonContainer = container.findViewWithTag(dataFieldActionButtonCancelTag);
        if(cancelButtonContainer != null)
            cancelButtonContainer.setVisibility(cancelAndSaveButtonsVisibility);

        View saveButtonContainer = container.findViewWithTag(dataFieldActionButtonSaveTag);
        if(saveButtonContainer != null)
            saveButtonContainer.setVisibility(cancelAndSaveButtonsVisibility);
    }

    /**
     * Sets clickability of the action buttons that are direct children of each row, skipping the
     * row passed as exceptionalContainer, compared by reference. Editing uses this to lock every
     * other row while the active row keeps working buttons.
     */
    public void alterClickableStatusOfAllMemberProfileDataFieldActionsButtons(@Nullable LinearLayout exceptionalContainer, boolean status){
        if(container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view instanceof LinearLayout) {
                    if(exceptionalContainer == null || view != exceptionalContainer) {
                        LinearLayout memberProfileDataFieldItem = (LinearLayout) view;
                        for (int ii = 0; ii < memberProfileDataFieldItem.getChildCount(); ii++) {
                            View subView = memberProfileDataFieldItem.getChildAt(ii);
                            if (subView instanceof MemberProfileDataFieldActionButton) {
                                subView.setClickable(status);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Showing needs the edit text itself, while hiding uses its window token; nothing happens when
     * there is no activity.
     */
    public void manageSoftKeyboard(EditText editText, boolean show){
        InputMethodManager inputMethodManager = getInputMethodManager();
        if(inputMethodManager != null){
            if(show){
                inputMethodManager.showSoftInput(editText, 1);
            }else{
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Order matters: other rows are locked first, then this row switches to cancel and save, then
     * its field takes focus with the keyboard shown.
     */
    public void dataFieldEditAction(@NonNull LinearLayout container, @NonNull MemberProfileDataFieldActionButton memberProfileDataFieldActionButton, @NonNull MemberProfileDataFieldEditText memberProfileDataFieldEditText){
        alterClickableStatusOfAllMemberProfileDataFieldActionsButtons(container, false);
        manageMemberDataFieldContainer(container, false);
        focusEditText(memberProfileDataFieldEditText, true, true);
    }

    /**
     * Reverses the edit step: unlocks all rows, restores the edit button, drops focus without
     * clearing the text and hides the keyboard. Reloading all values from AuthManager afterwards
     * replaces whatever was typed.
     */
    public void dataFieldCancelAction(@NonNull LinearLayout container, @NonNull MemberProfileDataFieldActionButton memberProfileDataFieldActionButton, @NonNull MemberProfileDataFieldEditText memberProfileDataFieldEditText){
        alterClickableStatusOfAllMemberProfileDataFieldActionsButtons(container, true);
        manageMemberDataFieldContainer(container, true);
        clearFocusEditText(memberProfileDataFieldEditText, false, false, true);
        updateAllMemberMemberProfileDataFieldValues();
    }

    /**
     * Empty or missing text does nothing, and the row stays in edit mode. Only a field stored in
     * FB_AUTH whose value is EMAIL starts a request; other fields fall through both switches. In
     * every non-empty case the row returns to view mode right after, without waiting for the
     * asynchronous result.
     */
    public void dataFieldSaveAction(@NonNull LinearLayout container, @NonNull MemberProfileDataFieldActionButton memberProfileDataFieldActionButton, @NonNull MemberProfileDataFieldEditText memberProfileDataFieldEditText){
        final AuthManager memberHelper = AuthManager.getInstance();
        final AuthManager.UserField field = memberProfileDataFieldEditText.field;
        Editable editable = memberProfileDataFieldEditText.getText();
        if(editable != null && !editable.toString().isEmpty()){
            final String content = editable.toString();
            switch (field.getStoreLocation()){
                case FB_AUTH:
                    switch (field){
                        case EMAIL:
                            // On success the current user is reloaded, then the message is shown,
                            // a hosting LoginActivity is asked to switch its child fragment, and
                            // notifyMemberInfoChanged is called; the reload callback does not
                            // check its own outcome. On failure the rows are refilled from
                            // AuthManager, replacing the typed text, and the error is shown.
                            memberHelper.changeEmail(content, false, new OnCompleteListener() {
                                @Override
                                public void onComplete(@NonNull Task task) {
                                    if(task.isSuccessful()){
                                        memberHelper.getCurrentUser().reload().addOnCompleteListener(new OnCompleteListener() {
                                            @Override
                                            public void onComplete(@NonNull Task task) {
                                                showInformationMessage("E-mail adresiniz başarıyla güncellenmiştir.", null);
                                                changeChildFragmentRelativeToLoginStatusOnLoginActivity(true);
                                                memberHelper.notifyMemberInfoChanged();
                                            }
                                        });
                                    }else{
                                        updateAllMemberMemberProfileDataFieldValues();
                                        showException(task.getException(), null);
                                    }
                                }
                            });
                            break;
                    }
                    break;
            }
            // Runs as soon as the request has been started, so the row is back in view mode while
            // the result is still pending.
            alterClickableStatusOfAllMemberProfileDataFieldActionsButtons(container, true);
            manageMemberDataFieldContainer(container, true);
            memberProfileDataFieldEditText.setFocusableInTouchMode(false);
            memberProfileDataFieldEditText.clearFocus();
        }
    }

    /**
     * FirebaseAuthException is checked first because it is a subtype of FirebaseException and
     * should get the error-code mapping; any other exception, or null, shows nothing.
     */
    public void showException(Exception ex, @Nullable DialogButtonListener onDialogButtonListener){
        if (ex instanceof FirebaseAuthException)
            showFirebaseAuthException((FirebaseAuthException) ex, onDialogButtonListener);
        else if (ex instanceof FirebaseException)
            showFirebaseException((FirebaseException) ex, onDialogButtonListener);
    }

    /**
     * Information dialog with a single confirm button; skipped when the fragment is detached.
     */
    public void showInformationMessage(String content, @Nullable DialogButtonListener onDialogButtonListener){
        FragmentActivity activity = getActivity();
        if(activity != null){
            NotificationDialogFragment.NotificationBuilder notificationDialogBuilder = new NotificationDialogFragment.NotificationBuilder(R.layout.dialog_notification);
            notificationDialogBuilder.setIcon(R.drawable.ic_info)
                    .setTitle("Bilgilendirme")
                    .setMessage(content)
                    .setButtonListener(onDialogButtonListener)
                    .setPositiveButtonText("Tamam");
            DialogHelper.showDialog(activity, notificationDialogBuilder);
        }
    }

    /**
     * Adds a cancel-labelled negative button beside the confirm button, so the listener can tell
     * the two choices apart.
     */
    public void showQuestionMessage(String content, @Nullable DialogButtonListener onDialogButtonListener){
        FragmentActivity activity = getActivity();
        if(activity != null){
            NotificationDialogFragment.NotificationBuilder notificationDialogBuilder = new NotificationDialogFragment.NotificationBuilder(R.layout.dialog_notification);
            notificationDialogBuilder.setIcon(R.drawable.ic_info)
                    .setTitle("Bilgilendirme")
                    .setMessage(content)
                    .setButtonListener(onDialogButtonListener)
                    .setNegativeButtonText("Vazgeç")
                    .setPositiveButtonText("Tamam");
            DialogHelper.showDialog(activity, notificationDialogBuilder);
        }
    }

    /**
     * Same as showQuestionMessage with the labels swapped: the negative button carries the confirm
     * text and the positive button the cancel text, so listeners must read the buttons the other
     * way round.
     */
    public void showReverseQuestionMessage(String content, @Nullable DialogButtonListener onDialogButtonListener){
        FragmentActivity activity = getActivity();
        if(activity != null){
            NotificationDialogFragment.NotificationBuilder notificationDialogBuilder = new NotificationDialogFragment.NotificationBuilder(R.layout.dialog_notification);
            notificationDialogBuilder.setIcon(R.drawable.ic_info)
                    .setTitle("Bilgilendirme")
                    .setMessage(content)
                    .setButtonListener(onDialogButtonListener)
                    .setNegativeButtonText("Tamam")
                    .setPositiveButtonText("Vazgeç");
            DialogHelper.showDialog(activity, notificationDialogBuilder);
        }
    }

    /**
     * Finds the clicked button's edit text and parent row, then runs the action for its
     * actionType; nothing happens if either is missing. The cast expects the clicked view to be a
     * MemberProfileDataFieldActionButton.
     */
    public class DataFieldActionClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            MemberProfileDataFieldActionButton memberProfileDataFieldActionButton = (MemberProfileDataFieldActionButton) v;
            if(memberProfileDataFieldActionButton != null){
                MemberProfileDataFieldEditText memberProfileDataFieldEditText = getMemberProfileDataFieldEditText(memberProfileDataFieldActionButton);
                if(memberProfileDataFieldEditText != null){
                    LinearLayout container = (LinearLayout) memberProfileDataFieldActionButton.getParent();
                    if(container != null){
                        switch (memberProfileDataFieldActionButton.actionType){
                            case EDIT:
                                dataFieldEditAction(container, memberProfileDataFieldActionButton, memberProfileDataFieldEditText);
                                break;
                            case SAVE:
                                dataFieldSaveAction(container, memberProfileDataFieldActionButton, memberProfileDataFieldEditText);
                                break;
                            case CANCEL:
                                dataFieldCancelAction(container, memberProfileDataFieldActionButton, memberProfileDataFieldEditText);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless getActivityAs returns a LoginActivity.
     */
    public void changeChildFragmentOnLoginActivity(LoginActivity.FragmentTag fragmentTag){
        LoginActivity loginActivity = getActivityAs(LoginActivity.class);
        if(loginActivity != null)
            loginActivity.changeChildFragment(fragmentTag);
    }

    /**
     * Lets a hosting LoginActivity choose the child fragment from the login state; the flag is
     * passed through unchanged.
     */
    public void changeChildFragmentRelativeToLoginStatusOnLoginActivity(boolean preventFromCurrentFragment){
        LoginActivity loginActivity = getActivityAs(LoginActivity.class);
        if(loginActivity != null)
            loginActivity.changeChildFragmentRelativeToLoginStatus(preventFromCurrentFragment);
    }

    /**
     * invalidateView runs on every start, not only the first.
     */
    @Override
    public void onStart() {
        super.onStart();
        invalidateView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags are loaded here so they exist before any row lookup.
        initializeTags();
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        // Integer.MIN_VALUE is the default from getDataFieldsContainerResId and means there is no
        // container, leaving container null.
        int dataFieldsContainerResId = getDataFieldsContainerResId();
        if(dataFieldsContainerResId != Integer.MIN_VALUE)
            container = (LinearLayout) getView().findViewById(dataFieldsContainerResId);

        // Listener wiring depends on the container found just above.
        assingOnClickListenerToAllMemberProfileDataFieldActionButtons();
    }

    /**
     * Searches each row, nested views included, for the three tagged buttons and attaches a
     * listener to each one that exists.
     */
    public void assingOnClickListenerToAllMemberProfileDataFieldActionButtons(){
        if(container != null) {
            LinearLayout containerSub;
            View editButton, cancelButton, saveButton;
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view instanceof LinearLayout) {
                    containerSub = (LinearLayout) view;

                    editButton = containerSub.findViewWithTag(dataFieldActionButtonEditTag);
                    if(editButton != null)
                        editButton.setOnClickListener(getDataFieldActionButtonOnClickListener(dataFieldActionButtonEditTag));

                    cancelButton = containerSub.findViewWithTag(dataFieldActionButtonCancelTag);
                    if(cancelButton != null)
                        cancelButton.setOnClickListener(getDataFieldActionButtonOnClickListener(dataFieldActionButtonCancelTag));

                    saveButton = containerSub.findViewWithTag(dataFieldActionButtonSaveTag);
                    if(saveButton != null)
                        saveButton.setOnClickListener(getDataFieldActionButtonOnClickListener(dataFieldActionButtonSaveTag));
                }
            }
        }
    }

    /**
     * Override to return the layout id of the rows' container; the Integer.MIN_VALUE default
     * leaves the fragment without one.
     */
    public int getDataFieldsContainerResId(){
        return Integer.MIN_VALUE;
    }
}

/*
 * Lets a signed-in member set a new password by typing it into two fields.
 * makeContentViewConnections binds the fields and attaches the submit and cancel listeners, so it
 * must run before any click can arrive. Submit passes the password to AuthManager only when both
 * fields are non-empty and identical. The completion callback clears both fields and reports
 * either success or the exception. Cancel clears the fields and switches the login activity back
 * to the profile page.
 */
package net.caldalor.maksapp.fragment.front.membership;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.tasks.Task;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.LoginActivity;
import net.caldalor.maksapp.helpers.AuthManager;

public class ChangePasswordFragment extends BaseMembershipFragment {
    @Override
    public int getContentViewResId() {
        return R.layout.fragment_membership_change_password;
    }

    private EditText passwordEditText;
    private EditText passwordAgainEditText;

    private Button submitButton;
    private Button cancelButton;

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        // Every lookup dereferences getView(), so this method is only valid once the fragment's
        // view has been created.
        this.passwordEditText = getView().findViewById(R.id.changePasswordFragment_passwordEditText);
        this.passwordAgainEditText = getView().findViewById(R.id.ChangePasswordFragment_passwordAgainEditText);

        this.submitButton = getView().findViewById(R.id.all_submitButton);
        this.submitButton.setOnClickListener(new ChangePasswordFragment.SubmitClickListener());

        this.cancelButton = getView().findViewById(R.id.all_cancelButton);
        this.cancelButton.setOnClickListener(new ChangePasswordFragment.CancelClickListener());
    }

    public class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both fields are cleared with the same three flags used after a completed update, and
            // then the login activity is told to show the profile page.
            clearFocusEditText(passwordEditText, true, true, true);
            clearFocusEditText(passwordAgainEditText, true, true, true);

            changeChildFragmentOnLoginActivity(LoginActivity.FragmentTag.PROFILE);
        }
    }

    public class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AuthManager authManager = AuthManager.getInstance();

            // A null instance, null text or empty field ends the click with no message. Only a
            // mismatch between two non-empty entries shows a notice. For example, "abc" and "abd"
            // show the mismatch message, while "" and "abc" do nothing.
            if (authManager != null) {
                Editable newPassword = passwordEditText.getText();

                if (newPassword != null) {
                    Editable newEmail2 = passwordAgainEditText.getText();

                    if (newEmail2 != null) {
                        if (!newPassword.toString().isEmpty() && !newEmail2.toString().isEmpty()) {
                            // The comparison is exact string equality, so letter case and trailing
                            // spaces count. On a match the password goes to AuthManager and its
                            // result comes back through onPasswordChanged.
                            if (newPassword.toString().equals(newEmail2.toString())) {
                                authManager.updatePassword(newPassword.toString(), task -> onPasswordChanged(task));
                            } else {
                                showInformationMessage("Girilen \u015fifreler ayn\u0131 de\u011fil. L\u00fctfen kontrol edip tekrardan deneyin.", null);
                            }
                        }
                    }
                }
            }
        }

        private void onPasswordChanged(Task<Void> task) {
            // The fields are cleared whether the update succeeded or failed, so after a failure
            // both entries must be typed again.
            clearFocusEditText(passwordEditText, true, true, true);
            clearFocusEditText(passwordAgainEditText, true, true, true);

            if (task.isSuccessful()) {
                showInformationMessage("\u015eifre de\u011fi\u015ftirme i\u015flemi ger\u00e7ekle\u015ftirildi. Bir sonraki \u00fcye giri\u015finizde yeni \u015fifrenizi kullanabilirsiniz.", null);
            } else {
                showException(task.getException(), null);
            }
        }
    }
}

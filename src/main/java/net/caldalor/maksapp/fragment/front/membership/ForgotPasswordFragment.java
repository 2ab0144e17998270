/*
 * Collects an email address and asks AuthManager to send a password reset link to it.
 * makeContentViewConnections binds the field and both buttons. Submit sends a request only for
 * non-empty text. On completion the field is cleared, and then either the sign-in page appears
 * with a notice or the exception is shown. Cancel clears the field and returns to the sign-in and
 * sign-up page.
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

public class ForgotPasswordFragment extends BaseMembershipFragment {
    @Override
    public int getContentViewResId() {
        return R.layout.fragment_membership_forgot_password;
    }

    private EditText emailEditText;

    private Button submitButton;
    private Button cancelButton;

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        this.emailEditText = getView().findViewById(R.id.forgotPasswordFragment_emailEditText);

        this.submitButton = getView().findViewById(R.id.all_submitButton);
        this.submitButton.setOnClickListener(new SubmitClickListener());

        this.cancelButton = getView().findViewById(R.id.all_cancelButton);
        this.cancelButton.setOnClickListener(new CancelClickListener());
    }

    public class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            clearFocusEditText(emailEditText, true, true, true);

            changeChildFragmentOnLoginActivity(LoginActivity.FragmentTag.SIGN_IN_AND_SIGN_UP);
        }
    }

    public class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AuthManager authManager = AuthManager.getInstance();

            if (authManager != null) {
                Editable emailAddress = emailEditText.getText();

                // The text is sent exactly as typed, with no trimming or format check, so a lone
                // space counts as non-empty. An empty field makes the click do nothing.
                if (emailAddress != null && !emailAddress.toString().isEmpty()) {
                    authManager.sendPasswordResetEmail(emailAddress.toString(), task -> onResetRequestComplete(task));
                }
            }
        }

        private void onResetRequestComplete(Task<Void> task) {
            // The field is cleared on failure too, so the address has to be typed again before
            // retrying.
            clearFocusEditText(emailEditText, true, true, true);

            if (task.isSuccessful()) {
                // On success the activity switches back to the sign-in page first, and the notice
                // is shown afterwards.
                changeChildFragmentOnLoginActivity(LoginActivity.FragmentTag.SIGN_IN_AND_SIGN_UP);

                showInformationMessage("\u015eifre de\u011fi\u015ftirme iste\u011finizi ald\u0131k ve size bir ba\u011flant\u0131 yollad\u0131k. L\u00fctfen e-postan\u0131z\u0131 spam klas\u00f6r\u00fc dahil olmak \u00fczere kontrol ediniz.", null);
            } else {
                showException(task.getException(), null);
            }
        }
    }
}

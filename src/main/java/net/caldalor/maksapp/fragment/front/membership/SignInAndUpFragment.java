package net.caldalor.maksapp.fragment.front.membership;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.LoginActivity;
import net.caldalor.maksapp.helpers.AuthManager;

/**
 * The combined sign in and up fragment. Only what differs per sign in and up view state
 * is changed when switching between the two.
 */
public class SignInAndUpFragment extends OAuthTwitterFragment {

    private ViewGroup alreadyHaveAccountViewGroup;
    private ViewGroup createAccountViewGroup;
    private ViewGroup forgotPasswordViewGroup;
    private TextView privacyAndPolicyTextView;
    private EditText emailEditText;
    private EditText passwordEditText;
    private Button submitButton;

    /**
     * Refresh the UI state
     */
    private void updateUIState() {
        // All bound views must be non-null before this runs. Only SIGN_IN and SIGN_UP change the
        // views; any other state leaves them as they are.
        switch (uiState) {
            case SIGN_IN:
                submitButton.setText(R.string.fragment_sign_in_action);
                alreadyHaveAccountViewGroup.setVisibility(View.GONE);
                createAccountViewGroup.setVisibility(View.VISIBLE);
                forgotPasswordViewGroup.setVisibility(View.VISIBLE);
                privacyAndPolicyTextView.setVisibility(View.GONE);
                break;

            case SIGN_UP:
                submitButton.setText(R.string.fragment_sign_up_action);
                alreadyHaveAccountViewGroup.setVisibility(View.VISIBLE);
                createAccountViewGroup.setVisibility(View.GONE);
                forgotPasswordViewGroup.setVisibility(View.GONE);
                privacyAndPolicyTextView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Make sanity checks on the form
     *
     * @return error message(s) if have some, else null
     */
    private String validateSigmnInAndUpForm() {
        // Messages are joined with a blank line between them. For example, when both fields are
        // empty the result is the email message, "\n\n", then the password message. The email is
        // only checked for being non-empty, not for format.
        String error = "";

        // check the email is present or not
        if (emailEditText == null ||
                emailEditText.getText() == null ||
                emailEditText.getText().toString().isEmpty()) {
            error += "E-meil alanı boş olamaz. Lütfen geçerli bir e-mail adresi giriniz.";
        }

        // check the password
        if (passwordEditText == null ||
                passwordEditText.getText() == null ||
                passwordEditText.getText().toString().isEmpty()) {
            // The separator is added only when an earlier message exists, so a single error never
            // starts with blank lines.
            if (!error.isEmpty()) error += "\n\n";
            error += "Parola alanı boş olamaz. Lütfen geçerli bir parola giriniz.";
        }

        // return the message
        return error.isEmpty() ?
                null :
                error;
    }

    @Override
    public void invalidateView() {
        super.invalidateView();

        // update the ui state
        updateUIState();
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        emailEditText = getView().findViewById(R.id.edittext_email);
        passwordEditText = getView().findViewById(R.id.edittext_password);

        submitButton = getView().findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new SubmitClickListener());

        alreadyHaveAccountViewGroup = getView().findViewById(R.id.viewgroup_already_have_account);
        createAccountViewGroup = getView().findViewById(R.id.viewgroup_create_account);
        forgotPasswordViewGroup = getView().findViewById(R.id.viewgroup_forgot_password);

        getView().findViewById(R.id.textview_sign_in).setOnClickListener(new SignInModeClickListener());
        getView().findViewById(R.id.textview_sign_up).setOnClickListener(new SignUpModeClickListener());
        getView().findViewById(R.id.textview_forgot_password).setOnClickListener(new ForgotPasswordClickListener());
        privacyAndPolicyTextView = getView().findViewById(R.id.textview_privacy_policy);
        // This makes links inside the privacy policy text clickable.
        privacyAndPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_sign_in_and_up;
    }

    /**
     * Click listener for the sign in mode button
     */
    public class SignInModeClickListener implements View.OnClickListener {

        public void onClick(View view) {
            // Switching mode only changes the visible views. The email and password typed so far
            // are kept.
            uiState = UiState.SIGN_IN;
            updateUIState();
        }
    }

    /**
     * Click listener for the sign up mode button
     */
    public class SignUpModeClickListener implements View.OnClickListener {

        public void onClick(View view) {
            uiState = UiState.SIGN_UP;
            updateUIState();
        }
    }

    /**
     * Click listener for the forgot password button
     */
    public class ForgotPasswordClickListener implements View.OnClickListener {

        public void onClick(View view) {
            changeChildFragmentOnLoginActivity(LoginActivity.FragmentTag.FORGOT_PASSWORD);
        }
    }

    /**
     * Click listener for the submit button
     */
    public class SubmitClickListener implements View.OnClickListener {

        public void onClick(View view) {
            final FragmentActivity fragmnetActivity = getActivity();
            // Without an attached activity the click is ignored, since the completion listeners
            // are bound to that activity.
            if (fragmnetActivity != null) {
                // get the auth
                FirebaseAuth auth = AuthManager.getInstance().getAuth();

                // validate the inputs
                String error = validateSigmnInAndUpForm();

                // if there is an error, then return
                if (error != null && !error.isEmpty()) {
                    showInformationMessage(error, null);
                    return;
                }

                // according to the case
                switch (uiState) {
                    case SIGN_IN:
                        // Passing the activity scopes the listener to it. Play services removes
                        // such a listener when the activity stops, so a result arriving later is
                        // not delivered.
                        auth
                                .signInWithEmailAndPassword(emailEditText.getText().toString(), passwordEditText.getText().toString())
                                .addOnCompleteListener(
                                        fragmnetActivity,
                                        this::onSignInCompleted);
                        break;

                    case SIGN_UP:
                        auth.createUserWithEmailAndPassword(emailEditText.getText().toString(), passwordEditText.getText().toString())
                                .addOnCompleteListener(
                                        fragmnetActivity,
                                        this::onSignUpCompleted);
                        break;
                }
            }
        }

        /**
         * Called when the sign in completes
         *
         * @param task The task
         */
        public final void onSignInCompleted(Task<AuthResult> task) {
            // On success both fields are cleared and the user is reported as signed in. On failure
            // the form is left as it is.
            if (task.isSuccessful()) {
                // get the auth result
                AuthResult authResult = task.getResult();

                // clear the focus
                clearFocusEditText(
                        emailEditText,
                        true,
                        true,
                        true);

                // clear the focus
                clearFocusEditText(
                        passwordEditText,
                        true,
                        true,
                        true);

                // notify the user is signed in
                notifyUserSignedIn(authResult);
            } else {
                showException(task.getException(), null);
            }
        }

        /**
         * Called when the sign up completes
         *
         * @param task The task
         */
        public final void onSignUpCompleted(Task<AuthResult> task) {
            // This mirrors sign-in completion: a new account is treated as signed in right away.
            if (task.isSuccessful()) {
                // get the auth result
                AuthResult authResult = task.getResult();

                // clear the focus
                clearFocusEditText(
                        emailEditText,
                        true,
                        true,
                        true);

                // clear the focus
                clearFocusEditText(
                        passwordEditText,
                        true,
                        true,
                        true);

                // notify the user is signed in
                notifyUserSignedIn(authResult);
            } else {
                showException(task.getException(), null);
            }
        }

    }
}

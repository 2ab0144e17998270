/*
 * Adds Facebook login to the sign-in screen and hands the resulting access token to Firebase
 * Authentication. oAuthFacebookInitialization creates the callback manager once and registers a
 * callback with the shared LoginManager. The button then starts a login through that manager,
 * asking for the email and public profile read permissions. A successful Facebook result is turned
 * into a Firebase credential, and a successful Firebase sign-in is reported through
 * notifyUserSignedIn. Failures appear as toasts or through showException.
 */
package net.caldalor.maksapp.fragment.front.membership;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.helpers.AuthManager;

import java.util.Arrays;

public class OAuthFacebookFragment extends BaseSignInAndUpFragment {
    private Button oAuthFacebookButton;
    /**
     * Created lazily in oAuthFacebookInitialization. The click listener passes it to LoginManager,
     * so initialization must run before the button is pressed.
     */
    private CallbackManager callbackManager;

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        this.oAuthFacebookButton = getView().findViewById(R.id.all_oAuthFacebookButton);
        this.oAuthFacebookButton.setOnClickListener(new FacebookLoginClickListener());
    }

    public class FacebookLoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LoginManager
                    .getInstance()
                    .logInWithReadPermissions(OAuthFacebookFragment.this, OAuthFacebookFragment.this.callbackManager, Arrays.asList("email", "public_profile"));
        }
    }

    @Override
    public void oAuthFacebookInitialization() {
        super.oAuthFacebookInitialization();

        // The null check keeps one manager across repeated initialization calls, although
        // registerCallback runs each time with a new anonymous callback.
        if (this.callbackManager == null) {
            this.callbackManager = CallbackManager.Factory.create();
        }

        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);
            }

            @Override
            public void onCancel() {
                Toast.makeText(getContext(), "oAuthFacebook onCancel", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }

            private void handleLoginResult(LoginResult loginResult) {
                // The token string from the Facebook access token is wrapped as a Firebase
                // credential for the sign-in below.
                AuthCredential authCredential = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());

                FragmentActivity fragmentActivity = getActivity();
                // Without an attached activity the credential is dropped and no sign-in is
                // attempted. Passing the activity to addOnCompleteListener scopes the listener so
                // it is removed when that activity stops.
                if (fragmentActivity != null) {
                    // Successful Facebook login. Connect to the authenticated Facebook user in Firebase.
                    AuthManager.getInstance().getAuth()
                            .signInWithCredential(authCredential)
                            .addOnCompleteListener(fragmentActivity, task -> onFirebaseSignInComplete(task));
                }
            }

            private void onFirebaseSignInComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    task.getResult().getAdditionalUserInfo().isNewUser();
                    // notifyUserSignedIn receives the whole AuthResult, not just the user.
                    notifyUserSignedIn(task.getResult());
                } else {
                    task.getException();
                    showException(task.getException(), null);
                }
            }
        });
    }
}

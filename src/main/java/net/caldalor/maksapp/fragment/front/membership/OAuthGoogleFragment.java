/*
 * Adds Google One Tap sign-in on top of the Facebook fragment's setup and exchanges the Google ID
 * token for a Firebase sign-in. oAuthGoogleInitialization builds the sign-in client and a request
 * asking for an ID token for the web client ID, offering all accounts rather than only ones
 * already authorized. The button calls beginSignIn, and its pending intent is launched for a
 * result under request code 3300. onActivityResult then reads the credential from the returned
 * intent, converts the ID token to a Firebase credential and signs in, passing success to
 * notifyUserSignedIn.
 */
package net.caldalor.maksapp.fragment.front.membership;

import android.content.Intent;
import android.content.IntentSender;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.GoogleAuthProvider;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.helpers.AuthManager;

public class OAuthGoogleFragment extends OAuthFacebookFragment {
    private Button oAuthGoogleButton;

    @Override
    public void makeContentViewConnections() {
        // super binds the Facebook button first, so this layout must contain both button ids.
        super.makeContentViewConnections();

        this.oAuthGoogleButton = getView().findViewById(R.id.all_oAuthGoogleButton);
        this.oAuthGoogleButton.setOnClickListener(new OAuthGoogleFragment.GoogleSignInClickListener());
    }

    /**
     * Both fields stay null if no activity was attached during oAuthGoogleInitialization. They
     * must be set before the button is clicked or a One Tap result arrives.
     */
    private SignInClient oneTapClient;
    private BeginSignInRequest beginSignInRequest;

    @Override
    public void oAuthGoogleInitialization() {
        super.oAuthGoogleInitialization();

        FragmentActivity activity = getActivity();

        if (activity != null) {
            this.oneTapClient = Identity.getSignInClient(activity);
            this.beginSignInRequest = BeginSignInRequest.builder()
                    .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                            .setSupported(true)
                            // Your server's client ID, not your Android client ID.
                            .setServerClientId(getString(R.string.default_web_client_id))
                            .setFilterByAuthorizedAccounts(false)
                            .build())
                    .build();
        }
    }

    public class GoogleSignInClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            OAuthGoogleFragment.this.oneTapClient.beginSignIn(OAuthGoogleFragment.this.beginSignInRequest)
                    .addOnSuccessListener(getActivity(), beginSignInResult -> onSignInIntentReady(beginSignInResult))
                    .addOnFailureListener(getActivity(), new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            showInformationMessage(e.getLocalizedMessage(), null);
                        }
                    });
        }

        private void onSignInIntentReady(BeginSignInResult beginSignInResult) {
            try {
                IntentSender intentSender = beginSignInResult.getPendingIntent().getIntentSender();
                // Launching from the fragment routes the result to this fragment's
                // onActivityResult, where request code 3300 selects the One Tap branch. It is
                // launched with zero flags, no fill-in intent and no options.
                OAuthGoogleFragment.this.startIntentSenderForResult(intentSender, REQUEST_CODE_USER_GOOGLE_ONE_TAP, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                showInformationMessage(e.getLocalizedMessage(), null);
            }
        }
    }

    /**
     * Tags the One Tap intent so that onActivityResult can tell its result apart from others.
     */
    public static final int REQUEST_CODE_USER_GOOGLE_ONE_TAP = 3300;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super runs first so parent classes still see every result. Only code 3300 is handled
        // here; any other code leaves the switch untouched.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_USER_GOOGLE_ONE_TAP:
                try {
                    // getSignInCredentialFromIntent throws ApiException when the intent carries no
                    // credential, and that case ends the handling with no sign-in.
                    SignInCredential credential = this.oneTapClient.getSignInCredentialFromIntent(data);

                    FragmentActivity activity = getActivity();

                    if (activity != null) {
                        String idToken = credential.getGoogleIdToken();

                        // A credential without an ID token, like a missing activity, ends the flow
                        // with no sign-in and no message.
                        if (idToken != null) {
                            // The second argument is the access token; it is null because only the
                            // ID token is exchanged.
                            AuthCredential firebaseCredential = GoogleAuthProvider.getCredential(idToken, null);

                            AuthManager.getInstance().getAuth()
                                    .signInWithCredential(firebaseCredential)
                                    .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<AuthResult> task) {
                                            if (task.isSuccessful()) {
                                                notifyUserSignedIn(task.getResult());
                                            } else {
                                                task.getException();
                                                showException(task.getException(), null);
                                            }
                                        }
                                    });
                        }

                    }
                } catch (ApiException e) {
                    e.getLocalizedMessage();
                }
                break;
        }
    }
}

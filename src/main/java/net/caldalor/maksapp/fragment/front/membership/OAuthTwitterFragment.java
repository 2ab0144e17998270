/*
 * Adds Twitter sign-in through Firebase's generic OAuth provider, on top of the Google and
 * Facebook setup inherited from the parent classes. Each click first checks whether Firebase holds
 * a pending sign-in result, as it does when the activity was recreated during the web flow, and
 * attaches to it. Otherwise the click starts a new provider sign-in for twitter.com. Both paths
 * report success through notifyUserSignedIn. Errors appear as a toast for a pending result and
 * through showException for a new attempt.
 */
package net.caldalor.maksapp.fragment.front.membership;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.OAuthProvider;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.helpers.AuthManager;

public class OAuthTwitterFragment extends OAuthGoogleFragment {
    private Button oAuthTwitterButton;

    @Override
    public void makeContentViewConnections() {
        // super binds the Google and Facebook buttons first, so this layout must contain all three
        // button ids.
        super.makeContentViewConnections();

        this.oAuthTwitterButton = getView().findViewById(R.id.all_oAuthTwitterButton);
        this.oAuthTwitterButton.setOnClickListener(new OAuthTwitterFragment.TwitterSignInClickListener());
    }

    public class TwitterSignInClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            FirebaseAuth firebaseAuth = AuthManager.getInstance().getAuth();
            Task<AuthResult> pendingResultTask = firebaseAuth.getPendingAuthResult();
            // Attaching to a pending result means a click during an unfinished web flow collects
            // that result instead of opening a second flow.
            if (pendingResultTask != null) {
                pendingResultTask.addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                // User is signed in.
                                notifyUserSignedIn(authResult);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
            } else {
                // The provider id selects Twitter within Firebase; no scopes or custom parameters
                // are added.
                OAuthProvider.Builder oAuthProvider = OAuthProvider.newBuilder("twitter.com");

                // The web flow opens from the current activity, so the fragment must be attached
                // when the button is clicked.
                firebaseAuth.startActivityForSignInWithProvider(getActivity(), oAuthProvider.build()).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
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
    }

    @Override
    public void oAuthTwitterInitialization() {
        super.oAuthTwitterInitialization();
    }
}

/*
 * Adds to the membership base a sign-in or sign-up state that starts as SIGN_UP, OAuth setup hooks
 * run from onCreate, and forwarding of sign-in results to AuthManager.
 */
package net.caldalor.maksapp.fragment.front.membership;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.firebase.auth.AuthResult;

import net.caldalor.maksapp.helpers.AuthManager;

public class BaseSignInAndUpFragment extends BaseMembershipFragment {
    protected UiState uiState = UiState.SIGN_UP;

    /**
     * Calls the Facebook, Google and Twitter hooks in that order; each is empty here and does
     * nothing unless overridden.
     */
    public void initializeOAuthProviders(){
        oAuthFacebookInitialization();
        oAuthGoogleInitialization();
        oAuthTwitterInitialization();
    }

    public void oAuthFacebookInitialization(){

    }

    public void oAuthGoogleInitialization(){

    }

    public void oAuthTwitterInitialization(){

    }

    public void notifyUserSignedIn(AuthResult authResult){
        AuthManager.getInstance().onSignInResult(authResult);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeOAuthProviders();
    }

    public enum UiState{
        SIGN_IN,
        SIGN_UP
    }
}

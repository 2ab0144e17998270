/*
 * Stand-in for the Facebook SDK's login (facebook-login needs the Facebook app or facebook.com to log in, neither of
 * which can be reached here): the Facebook user of this device (Ece Demir), one per process, grants the permissions
 * asked for at once; its access token and profile become the current ones, and the callback registered under the
 * login's callback manager gets that access token, which Firebase Authentication's stand-in accepts as a Facebook
 * credential.
 */
package com.facebook.login;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;

public class LoginManager {

    private static LoginManager instance;

    private final AccessToken deviceUserToken = new AccessToken(UUID.randomUUID().toString().replace("-", ""));
    private final Profile deviceUserProfile = new Profile(Long.toString(new Random().nextLong() & Long.MAX_VALUE), "Ece", "Demir");
    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new WeakHashMap<>();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(Fragment fragment, CallbackManager callbackManager, Collection<String> permissions) {
        logIn(permissions);
        FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
        if (callback != null) {
            callback.onSuccess(new LoginResult(deviceUserToken));
        }
    }

    public void logIn(Collection<String> permissions) {
        AccessToken.setCurrentAccessToken(deviceUserToken);
        Profile.setCurrentProfile(deviceUserProfile);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}

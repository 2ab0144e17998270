/*
 * Stand-in for Firebase Authentication's Facebook provider (see FirebaseAuth): turns a Facebook access token into a
 * credential; the profile is that of the Facebook user the token was given to (the current one, see
 * com.facebook.login.LoginManager).
 */
package com.google.firebase.auth;

import com.facebook.AccessToken;
import com.facebook.Profile;

import java.util.Map;

public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        AccessToken current = AccessToken.getCurrentAccessToken();
        Profile user = current != null && current.getToken().equals(accessToken) ? Profile.getCurrentProfile() : null;
        Map<String, Object> profile = user == null ? null
                : Map.of("id", user.getId(), "first_name", user.getFirstName(), "last_name", user.getLastName());
        return new AuthCredential("facebook.com", accessToken, profile);
    }
}

/*
 * Stand-in for Firebase Authentication's additional user info (see FirebaseAuth): the provider signed in with and
 * whether the account was created by this sign-in, and the provider's profile of the user (null for e-mail accounts).
 */
package com.google.firebase.auth;

import java.util.Map;

public class AdditionalUserInfo {

    private final String providerId;
    private final boolean newUser;
    private final Map<String, Object> profile;

    AdditionalUserInfo(String providerId, boolean newUser, Map<String, Object> profile) {
        this.providerId = providerId;
        this.newUser = newUser;
        this.profile = profile;
    }

    public String getProviderId() {
        return providerId;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public Map<String, Object> getProfile() {
        return profile;
    }
}

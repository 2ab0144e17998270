/*
 * Stand-in for Firebase Authentication's additional user info (see FirebaseAuth): the provider signed in with and
 * whether the account was created by this sign-in. No provider profile reaches the stand-in, so getProfile() is null.
 */
package com.google.firebase.auth;

import java.util.Map;

public class AdditionalUserInfo {

    private final String providerId;
    private final boolean newUser;

    AdditionalUserInfo(String providerId, boolean newUser) {
        this.providerId = providerId;
        this.newUser = newUser;
    }

    public String getProviderId() {
        return providerId;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public Map<String, Object> getProfile() {
        return null;
    }
}

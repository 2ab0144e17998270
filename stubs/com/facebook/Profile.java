/*
 * Stand-in for the Facebook SDK's profile (see login.LoginManager): the logged-in Facebook user's profile; a change
 * of the current profile is told to the started ProfileTrackers.
 */
package com.facebook;

public final class Profile {

    private static Profile currentProfile;

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = currentProfile;
        currentProfile = profile;
        if (oldProfile != profile) {
            ProfileTracker.currentProfileChanged(oldProfile, profile);
        }
    }
}

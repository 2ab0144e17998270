/*
 * Stand-in for the Facebook SDK's profile (see login.LoginManager): the logged-in Facebook user's id and names; a
 * change of the current profile is told to the started ProfileTrackers.
 */
package com.facebook;

public final class Profile {

    private static Profile currentProfile;

    private final String id;
    private final String firstName;
    private final String lastName;

    public Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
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

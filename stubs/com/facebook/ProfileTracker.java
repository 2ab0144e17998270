/*
 * Stand-in for the Facebook SDK's profile tracker (see Profile): tracks from its creation until stopTracking and is
 * told each change of the current profile meanwhile.
 */
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProfileTracker {

    private static final List<ProfileTracker> trackers = new CopyOnWriteArrayList<>();

    public ProfileTracker() {
        startTracking();
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        if (!trackers.contains(this)) {
            trackers.add(this);
        }
    }

    public void stopTracking() {
        trackers.remove(this);
    }

    static void currentProfileChanged(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : trackers) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}

/*
 * Stand-in for the Obsalio SDK's inbox (see Obsalio.java): holds the push objects it was given.
 */
package com.obsalio;

import java.util.ArrayList;
import java.util.List;

public final class ObsalioInbox {

    private final List<ObsalioPushObject> pushObjects;

    public ObsalioInbox(List<ObsalioPushObject> pushObjects) {
        this.pushObjects = new ArrayList<>(pushObjects);
    }

    public List<ObsalioPushObject> pushObjects() {
        return pushObjects;
    }

    public interface ObsalioInboxFetchCallback {
        void onFetchInbox(ObsalioInbox inbox, ObsalioError error);
    }
}

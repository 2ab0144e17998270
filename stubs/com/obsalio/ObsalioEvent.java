/*
 * Stand-in for the Obsalio SDK's event (see Obsalio.java). Subclasses give the event code and carry the values as
 * fields named with @SerializedName; Obsalio.sendEvent writes them to the log. An event may carry its own identifiers.
 */
package com.obsalio;

public abstract class ObsalioEvent {

    /** The ids sent with the event, when it has its own. */
    private Identifiers identifiers;

    public Identifiers getIdentifiers() {
        return identifiers;
    }

    public void setIdentifiers(Identifiers identifiers) {
        this.identifiers = identifiers;
    }

    public abstract String eventCode();
}

/*
 * Stand-in for the Obsalio SDK's event (see Obsalio.java). Subclasses give the event code and carry the values as
 * fields named with @SerializedName; Obsalio.sendEvent writes them to the log.
 */
package com.obsalio;

public abstract class ObsalioEvent {

    public abstract String eventCode();
}

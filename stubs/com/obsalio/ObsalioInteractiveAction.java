/*
 * Stand-in for a button of an Obsalio push (see Obsalio.java): its id, title and the action it performs.
 */
package com.obsalio;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public final class ObsalioInteractiveAction {

    @SerializedName("id")
    private String id;
    @SerializedName("actionTitle")
    private String actionTitle;
    @SerializedName("action")
    private JsonObject action;

    public String getId() {
        return id;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public JsonObject getAction() {
        return action;
    }
}

/*
 * Stand-in for an item of an Obsalio carousel push (see Obsalio.java): its id, image and the action a tap on it
 * performs. The pushes the FCM provider stand-in receives carry no carousel; a payload parsed by PushBundleParser may.
 */
package com.obsalio;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public final class ObsalioCarouselObject {

    @SerializedName("id")
    private String id;
    @SerializedName("imagePath")
    private String imagePath;
    @SerializedName("action")
    private JsonObject action;

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public JsonObject getAction() {
        return action;
    }
}

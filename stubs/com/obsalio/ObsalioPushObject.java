/*
 * Stand-in for the Obsalio SDK's push object (see Obsalio.java): a received push, as the inbox lists it, with what the
 * SDK reads of a push payload (see PushBundleParser): its ids, type (1 and 2 notifications, 3/12/13/14 popups, 6
 * silent, 8 config, 10 in-app message, 11 background script), action, buttons and delivery flags.
 */
package com.obsalio;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ObsalioPushObject {

    @SerializedName("sendDate")
    private final Long sendDate;
    @SerializedName("pushStyle")
    private final ObsalioPushStyle pushStyle;
    @SerializedName("deeplink")
    private final String deepLink;
    @SerializedName("pushId")
    private String pushId;
    @SerializedName("pushInstanceId")
    private String pushInstanceId;
    @SerializedName("pushType")
    private int pushType;
    @SerializedName("pushAction")
    private JsonObject pushAction;
    @SerializedName("showOnce")
    private boolean showOnce;
    @SerializedName("deliveryRequested")
    private boolean deliveryRequested;
    @SerializedName("popupExpirationTime")
    private long popupExpirationTime;
    @SerializedName("appConfigVersion")
    private int appConfigVersion;
    @SerializedName("inAppMessageAction")
    private JsonObject inAppMessageAction;
    @SerializedName("interactiveActions")
    private List<ObsalioInteractiveAction> interactiveActions;

    public ObsalioPushObject(Long sendDate, ObsalioPushStyle pushStyle, Uri deepLink) {
        this.sendDate = sendDate;
        this.pushStyle = pushStyle;
        this.deepLink = deepLink == null ? null : deepLink.toString();
    }

    /** Epoch milliseconds. */
    public Long getSendDate() {
        return sendDate;
    }

    public ObsalioPushStyle getPushStyle() {
        return pushStyle;
    }

    public Uri getDeepLink() {
        return deepLink == null ? null : Uri.parse(deepLink);
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushInstanceId() {
        return pushInstanceId;
    }

    public int getPushType() {
        return pushType;
    }

    public JsonObject getPushAction() {
        return pushAction;
    }

    public boolean isShowOnce() {
        return showOnce;
    }

    public boolean isDeliveryRequested() {
        return deliveryRequested;
    }

    public long getPopupExpirationTime() {
        return popupExpirationTime;
    }

    public int getAppConfigVersion() {
        return appConfigVersion;
    }

    public JsonObject getInAppMessageAction() {
        return inAppMessageAction;
    }

    public List<ObsalioInteractiveAction> getInteractiveActions() {
        return interactiveActions;
    }
}

/*
 * Stand-in for the texts and look of an Obsalio push (see Obsalio.java), as ObsalioPushObject.getPushStyle gives them:
 * titles and texts, the style (0 big text, 1 big picture, 2 slider, 3 carousel, 4 product discovery, 5 banner), the
 * image links and the carousel's items. A push payload gives them under these names (see PushBundleParser).
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ObsalioPushStyle {

    @SerializedName("contentTitle")
    private final String contentTitle;
    @SerializedName("subText")
    private final String subText;
    @SerializedName("contentText")
    private final String contentText;
    @SerializedName("bigContentTitle")
    private String bigContentTitle;
    @SerializedName("bigContentText")
    private String bigContentText;
    @SerializedName("pushStyle")
    private int pushStyle;
    @SerializedName("bigPicturePath")
    private String bigPicturePath;
    @SerializedName("largeIconPath")
    private String largeIconPath;
    @SerializedName("thumbnailPath")
    private String thumbnailPath;
    @SerializedName("carouselObjects")
    private List<ObsalioCarouselObject> carouselObjects;

    public ObsalioPushStyle(String contentTitle, String subText, String contentText) {
        this.contentTitle = contentTitle;
        this.subText = subText;
        this.contentText = contentText;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getSubText() {
        return subText;
    }

    public String getContentText() {
        return contentText;
    }

    public String getBigContentTitle() {
        return bigContentTitle;
    }

    public String getBigContentText() {
        return bigContentText;
    }

    public int getPushStyle() {
        return pushStyle;
    }

    public String getBigPicturePath() {
        return bigPicturePath;
    }

    public String getLargeIconPath() {
        return largeIconPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public List<ObsalioCarouselObject> getCarouselObjects() {
        return carouselObjects;
    }
}

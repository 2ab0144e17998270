/*
 * Stand-in for the texts of an Obsalio push (see Obsalio.java), as ObsalioPushObject.getPushStyle gives them.
 */
package com.obsalio;

public final class ObsalioPushStyle {

    private final String contentTitle;
    private final String subText;
    private final String contentText;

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
}

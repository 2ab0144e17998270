/*
 * An ObsalioEvent subclass for a written comment that carries only the content id under key ea and
 * reports its fixed code through eventCode.
 */
package net.caldalor.maksapp.fcm.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

public class ObsalioWriteComment
    extends ObsalioEvent
{

    private final static String EVENT_CODE = "zqctn";
    @SerializedName("ea")
    private String contentId;

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

}

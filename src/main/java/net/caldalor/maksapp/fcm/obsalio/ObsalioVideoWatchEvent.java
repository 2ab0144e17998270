/*
 * An ObsalioEvent subclass for a watched video that carries only the video id under key ea and
 * reports its fixed code through eventCode.
 */
package net.caldalor.maksapp.fcm.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

public class ObsalioVideoWatchEvent
    extends ObsalioEvent
{

    private final static String EVENT_CODE = "qylzm";
    @SerializedName("ea")
    private String videoId;

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

}

/*
 * An ObsalioEvent subclass for a gallery view. It carries only a category list under key ea, the
 * key the sibling events use for an id, and eventCode gives its fixed code.
 */
package net.caldalor.maksapp.fcm.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

import java.util.List;

public class ObsalioPhotoGalleryViewed
    extends ObsalioEvent
{

    private final static String EVENT_CODE = "aix";
    @SerializedName("ea")
    private List<String> category;

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

}

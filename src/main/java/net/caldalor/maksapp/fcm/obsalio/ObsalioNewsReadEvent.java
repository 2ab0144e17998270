/*
 * An ObsalioEvent subclass for a news item being read, carrying the news id under key ea and a
 * list of categories under eb, while eventCode supplies its fixed code. The category list is
 * stored by reference, exactly as passed.
 */
package net.caldalor.maksapp.fcm.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

import java.util.List;

public class ObsalioNewsReadEvent
    extends ObsalioEvent
{

    private final static String EVENT_CODE = "ras";
    @SerializedName("ea")
    private String newsId;
    @SerializedName("eb")
    private List<String> category;

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

}

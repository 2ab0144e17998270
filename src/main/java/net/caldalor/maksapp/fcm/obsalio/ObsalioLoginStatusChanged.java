/*
 * An ObsalioEvent subclass for a change in login state, carrying one Boolean under key fg. Being a
 * Boolean object, it stays null until setIsLoggedIn is called.
 */
package net.caldalor.maksapp.fcm.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

public class ObsalioLoginStatusChanged
    extends ObsalioEvent
{

    private final static String EVENT_CODE = "tybgp";
    @SerializedName("fg")
    private Boolean isLoggedIn;

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }

    public void setIsLoggedIn(Boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

}

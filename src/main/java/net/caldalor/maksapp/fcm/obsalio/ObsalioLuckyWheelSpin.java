/*
 * An ObsalioEvent subclass for a wheel spin that carries only the wheel id, serialized under key
 * ea, and reports its fixed code through eventCode.
 */
package net.caldalor.maksapp.fcm.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

public class ObsalioLuckyWheelSpin
    extends ObsalioEvent
{

    private final static String EVENT_CODE = "mlxqb";
    @SerializedName("ea")
    private String wheelId;

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }

    public void setWheelId(String wheelId) {
        this.wheelId = wheelId;
    }

}

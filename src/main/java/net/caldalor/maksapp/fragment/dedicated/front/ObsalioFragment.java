package net.caldalor.maksapp.fragment.dedicated.front;

import com.obsalio.ObsalioEvent;
import com.obsalio.ObsalioUser;

import net.caldalor.maksapp.activity.dedicated.ObsalioActivity;

/**
 * Relays events and user updates to a hosting ObsalioActivity. A null argument, or any other host
 * activity, turns these calls into no-ops.
 */
public class ObsalioFragment extends AdmostFragment
{
    /**
     * (Custom) utility methods
     */
    public void sendObsalioEvent(ObsalioEvent obsalioEvent)
    {
        ObsalioActivity obsalioActivity = getActivityAs(ObsalioActivity.class);
        if (obsalioActivity != null && obsalioEvent != null)
        {
            obsalioActivity.sendObsalioEvent(obsalioEvent);
        }
    }

    /**
     * Sends the event from getObsalioEvent, which stays null unless a subclass overrides it.
     */
    public void sendObsalioEvent()
    {
        ObsalioEvent obsalioEvent = getObsalioEvent();
        if (obsalioEvent != null)
        {
            sendObsalioEvent(obsalioEvent);
        }
    }

    public void updateObsalioUser(ObsalioUser obsalioUser)
    {
        ObsalioActivity obsalioActivity = getActivityAs(ObsalioActivity.class);
        if (obsalioActivity != null && obsalioUser != null)
        {
            obsalioActivity.updateObsalioUser(obsalioUser);
        }
    }

    public ObsalioEvent getObsalioEvent()
    {
        return null;
    }

}

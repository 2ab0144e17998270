/*
 * Forwards login requests with the same request code to the hosting MemberActivity; under any
 * other activity the call does nothing.
 */
package net.caldalor.maksapp.fragment.dedicated.front;

import competition.CompetitionHost;

import net.caldalor.maksapp.activity.dedicated.MemberActivity;
import net.caldalor.maksapp.fragment.transparent.TransparentFragment;

public class MemberFragment extends TransparentFragment implements CompetitionHost
{
    /**
     * (Custom) utility methods
     */
    @Override
    public void startLoginProcessWithRequestCode(int requestCode)
    {
        MemberActivity memberActivity = getActivityAs(MemberActivity.class);
        if (memberActivity != null)
        {
            memberActivity.startLoginProcessWithRequestCode(requestCode);
        }
    }
}

/*
 * Gives the shared team-selection base fragment a fixed layout resource id as its content view.
 */
package net.caldalor.maksapp.fragment.dialog;

import net.caldalor.maksapp.fragment.dialog.base.BaseTeamSelectionFragment;

public class TeamSelectFragment extends BaseTeamSelectionFragment {
    @Override
    public int getContentViewResId() {
        return 2131558572;
    }
}

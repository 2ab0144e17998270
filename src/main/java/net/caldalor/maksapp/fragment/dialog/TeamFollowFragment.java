/*
 * A team selection screen that reuses BaseTeamSelectionFragment and only supplies the team-follow
 * dialog layout.
 */
package net.caldalor.maksapp.fragment.dialog;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dialog.base.BaseTeamSelectionFragment;

public class TeamFollowFragment extends BaseTeamSelectionFragment
{
    @Override
    public int getContentViewResId()
    {
        return R.layout.fragment_team_follow_dialog;
    }
}

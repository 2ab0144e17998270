package net.caldalor.maksapp.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.fragment.front.tablayout.SelectedTeamTabLayoutFragment;
import net.caldalor.maksapp.helpers.TeamFollowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Turning the selected team off leaves no team: the header drops it and "my team" asks for one again when shown. */
@RunWith(RobolectricTestRunner.class)
public class TeamDeselectTest {

    @Test
    public void withNoTeamChosenTheMyTeamScreenAsksAgain() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            ContainerActivity activity = launcher.launch("maksapp://menu/my_team");
            SelectedTeamTabLayoutFragment.startTeamSelectProcess(activity);
            launcher.settle();
            TeamSelectTest.tapSwitch(TeamSelectTest.page(activity, TeamSelectFragment.class), "Kanarya Spor");
            TeamSelectTest.dialog(activity).dismiss();
            launcher.settle();

            assertFalse(TeamFollowManager.getInstance().hasSelectedTeam());
            assertEquals(View.GONE, activity.findViewById(R.id.drawer_header_my_team_container).getVisibility());
            assertNull(TeamSelectTest.dialog(activity));

            launcher.tapMenu("home_page");
            launcher.tapMenu("my_team");
            assertNotNull(TeamSelectTest.dialog(activity));
        } finally {
            launcher.close();
        }
    }
}

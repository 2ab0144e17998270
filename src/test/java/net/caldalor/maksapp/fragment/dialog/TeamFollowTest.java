package net.caldalor.maksapp.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.helpers.TeamFollowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import preferences.LaunchPreferences;

/** On the dialog's second page the user follows and unfollows teams; the followed list is kept. */
@RunWith(RobolectricTestRunner.class)
public class TeamFollowTest {

    @Test
    public void followingAndUnfollowingATeamIsKept() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            ContainerActivity activity = launcher.launch("maksapp://menu/my_team");
            assertTrue(launcher.tap("follow_team"));
            launcher.settle();
            assertTrue(launcher.tap("team_select_bottom_bar_second_button"));
            ViewPager pages = TeamSelectTest.dialog(activity).getView().findViewById(R.id.viewPager);
            assertEquals(1, pages.getCurrentItem());

            TeamSelectTest.tapSwitch(TeamSelectTest.page(activity, TeamFollowFragment.class), "Kartal SK");
            assertTrue(TeamFollowManager.getInstance().isFollowing("11"));
            assertTrue(LaunchPreferences.getInstance().getString("FOLLOWING_TEAMS", "").contains("\"teamName\":\"Kartal SK\""));

            TeamSelectTest.tapSwitch(TeamSelectTest.page(activity, TeamFollowFragment.class), "Kartal SK");
            assertFalse(TeamFollowManager.getInstance().isFollowing("11"));
            assertEquals("[]", LaunchPreferences.getInstance().getString("FOLLOWING_TEAMS", ""));
        } finally {
            launcher.close();
        }
    }
}

package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.adapter.recycler.TeamFixtureRecyclerAdapter;
import net.caldalor.maksapp.fragment.dialog.TeamSelectFragment;
import net.caldalor.maksapp.fragment.dialog.TeamSelectTest;
import net.caldalor.maksapp.fragment.front.tablayout.SelectedTeamTabLayoutFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "My team"'s fixture lists the selected team's matches of every competition, and changes with the selection. */
@RunWith(RobolectricTestRunner.class)
public class TeamFixtureTest {

    @Test
    public void theTeamFixtureFollowsTheSelectedTeam() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            ContainerActivity activity = launcher.launch("maksapp://menu/my_team#team_fixture");
            TeamFixtureRecyclerAdapter adapter = SimpleFixtureTest.tab(activity, TeamFixtureFragment.class)
                    .getRecyclerAdapterAs(TeamFixtureRecyclerAdapter.class);
            assertPlays(adapter, "13", 8);

            SelectedTeamTabLayoutFragment.startTeamSelectProcess(activity);
            launcher.settle();
            TeamSelectTest.tapSwitch(TeamSelectTest.page(activity, TeamSelectFragment.class), "Aslanlar FK");
            launcher.settle();

            assertPlays(adapter, "12", 7);
        } finally {
            launcher.close();
        }
    }

    /** Every row is a match of the team, in kick-off order. */
    private static void assertPlays(TeamFixtureRecyclerAdapter adapter, String teamId, int matches) {
        assertEquals(matches, adapter.getItemCount());
        String previous = "";
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object match = adapter.getItemData(i);
            assertTrue(teamId.equals(JsonUtils.getString("team1Id", match)) || teamId.equals(JsonUtils.getString("team2Id", match)));
            assertTrue(previous.compareTo(JsonUtils.getString("date", match)) <= 0);
            previous = JsonUtils.getString("date", match);
        }
    }
}

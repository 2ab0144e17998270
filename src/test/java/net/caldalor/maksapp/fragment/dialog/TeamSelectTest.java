package net.caldalor.maksapp.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.helpers.TeamFollowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import preferences.LaunchPreferences;

/** The team a user picks in the team select dialog is kept and shown in the drawer header. */
@RunWith(RobolectricTestRunner.class)
public class TeamSelectTest {

    @Test
    public void selectingATeamStoresItAndShowsItInTheDrawerHeader() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            ContainerActivity activity = launcher.launch("maksapp://menu/my_team");
            TextView headerTeam = activity.findViewById(R.id.drawer_header_my_team_name);
            // This build is a team app: it starts with its own team and does not ask for one.
            assertNull(dialog(activity));
            assertEquals("Kanarya Spor", headerTeam.getText().toString());

            assertTrue(launcher.tap("follow_team"));
            tapSwitch(page(activity, TeamSelectFragment.class), "Aslanlar FK");

            assertEquals("12", TeamFollowManager.getInstance().getTeamId());
            assertTrue(LaunchPreferences.getInstance().getString("SELECTED_TEAM", "").contains("\"teamName\":\"Aslanlar FK\""));
            assertEquals("Aslanlar FK", headerTeam.getText().toString());
        } finally {
            launcher.close();
        }
    }

    public static TeamSelectDialogFragment dialog(ContainerActivity activity) {
        return (TeamSelectDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TeamSelectDialogFragment.class.getName());
    }

    public static Fragment page(ContainerActivity activity, Class<? extends Fragment> pageClass) {
        for (Fragment fragment : dialog(activity).getChildFragmentManager().getFragments()) {
            if (pageClass.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + pageClass.getSimpleName());
    }

    /** Taps the switch of the team's row in the page's list. */
    public static void tapSwitch(Fragment page, String teamName) {
        RecyclerView list = page.getView().findViewById(R.id.dialog_base_team_selection_fragment_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (teamName.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.findViewById(R.id.toggleSwitch).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + teamName);
    }
}

package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.adapter.recycler.SimpleFixtureRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.TabLayoutFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The league fixture lists each week under its header, opens at the active week, and a team name starts a search. */
@RunWith(RobolectricTestRunner.class)
public class SimpleFixtureTest {

    @Test
    public void aFixtureWeekListsItsMatches() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            ContainerActivity activity = launcher.launch("maksapp://menu/first_league#league_fixture");
            RecyclerView list = tab(activity, SimpleFixtureFragment.class).getView().findViewById(R.id.recycler);
            SimpleFixtureRecyclerAdapter adapter = (SimpleFixtureRecyclerAdapter) list.getAdapter();

            int week = 0;
            while (!"9".equals(JsonUtils.getString("hafta", adapter.getItemData(week)))) {
                week++;
            }
            String[][] matches = {{"Kartal SK", "Ova Spor"}, {"Kanarya Spor", "Deniz Gücü"}, {"Aslanlar FK", "Bordo Mavi"}};
            for (int i = 0; i < matches.length; i++) {
                Object match = adapter.getItemData(week + 1 + i);
                assertEquals(matches[i][0], JsonUtils.getString("team1", match));
                assertEquals(matches[i][1], JsonUtils.getString("team2", match));
            }
            assertEquals("10", JsonUtils.getString("hafta", adapter.getItemData(week + 4)));

            // The list opens at the active week: the week of the first match not finished.
            int active = 0;
            while (!"N".equals(JsonUtils.getString("matchIsFinished", adapter.getItemData(active)))) {
                active++;
            }
            while (JsonUtils.getString("hafta", adapter.getItemData(active)) == null) {
                active--;
            }
            assertEquals(active, adapter.getActiveViewPosition());
            String activeWeek = JsonUtils.getString("hafta", adapter.getItemData(active));
            assertEquals(activeWeek + ". Hafta", ((TextView) list.findViewHolderForAdapterPosition(active).itemView.findViewById(R.id.text)).getText().toString());

            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(active + 1);
            row.itemView.findViewById(R.id.teamOneNameButton).performClick();
            Intent search = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEARCH, search.getAction());
            assertEquals(JsonUtils.getString("team1", adapter.getItemData(active + 1)), search.getStringExtra(SearchManager.QUERY));
        } finally {
            launcher.close();
        }
    }

    /** The page of the shown tab layout that is of this class. */
    static <T extends Fragment> T tab(ContainerActivity activity, Class<T> pageClass) {
        SparseArray<Fragment> pages = ((TabLayoutFragment) activity.getCurrentFragment(R.id.container_id)).getActiveFragments();
        for (int i = 0; i < pages.size(); i++) {
            if (pageClass.isInstance(pages.valueAt(i))) {
                return pageClass.cast(pages.valueAt(i));
            }
        }
        throw new AssertionError("no page " + pageClass.getSimpleName());
    }
}

package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.adapter.recycler.SimpleFixtureRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.TabLayoutFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The league fixture lists each week under its header (a match under way with its score so far), opens at the active
 * week, and a team name starts a search.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleFixtureTest {

    @Test
    public void aFixtureWeekListsItsMatches() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            // Match 5007 kicked off 50 minutes ago: under way, it shows its goals so far (44'), as live scores do.
            Map<String, Object> underWay = launcher.backend().data("matches").stream()
                    .filter(match -> "5007".equals(match.get("id"))).findFirst().get();
            LocalDateTime kickOff = LocalDateTime.now().minusMinutes(50);
            underWay.put("day", ChronoUnit.DAYS.between(LocalDate.now(), kickOff.toLocalDate()));
            underWay.put("time", kickOff.toLocalTime().truncatedTo(ChronoUnit.MINUTES).toString());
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
            int row5007 = 0;
            while (!"5007".equals(JsonUtils.getString("id", adapter.getItemData(row5007)))) {
                row5007++;
            }
            Object match5007 = adapter.getItemData(row5007);
            assertEquals("1-0", JsonUtils.getString("score1", match5007) + "-" + JsonUtils.getString("score2", match5007));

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

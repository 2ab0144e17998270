package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.adapter.recycler.SimpleLeagueStandingsAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The league table follows the results: points from wins and draws, ordered by points, zones marked by the legend. */
@RunWith(RobolectricTestRunner.class)
public class SimpleLeagueStandingsTest {

    @Test
    public void standingsOrderAndPointsFollowTheResults() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            ContainerActivity activity = launcher.launch("maksapp://menu/first_league#league_standings");
            RecyclerView list = SimpleFixtureTest.tab(activity, SimpleLeagueStandingsFragment.class).getView().findViewById(R.id.recycler);
            SimpleLeagueStandingsAdapter adapter = (SimpleLeagueStandingsAdapter) list.getAdapter();

            // A header, the six teams, then one legend row per zone.
            assertEquals(1 + 6 + 3, adapter.getItemCount());
            int previousPoints = Integer.MAX_VALUE;
            for (int position = 1; position <= 6; position++) {
                Object team = adapter.getItemData(position);
                int won = number("G", team), drawn = number("B", team), points = number("P", team);
                assertEquals(String.valueOf(position), JsonUtils.getString("sira", team));
                assertEquals(won + drawn + number("M", team), number("O", team));
                assertEquals(3 * won + drawn, points);
                assertTrue(points <= previousPoints);
                previousPoints = points;
            }
            // Kartal SK won both its matches.
            assertEquals("Kartal SK", JsonUtils.getString("teamName", adapter.getItemData(1)));
            assertEquals(6, number("P", adapter.getItemData(1)));

            assertEquals("Şampiyonlar Ligi", JsonUtils.getString("desc", adapter.getItemData(7)));
            assertEquals("Küme düşme", JsonUtils.getString("desc", adapter.getItemData(9)));
            View marker = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemform_rankingplace_newtag);
            assertEquals(View.VISIBLE, marker.getVisibility());
            assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) marker.getBackground()).getColor());
            assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.itemform_rankingplace_newtag).getVisibility());
        } finally {
            launcher.close();
        }
    }

    private static int number(String key, Object team) {
        return Integer.parseInt(JsonUtils.getString(key, team));
    }
}

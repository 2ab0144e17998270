package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.activity.SearchActivity;
import net.caldalor.maksapp.adapter.recycler.TeamPlayersRecyclerAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "My team"'s squad lists the players under their positions; tapping a player searches for the player. */
@RunWith(RobolectricTestRunner.class)
public class TeamPlayersTest {

    @Test
    public void playersAreListedByPositionAndATapSearchesThePlayer() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            ContainerActivity activity = launcher.launch("maksapp://menu/my_team#team_players");
            TeamPlayersFragment squad = SimpleFixtureTest.tab(activity, TeamPlayersFragment.class);
            RecyclerView list = squad.getView().findViewById(R.id.recycler);
            TeamPlayersRecyclerAdapter adapter = squad.getRecyclerAdapterAs(TeamPlayersRecyclerAdapter.class);

            List<String> rows = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Object row = adapter.getItemData(i);
                rows.add(JsonUtils.getString("fullname", row) == null ? "[" + JsonUtils.getString("positionText", row) + "]" : JsonUtils.getString("fullname", row));
            }
            assertEquals(List.of("[Kaleci]", "Mert Yılmaz", "Tuna Altay", "[Defans]", "Eren Sönmez", "Emre Kaya", "Can Demir", "Levent Ak",
                    "Koray Dinç", "Yavuz Irmak", "[Orta Saha]", "Murat Eren", "Ali Sarı", "Burak Şahin", "Arda Çelik", "Emir Gök", "[Forvet]",
                    "Kerem Aydın", "Hakan Öz", "Sarp Evren"), rows);

            shadowOf(activity).clearNextStartedActivities();
            tap(list, list.findViewHolderForAdapterPosition(1).itemView);
            Intent search = shadowOf(activity).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals("Mert Yılmaz", search.getStringExtra(SearchManager.QUERY));
        } finally {
            launcher.close();
        }
    }

    /** A finger's tap on the row, confirmed as a single tap. */
    static void tap(RecyclerView list, View row) {
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

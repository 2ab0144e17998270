package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.LiveBetFactsAdapter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live bet facts from the drawer: the matches with facts under their tournaments, each with its facts. */
@RunWith(RobolectricTestRunner.class)
public class LiveBetFactsTest {

    private AppLauncher launcher;

    @After
    public void tearDown() {
        launcher.close();
    }

    @Test
    public void theMatchesWithFactsAreListedUnderTheirTournamentsWithTheirFacts() throws Exception {
        launcher = new AppLauncher();
        LiveBetFactsFragments facts = (LiveBetFactsFragments) launcher.launch("maksapp://menu/live_bet_facts").getCurrentFragment(R.id.container_id);
        Object answer = AppLauncher.answer("GetLiveBetFacts", "");
        List<String> expected = new ArrayList<>();
        for (Object tournament : JsonUtils.getList(null, answer)) {
            expected.add(JsonUtils.getString("tournamentName", tournament));
            for (Object match : JsonUtils.getList("matches", tournament)) {
                expected.add(JsonUtils.getString("team1", match) + " " + JsonUtils.getList("facts", match));
            }
        }
        List<String> shown = new ArrayList<>();
        LiveBetFactsAdapter adapter = facts.getRecyclerAdapterAs(LiveBetFactsAdapter.class);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object row = adapter.getItemData(i);
            if (JsonUtils.getString("tournamentName", row) != null) {
                shown.add(JsonUtils.getString("tournamentName", row));
            } else if (JsonUtils.getString("team1", row) != null) {
                shown.add(JsonUtils.getString("team1", row) + " " + JsonUtils.getList("facts", row));
            }
        }
        assertEquals(expected, shown);
        assertTrue(shown.size() > 2);
        Object first = JsonUtils.getList("facts", adapter.getItemData(1)).get(0);
        assertTrue(launcher.visibleTexts().contains((String) first));
    }
}

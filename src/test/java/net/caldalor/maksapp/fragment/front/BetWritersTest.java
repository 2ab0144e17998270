package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.DataMap;
import json.JsonUtils;
import model.ItemList;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.activity.detail.BetWriterDetailActivity;
import net.caldalor.maksapp.activity.detail.BetWriterMatchDetailActivity;
import net.caldalor.maksapp.adapter.recycler.BetWriterMatchDetailRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.ListingFragment;
import net.caldalor.maksapp.helpers.VotedMatchesStore;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;
import net.caldalor.mframework.helper.content.ContentHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import preferences.LaunchPreferences;

/** The bet writers: their list and vouchers from the drawer, a writer's picks, a match's survey vote. */
@RunWith(RobolectricTestRunner.class)
public class BetWritersTest {

    private static final String MATCH_LINK = "https://www.sportsnews.example/iddaa/yazar/mac/detay/SXBM%sSXQ";

    private AppLauncher launcher;

    @Before
    public void setUp() throws Exception {
        VotedMatchesStore.instance = null;
        launcher = new AppLauncher();
    }

    @After
    public void tearDown() {
        launcher.close();
    }

    /** Opens the drawer item by a tap in the drawer, once the app has started. */
    private ListingFragment openFromDrawer(String menuTag) {
        ContainerActivity activity = launcher.launch(null);
        launcher.tapMenu(menuTag);
        return (ListingFragment) activity.getCurrentFragment(R.id.container_id);
    }
    private static List<String> rows(RecyclerView.Adapter<?> adapter, String key) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String value = JsonUtils.getString(key, ((BaseSectionRecyclerAdapter) adapter).getItemData(i));
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    private BetWriterMatchDetailActivity openMatch(String eventId) {
        launcher.launch(String.format(MATCH_LINK, eventId));
        return (BetWriterMatchDetailActivity) launcher.current();
    }

    private static BaseSectionRecyclerAdapter adapter(BetWriterMatchDetailActivity match) {
        RecyclerView list = match.findViewById(R.id.recycler_LoadMoreRecyclerView);
        return (BaseSectionRecyclerAdapter) list.getAdapter();
    }

    @Test
    public void eachWritersVouchersAreListedUnderTheWriter() throws Exception {
        ListingFragment vouchers = openFromDrawer("bet_writers_vouchers");
        // Each writer's vouchers come in their own answer, so the writers' groups are in the order the answers came.
        Map<String, List<String>> expected = new HashMap<>();
        for (Object writer : JsonUtils.getList(null, AppLauncher.answer("GetbBetWriters", ""))) {
            ItemList ofWriter = JsonUtils.getList(null, AppLauncher.answer("GetBetWriterVouchers", "writerId=" + JsonUtils.getString("id", writer)));
            if (!ofWriter.isEmpty()) {
                expected.put(JsonUtils.getString("name", writer), rows(ofWriter, "title"));
            }
        }
        Map<String, List<String>> shown = new HashMap<>();
        List<String> group = null;
        BaseSectionRecyclerAdapter adapter = vouchers.getRecyclerAdapterAs(BaseSectionRecyclerAdapter.class);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object row = adapter.getItemData(i);
            if (JsonUtils.getString("writerName", row) != null) {
                group = new ArrayList<>();
                assertEquals(null, shown.put(JsonUtils.getString("writerName", row), group));
            } else if (JsonUtils.getString("title", row) != null) {
                group.add(JsonUtils.getString("title", row));
            }
        }
        assertEquals(expected, shown);
        assertEquals(3, expected.size());
        assertTrue(launcher.visibleTexts().contains(JsonUtils.getString("writerName", adapter.getItemData(0))));
    }

    @Test
    public void aWritersPicksOpenFromTheWritersListAndEachOpensItsMatch() throws Exception {
        ListingFragment writers = openFromDrawer("bet_writers");
        RecyclerView list = writers.getView().findViewById(R.id.recycler);
        assertEquals(rows(list.getAdapter(), "name"), rows(JsonUtils.getList(null, AppLauncher.answer("GetbBetWriters", "")), "name"));

        launcher.tapRow(list, 0);
        BetWriterDetailActivity writer = (BetWriterDetailActivity) launcher.current();
        Object detail = AppLauncher.answer("GetBetWriterDetail", "id=" + writer.getContentDetail().content);
        RecyclerView picks = writer.findViewById(R.id.recycler_LoadMoreRecyclerView);
        assertEquals(rows(JsonUtils.getList("comments", detail), "iddaaId"), rows(picks.getAdapter(), "iddaaId"));
        assertTrue(launcher.visibleTexts().contains(JsonUtils.getString("name", detail)));

        String iddaaId = JsonUtils.getString("iddaaId", ((BaseSectionRecyclerAdapter) picks.getAdapter()).getItemData(1));
        launcher.tapRow(picks, 1);
        BetWriterMatchDetailActivity match = (BetWriterMatchDetailActivity) launcher.current();
        assertEquals(iddaaId, match.getContentDetail().content);
        assertTrue(launcher.visibleTexts().contains(JsonUtils.getString("name", detail)));
    }

    private static List<String> rows(ItemList items, String key) {
        List<String> values = new ArrayList<>();
        for (Object item : items) {
            values.add(JsonUtils.getString(key, item));
        }
        return values;
    }

    @Test
    public void aVoteIsCountedAndTheMatchIsRememberedSoItsResultsShowInsteadOfTheForm() throws Exception {
        String draws = JsonUtils.getString("votes", JsonUtils.getList("options", AppLauncher.answer("GetBetMatchSurveyResults", "id=5009")).get(1));
        BetWriterMatchDetailActivity match = openMatch("5009");
        assertEquals(1, adapter(match).getSectionData(BetWriterMatchDetailRecyclerAdapter.SECTION_SURVEY).size());
        assertTrue(adapter(match).getSectionData(BetWriterMatchDetailRecyclerAdapter.SECTION_SURVEY_RESULT).isEmpty());

        assertTrue(launcher.tap("survey_vote_draw"));
        DataMap voted = new DataMap();
        voted.put("id", "5009");
        assertTrue(VotedMatchesStore.getInstance().containsItem(voted));
        assertTrue(LaunchPreferences.getInstance().getString("USER_VOTED_MATCHES", "[]").contains("5009"));
        assertTrue(adapter(match).getSectionData(BetWriterMatchDetailRecyclerAdapter.SECTION_SURVEY).isEmpty());
        Object draw = adapter(match).getSectionData(BetWriterMatchDetailRecyclerAdapter.SECTION_SURVEY_RESULT).get(3);
        assertEquals(String.valueOf(Integer.parseInt(draws) + 1), JsonUtils.getString("votes", draw));
    }

    @Test
    public void aVotedMatchOffersNoSecondVote() throws Exception {
        openMatch("5008");
        assertTrue(launcher.tap("survey_vote_home"));
        String votes = JsonUtils.getString("total", AppLauncher.answer("GetBetMatchSurveyResults", "id=5008"));
        assertFalse(launcher.tap("survey_vote_home"));

        String link = String.format(MATCH_LINK, "5008");
        BetWriterMatchDetailActivity again = (BetWriterMatchDetailActivity) launcher.start(new Intent(launcher.current(), BetWriterMatchDetailActivity.class)
                .putExtra(DetailActivity.CONTENT_DETAIL_KEY, ContentHelper.getInstance().detectContent(link)));
        assertTrue(adapter(again).getSectionData(BetWriterMatchDetailRecyclerAdapter.SECTION_SURVEY).isEmpty());
        assertFalse(adapter(again).getSectionData(BetWriterMatchDetailRecyclerAdapter.SECTION_SURVEY_RESULT).isEmpty());
        assertFalse(launcher.tap("survey_vote_home"));
        assertEquals(votes, JsonUtils.getString("total", AppLauncher.answer("GetBetMatchSurveyResults", "id=5008")));
    }
}

package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import json.JsonUtils;
import model.ItemList;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.activity.detail.LiveCommentaryDetailActivity;
import net.caldalor.maksapp.adapter.recycler.LCEventsAdapter;
import net.caldalor.maksapp.adapter.recycler.LiveMatchesRoomRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.LiveScoresRecyclerAdapter;
import net.caldalor.maksapp.adapter.viewpager.base.BaseTabLayoutFragmentPagerAdapter;
import net.caldalor.maksapp.fragment.detail.LiveCommentaryDetailTabLayoutFragment;
import net.caldalor.maksapp.fragment.front.tablayout.FootballLiveScoresTabLayoutFragment;
import net.caldalor.mframework.helper.content.ContentHelper;
import net.caldalor.mframework.manager.dialog.custom.SelectorDialogFragment;
import net.caldalor.mframework.widget.SelectorTabbar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import selector.SelectorTabbarItem;

/**
 * The match centre: the live match room lists the month's matches by type and opens a match's commentary, whose
 * screen shows the score board and the tabs the match's detail opens, the events tab in the texts of the event map;
 * the score board's switch follows the match.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCommentaryTest {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private AppLauncher launcher;

    @Before
    public void start() throws Exception {
        launcher = new AppLauncher();
    }

    @After
    public void close() {
        launcher.close();
    }

    @Test
    public void theRoomListsTheMonthsMatchesByTypeAndARowOpensItsCommentary() {
        ContainerActivity activity = launcher.launch("maksapp://menu/live_match_room");
        LiveMatchRoomFragment room = (LiveMatchRoomFragment) activity.getCurrentFragment(R.id.container_id);
        LiveMatchesRoomRecyclerAdapter adapter = room.getRecyclerAdapterAs(LiveMatchesRoomRecyclerAdapter.class);
        LocalDate today = LocalDate.now();

        int listed = 0;
        String[] titles = {"GÜNÜN MAÇLARI", "GELECEK MAÇLAR", "GEÇMİŞ MAÇLAR"};
        for (int section = 0; section < titles.length; section++) {
            ItemList rows = adapter.getSectionData(section);
            for (int i = 1; rows != null && i < rows.size(); i++) {
                LocalDate day = LocalDateTime.parse(JsonUtils.getString("date", rows.get(i)), DATE).toLocalDate();
                assertEquals(titles[section], JsonUtils.getString("Title", rows.get(0)));
                assertEquals(rows.get(i).toString(), section == 0 ? 0 : section == 1 ? 1 : -1, Integer.signum(day.compareTo(today)));
                listed++;
            }
        }
        int ofTheMonth = 0;
        for (Map<String, Object> match : launcher.backend().data("matches")) {
            ofTheMonth += YearMonth.from(today.plusDays(((Number) match.get("day")).intValue())).equals(YearMonth.now()) ? 1 : 0;
        }
        assertEquals(ofTheMonth, listed);

        RecyclerView list = room.getView().findViewById(R.id.recycler);
        shadowOf(activity).clearNextStartedActivities();
        TeamPlayersTest.tap(list, list.findViewHolderForAdapterPosition(1).itemView);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveCommentaryDetailActivity.class.getName(), opened.getComponent().getClassName());
        ContentHelper.ContentDetail detail = opened.getParcelableExtra(DetailActivity.CONTENT_DETAIL_KEY);
        assertEquals(JsonUtils.getString("matchId", adapter.getSectionData(0).get(1)), detail.content);
    }

    @Test
    public void theAnswersOfAMonthNoLongerPickedAreLeftOut() throws Exception {
        ContainerActivity activity = launcher.launch("maksapp://menu/live_match_room");
        LiveMatchRoomFragment room = (LiveMatchRoomFragment) activity.getCurrentFragment(R.id.container_id);
        LiveMatchesRoomRecyclerAdapter adapter = room.getRecyclerAdapterAs(LiveMatchesRoomRecyclerAdapter.class);
        SelectorTabbarItem months = ((SelectorTabbar) room.getView().findViewById(R.id.selector_tabbar)).getItemView(0);

        months.onItemSelected(0);
        // This month's answers arrive and wait on the main thread while the month before is picked.
        Thread.sleep(1000);
        months.onItemSelected(1);
        shadowOf(Looper.getMainLooper()).idle();

        for (int section = 0; section < 3; section++) {
            ItemList rows = adapter.getSectionData(section);
            for (int i = 1; rows != null && i < rows.size(); i++) {
                LocalDate day = LocalDateTime.parse(JsonUtils.getString("date", rows.get(i)), DATE).toLocalDate();
                assertEquals(rows.get(i).toString(), YearMonth.now().minusMonths(1), YearMonth.from(day));
            }
        }
    }

    @Test
    public void theMonthDialogOpenWhenTheScreenTurnsIsClosed() {
        ContainerActivity activity = launcher.launch("maksapp://menu/live_match_room");
        LiveMatchRoomFragment room = (LiveMatchRoomFragment) activity.getCurrentFragment(R.id.container_id);
        ((SelectorTabbar) room.getView().findViewById(R.id.selector_tabbar)).getItemView(0).performClick();
        launcher.settle();
        String dialog = SelectorDialogFragment.class.getName();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(dialog) instanceof SelectorDialogFragment);

        // The dialog's rows and listener belonged to the screen before the turn.
        activity.recreate();
        launcher.settle();

        ContainerActivity turned = (ContainerActivity) launcher.current();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag(dialog));
    }

    @Test
    public void aMatchShowsItsScoreAndTheTabsItsDetailOpens() throws Exception {
        launcher.launch("https://www.sportsnews.example/mac/SXMC5005SXQ");
        List<String> texts = launcher.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Aslanlar FK", "3  -  0", "MS", "Deniz Gücü")));
        assertEquals(List.of("Anlatım", "Olaylar", "Kadrolar", "İstatistik", "Puan Durumu", "İddaa"), tabTitles());
        launcher.close();

        launcher = new AppLauncher();
        launcher.launch("https://www.sportsnews.example/mac/SXMC5009SXQ");
        texts = launcher.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Kanarya Spor", "-  -  -", "Başlamadı", "Deniz Gücü")));
        assertEquals(List.of("Kadrolar", "Puan Durumu", "İddaa"), tabTitles());
    }

    @Test
    public void aMatchFollowedFromItsScoreBoardIsOnTheLiveScoresSelectedTab() throws Exception {
        launcher.launch("https://www.sportsnews.example/mac/SXMC5005SXQ");
        assertTrue(launcher.tap("toggle_switch"));
        launcher.close();

        launcher = new AppLauncher();
        ContainerActivity activity = launcher.launch("maksapp://menu/live_scores#selected_matches");
        LiveScoresFragment selected = (LiveScoresFragment) ((FootballLiveScoresTabLayoutFragment) activity.getCurrentFragment(R.id.container_id))
                .getVisibleFragment();
        List<String> rows = new ArrayList<>();
        for (Object row : selected.getRecyclerAdapterAs(LiveScoresRecyclerAdapter.class).getSectionData(LiveScoresRecyclerAdapter.SECTION_LIVE_SCORES)) {
            rows.add(JsonUtils.getStringOrDefault("tournamentName", row, JsonUtils.getString("team1", row) + " " + JsonUtils.getString("score1", row)
                    + "-" + JsonUtils.getString("score2", row) + " " + JsonUtils.getString("team2", row)));
        }
        assertEquals(List.of("Birinci Lig", "Aslanlar FK 3-0 Deniz Gücü"), rows);
    }

    @Test
    public void theEventsTabWritesEachEventWithTheTextOfTheEventMap() {
        launcher.launch("https://www.sportsnews.example/mac/SXMC5005SXQ");
        ViewPager pager = launcher.current().findViewById(R.id.view_pager);
        pager.setCurrentItem(tabTitles().indexOf("Olaylar"));
        launcher.settle();

        RecyclerView list = ((LiveCommentaryDetailTabLayoutFragment) ((LiveCommentaryDetailActivity) launcher.current())
                .getSupportFragmentManager().findFragmentById(R.id.activity_live_commentary_detail_tabs_container))
                .getVisibleFragment().getView().findViewById(R.id.recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof LCEventsAdapter.DataViewHolder) {
                View row = list.getChildAt(i);
                rows.add(text(row, R.id.homeEventText) + " | " + text(row, R.id.minuteText) + " | " + text(row, R.id.awayEventText));
            }
        }
        assertEquals(List.of("Gol! Cem Arslan | 15' | ", " | 38' | Sarı kart: Necati Boz", "Gol! Mert Aksoy | 52' | ",
                "Çıkan: Alper Demir\nGiren: Berk Aydın | 62' | "), rows.subList(0, 4));
    }

    private List<String> tabTitles() {
        ViewPager pager = launcher.current().findViewById(R.id.view_pager);
        BaseTabLayoutFragmentPagerAdapter adapter = (BaseTabLayoutFragmentPagerAdapter) pager.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(JsonUtils.getString("Title", adapter.getItemData(i)));
        }
        return titles;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

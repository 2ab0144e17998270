package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.SparseArray;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.activity.detail.BilyonerFanzoneVideoDetailActivity;
import net.caldalor.maksapp.adapter.recycler.GameOfChanceRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.HorseRacingBulletinRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.HorseRacingPredictionsRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.HorseRacingRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.TabLayoutFragment;
import net.caldalor.mframework.widget.SelectorTabbar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's horse racing, games of chance and fanzone sections show the backend's races, draws and videos. */
@RunWith(RobolectricTestRunner.class)
public class GamingSectionsTest {

    AppLauncher launcher;

    @Before
    public void start() throws Exception {
        launcher = new AppLauncher();
    }

    @After
    public void close() {
        launcher.close();
    }

    /** The bulletin lists the first hippodrome's races under their headers; picking another hippodrome shows its own. */
    @Test
    public void bulletinShowsThePickedHippodromesRaces() {
        ContainerActivity activity = launcher.launch("maksapp://menu/horse_racing#horse_racing_bulletin");
        HorseRacingBulletinFragment bulletin = SimpleFixtureTest.tab(activity, HorseRacingBulletinFragment.class);
        HorseRacingBulletinRecyclerAdapter races = bulletin.getRecyclerAdapterAs(HorseRacingBulletinRecyclerAdapter.class);

        // İstanbul: a header and four runners, a header and three runners.
        assertEquals(9, races.getItemCount());
        assertEquals("Kara Şimşek", JsonUtils.getString("adi", races.getItemData(1)));
        assertTrue(launcher.visibleTexts().contains("1.Koşu 13:30  İngiliz - Maiden"));
        assertTrue(launcher.visibleTexts().contains("1400m(Kum) İkramiye:185.000"));

        SelectorTabbar hippodromes = bulletin.getView().findViewById(R.id.selector_tabbar);
        hippodromes.getItemView(0).onItemSelected(1);
        launcher.settle();
        assertEquals(4, races.getItemCount());
        assertEquals("Yıldırım Bey", JsonUtils.getString("adi", races.getItemData(1)));
    }

    /** Each tipster's picks become rows of six legs in the tipsters' order; the results list each leg's winner and the six-leg payout. */
    @Test
    public void tipsAndResultsShowPicksAndWinners() {
        ContainerActivity activity = launcher.launch("maksapp://menu/horse_racing#horse_racing_predictions");
        HorseRacingPredictionsRecyclerAdapter tips = SimpleFixtureTest.tab(activity, HorseRacingPredictionsFragment.class)
                .getRecyclerAdapterAs(HorseRacingPredictionsRecyclerAdapter.class);

        assertEquals("Tilki", JsonUtils.getString("name", tips.getItemData(0)));
        assertEquals("Altılı: 2 x 1 x 3 x 1 x 2 x 1 = 12 kombinasyon", JsonUtils.getString("ekkuponText", tips.getItemData(2)));
        Object firstPicks = tips.getItemData(4);
        assertEquals("4", JsonUtils.getString("1", firstPicks));
        assertEquals("1", JsonUtils.getString("6", firstPicks));
        assertEquals("8", JsonUtils.getString("3", tips.getItemData(6)));
        assertEquals("Editörün Seçimi", JsonUtils.getString("name", tips.getItemData(7)));

        HorseRacingRecyclerAdapter results = SimpleFixtureTest.tab(activity, HorseRacingResultsFragment.class)
                .getRecyclerAdapterAs(HorseRacingRecyclerAdapter.class);
        // Per hippodrome: a header, six legs, the six-leg payout.
        assertEquals(16, results.getItemCount());
        assertEquals("İstanbul Veliefendi", JsonUtils.getString("hipodrom", results.getItemData(0)));
        assertEquals("12,80", JsonUtils.getString("column2", results.getItemData(3)));
        assertEquals("Altılı: 4/2/7/1/5/3 - 12.450,75 TL", JsonUtils.getString("altili", results.getItemData(7)));
    }

    /** A game's tab shows its latest draw; picking an earlier date shows that draw. */
    @Test
    public void gamesOfChanceShowThePickedDraw() {
        ContainerActivity activity = launcher.launch("maksapp://menu/games_of_chance#sayisal");
        GamesOfChanceFragment sayisal = null;
        SparseArray<Fragment> pages = ((TabLayoutFragment) activity.getCurrentFragment(R.id.container_id)).getActiveFragments();
        for (int i = 0; i < pages.size(); i++) {
            Object game = JsonUtils.getString("game", JsonUtils.getMap("QueryParameters", ((GamesOfChanceFragment) pages.valueAt(i)).getParameters()));
            if ("sayisal".equals(game)) {
                sayisal = (GamesOfChanceFragment) pages.valueAt(i);
            }
        }
        GameOfChanceRecyclerAdapter draw = sayisal.getRecyclerAdapterAs(GameOfChanceRecyclerAdapter.class);

        // Six numbers, two cities, four winner counts and four prizes.
        assertEquals(16, draw.getItemCount());
        assertEquals("03", JsonUtils.getString("text1", draw.getItemData(0)));
        assertEquals("Kadıköy", JsonUtils.getString("text2", draw.getItemData(6)));
        assertEquals("12.450.000,00 TL", JsonUtils.getString("text2", draw.getItemData(12)));

        SelectorTabbar dates = sayisal.getView().findViewById(R.id.selector_tabbar);
        dates.getItemView(0).onItemSelected(1);
        launcher.settle();
        assertEquals(14, draw.getItemCount());
        assertEquals("05", JsonUtils.getString("text1", draw.getItemData(0)));
        assertEquals("Devretti", JsonUtils.getString("text2", draw.getItemData(10)));
    }

    /** The fanzone shows its banner and videos; a tapped video opens its page, which plays the video's file. */
    @Test
    public void fanzoneVideoOpensAndPlays() {
        ContainerActivity activity = launcher.launch("maksapp://menu/bilyoner_fanzone");
        RecyclerView list = activity.getCurrentFragment(R.id.container_id).getView().findViewById(R.id.recycler);
        assertEquals(1 + 3, list.getAdapter().getItemCount());

        TeamPlayersTest.tap(list, list.findViewHolderForAdapterPosition(2).itemView);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BilyonerFanzoneVideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        VideoView video = launcher.start(opened).findViewById(R.id.activity_bilyoner_fanzone_video_detail_videoView);
        assertEquals("https://media.sportsnews.example/fanzone/3001.mp4", shadowOf(video).getVideoURIString());
    }
}

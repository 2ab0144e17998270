package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.adapter.recycler.Euro2024FixtureRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.Euro2024LeagueStandingsRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.Euro2024TRNewsRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.Euro2024TeamRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.WorldCup2022RecyclerAdapter;
import net.caldalor.maksapp.R;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The EURO 2024 and 2022 World Cup pages show the events' news, fixture, group tables, teams and matches. */
@RunWith(RobolectricTestRunner.class)
public class EventPagesTest {

    AppLauncher launcher;

    @Before
    public void start() throws Exception {
        launcher = new AppLauncher();
    }

    @After
    public void close() {
        launcher.close();
    }

    /** The news tab shows the event's main news in the slider, its other news, and Türkiye's group table from the results. */
    @Test
    public void euroNewsShowsTheEventsNewsAndTurkeysGroup() {
        ContainerActivity activity = launcher.launch("maksapp://menu/euro_2024#euro_news");
        Euro2024TRNewsRecyclerAdapter news = SimpleFixtureTest.tab(activity, Euro2024TRNewsFragment.class)
                .getRecyclerAdapterAs(Euro2024TRNewsRecyclerAdapter.class);

        List<String> rows = rows(news);
        Object slider = news.getItemData(rows.indexOf("MainHeadline"));
        assertEquals("Milliler F Grubu'na galibiyetle başladı", JsonUtils.getString("title", JsonUtils.getList("data", slider).get(0)));
        assertEquals(2, JsonUtils.getList("data", slider).size());
        int table = rows.indexOf("HEADER__league_standings");
        assertEquals("F Grubu", JsonUtils.getString("name", news.getItemData(table)));
        // Portekiz won both; Türkiye beat Gürcistan.
        assertEquals("Portekiz", JsonUtils.getString("teamName", news.getItemData(table + 1)));
        assertEquals("6", JsonUtils.getString("P", news.getItemData(table + 1)));
        assertEquals("Türkiye", JsonUtils.getString("teamName", news.getItemData(table + 2)));
        assertEquals("3", JsonUtils.getString("P", news.getItemData(table + 2)));
        assertEquals("Grupların en golcü takımı Almanya", JsonUtils.getString("title", news.getItemData(rows.lastIndexOf("OtherNews"))));
    }

    /** The groups tab lists each group's table; beside it, the fixture by day and group and the first team's page. */
    @Test
    public void euroGroupsFixtureAndTeams() {
        ContainerActivity activity = launcher.launch("maksapp://menu/euro_2024#euro_standings");
        RecyclerView list = SimpleFixtureTest.tab(activity, EURO2024LeagueStandingsFragment.class).getView().findViewById(R.id.recycler);
        Euro2024LeagueStandingsRecyclerAdapter groups = (Euro2024LeagueStandingsRecyclerAdapter) list.getAdapter();
        // Group F first, then A and B: a header and four teams each.
        assertEquals(15, groups.getItemCount());
        assertEquals("F Grubu", JsonUtils.getString("name", groups.getItemData(0)));
        assertEquals("A Grubu", JsonUtils.getString("name", groups.getItemData(5)));
        assertEquals("Almanya", JsonUtils.getString("teamName", groups.getItemData(6)));
        TextView shown = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.countryNameText);
        assertEquals("F Grubu", shown.getText().toString());

        Euro2024FixtureRecyclerAdapter fixture = SimpleFixtureTest.tab(activity, Euro2024FixtureFragment.class)
                .getRecyclerAdapterAs(Euro2024FixtureRecyclerAdapter.class);
        String firstDay = LocalDate.now().minusDays(11).format(DateTimeFormatter.ofPattern("d MMMM EEEE", new Locale("tr", "TR")));
        assertEquals(firstDay, JsonUtils.getString("date", fixture.getItemData(0)));
        assertEquals("A GRUBU", JsonUtils.getString("name", fixture.getItemData(1)));
        assertEquals("Macaristan", JsonUtils.getString("team1", fixture.getItemData(2)));
        // Nine match days, each with one group of two matches.
        assertEquals(9 * 4, fixture.getItemCount());

        Euro2024TeamRecyclerAdapter team = SimpleFixtureTest.tab(activity, Euro2024TeamFragment.class)
                .getRecyclerAdapterAs(Euro2024TeamRecyclerAdapter.class);
        List<String> rows = rows(team);
        assertEquals("Orhan Dinç", JsonUtils.getString("nameSurname", team.getItemData(rows.indexOf("coach"))));
        assertEquals("F Grubu", JsonUtils.getString("name", team.getItemData(rows.indexOf("HEADER_league_standings"))));
        int matches = rows.indexOf("team_match");
        assertEquals("Portekiz", JsonUtils.getString("team2", team.getItemData(matches)));
        assertEquals("Çekya", JsonUtils.getString("team1", team.getItemData(matches + 2)));
        int players = rows.indexOf("team_player");
        assertEquals(6, rows.size() - players);
        assertEquals("Kaan Sarı", JsonUtils.getString("nameSurname", team.getItemData(players)));
        assertEquals("Hakan Yel", JsonUtils.getString("nameSurname", team.getItemData(rows.size() - 1)));
    }

    /** The World Cup page shows its main news and its matches, the final last. */
    @Test
    public void worldCupShowsItsNewsAndMatches() {
        ContainerActivity activity = launcher.launch("maksapp://menu/world_cup_2022");
        WorldCup2022RecyclerAdapter page = ((WorldCup2022NewsFragment) activity.getCurrentFragment(R.id.container_id))
                .getRecyclerAdapterAs(WorldCup2022RecyclerAdapter.class);
        List<String> rows = rows(page);
        Object slider = page.getItemData(rows.indexOf("MainHeadline"));
        assertEquals("Dünya Kupası Arjantin'in", JsonUtils.getString("title", JsonUtils.getList("data", slider).get(0)));
        Object matches = JsonUtils.getList("data", page.getItemData(rows.indexOf("WeekMatches")));
        assertEquals(4, JsonUtils.getList(null, matches).size());
        assertEquals("Fransa", JsonUtils.getString("team2", JsonUtils.getList(null, matches).get(3)));
        assertTrue(launcher.visibleTexts().contains("Hırvatistan üçüncülüğü Fas'ı yenerek aldı"));
    }

    /** The row types of the list, in order. */
    private static List<String> rows(BaseSectionRecyclerAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(JsonUtils.getString("ItemViewType", adapter.getItemData(i)));
        }
        return rows;
    }
}

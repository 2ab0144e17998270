package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;
import model.ItemList;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.activity.detail.NewsDetailActivityV2;
import net.caldalor.maksapp.adapter.recycler.HomePageNewsRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.view.holder.StreakGameInfoRowHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.WeekMatchesRowHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app opens on the home page's news tab, which shows the backend's headlines, week matches and rows. */
@RunWith(RobolectricTestRunner.class)
public class HomePageNewsTest {

    AppLauncher launcher;
    ContainerActivity activity;
    HomePageNewsFragment home;
    HomePageNewsRecyclerAdapter adapter;
    RecyclerView list;

    @Before
    public void launch() throws Exception {
        launcher = new AppLauncher();
        activity = launcher.launch(null);
        for (Fragment tab : activity.getCurrentFragment(R.id.container_id).getChildFragmentManager().getFragments()) {
            if (tab instanceof HomePageNewsFragment) {
                home = (HomePageNewsFragment) tab;
            }
        }
        list = home.getView().findViewById(R.id.recycler);
        adapter = home.getRecyclerAdapterAs(HomePageNewsRecyclerAdapter.class);
    }

    @After
    public void close() {
        launcher.close();
    }
    /** The list position of the section's first row: the rows of the sections before it (sections are numbered in order). */
    private int positionOf(int section) {
        int position = 0;
        for (int before = 0; before < section; before++) {
            ItemList rows = adapter.getSectionData(before);
            position += rows == null ? 0 : rows.size();
        }
        return position;
    }

    static List<String> titles(Iterable<?> items) {
        List<String> titles = new ArrayList<>();
        for (Object item : items) {
            titles.add(JsonUtils.getString("title", item));
        }
        return titles;
    }

    /** The slider holds the "anamanset" headlines, the other news follow as rows, the week opens on its active match. */
    @Test
    public void theLauncherShowsTheBackendsHeadlinesInTheSliderThenTheWeekMatchesAndTheOtherNews() throws Exception {
        List<String> slider = new ArrayList<>();
        List<String> others = new ArrayList<>();
        for (Object item : (List<?>) AppLauncher.answer("GetHeadlines", "")) {
            ("anamanset".equals(JsonUtils.getString("ctype", item)) ? slider : others).add(JsonUtils.getString("title", item));
        }
        ItemList matches = JsonUtils.getList("matches", AppLauncher.answer("GetWeekMatches", ""));

        Object headlineRow = adapter.getSectionData(HomePageNewsRecyclerAdapter.SECTION_MAIN_HEADLINE).get(0);
        assertEquals(slider, titles(JsonUtils.getList("data", headlineRow)));
        Object weekRow = adapter.getSectionData(HomePageNewsRecyclerAdapter.SECTION_WEEK_MATCHES).get(0);
        assertEquals(matches.size(), JsonUtils.getList("data", weekRow).size());
        assertEquals(others, titles(adapter.getSectionData(HomePageNewsRecyclerAdapter.SECTION_OTHER_NEWS)));
        assertTrue(launcher.visibleTexts().contains(slider.get(0)));

        int weekPosition = positionOf(HomePageNewsRecyclerAdapter.SECTION_WEEK_MATCHES);
        list.scrollToPosition(weekPosition);
        launcher.settle();
        ViewPager week = ((WeekMatchesRowHolder) list.findViewHolderForAdapterPosition(weekPosition)).viewPager;
        Object active = matches.get(week.getCurrentItem());
        assertEquals("1", JsonUtils.getString("active", active));
        List<String> pageTexts = new ArrayList<>();
        collect(week, pageTexts);
        assertTrue(pageTexts.containsAll(List.of(JsonUtils.getString("team1", active), JsonUtils.getString("team2", active))));
    }

    /** A finger tap on the slider opens the headline it shows. */
    @Test
    public void aTapOnTheSliderOpensThatHeadline() {
        list.scrollToPosition(positionOf(HomePageNewsRecyclerAdapter.SECTION_MAIN_HEADLINE));
        launcher.settle();
        ViewPager slider = home.getView().findViewById(R.id.view_pager);
        Object headlineRow = adapter.getSectionData(HomePageNewsRecyclerAdapter.SECTION_MAIN_HEADLINE).get(0);
        Object shown = JsonUtils.getList("data", headlineRow).get(slider.getCurrentItem());

        launcher.tapIn(list, slider);

        assertEquals(JsonUtils.getString("cid", shown), ((NewsDetailActivityV2) launcher.current()).getContentDetail().content);
    }

    /** The home page asks for the streak game, the competition and the videos itself and shows their rows. */
    @Test
    public void theHomePageShowsTheStreakCompetitionAndVideoRows() throws Exception {
        List<String> texts = new ArrayList<>();
        int steps = 0;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            collect(row.itemView, texts);
            if (row instanceof StreakGameInfoRowHolder) {
                steps = ((StreakGameInfoRowHolder) row).stepView.getStepCount();
            }
        }
        assertTrue(texts.toString(), texts.containsAll(List.of("Seri Oyunu", "Haber oku", titles((List<?>) AppLauncher.answer("GetVideos", "")).get(0))));
        assertEquals(7, steps);
    }

    static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.adapter.recycler.LiveScoresRecyclerAdapter;
import net.caldalor.maksapp.adapter.viewpager.base.BaseTabLayoutFragmentPagerAdapter;
import net.caldalor.maksapp.fragment.front.tablayout.FootballLiveScoresTabLayoutFragment;
import net.caldalor.maksapp.helpers.SelectedMatchesManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Live scores from the drawer: date tabs list the backend's matches of their day by tournament, a followed match
 * shows on the "selected matches" tab after a restart, and the screen refreshes its scores on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScoresTest {

    private AppLauncher launcher;
    private ContainerActivity activity;

    @Before
    public void launch() throws Exception {
        launcher = new AppLauncher();
        activity = launcher.launch("maksapp://menu/live_scores");
    }

    @After
    public void close() {
        launcher.close();
    }

    @Test
    public void aDateTabListsThatDatesTournamentsAndMatches() {
        showTab(yesterday());

        assertEquals(List.of("Birinci Lig", "Aslanlar FK 3-0 Deniz Gücü", "Bordo Mavi 1-2 Kartal SK"), rows());
    }

    @Test
    public void aFollowedMatchIsOnTheSelectedTabAfterARestart() throws Exception {
        showTab(yesterday());
        switchOf("Aslanlar FK").performClick();
        launcher.close();
        SelectedMatchesManager.instance = null;

        launcher = new AppLauncher();
        activity = launcher.launch("maksapp://menu/live_scores#selected_matches");

        assertEquals(List.of("Birinci Lig", "Aslanlar FK 3-0 Deniz Gücü"), rows());
        assertTrue(switchOf("Aslanlar FK").isChecked());
    }

    @Test
    public void theScoresRefreshOnTheirOwn() throws Exception {
        showTab(yesterday());
        Map<String, Object> goal = new LinkedHashMap<>();
        goal.put("match", "5005");
        goal.put("minute", 80);
        goal.put("team", 2);
        goal.put("event", "GL");
        goal.put("playerName", "Kaan Deniz");
        launcher.backend().data("matchEvents").add(goal);

        for (int i = 0; i < 30 && !rows().contains("Aslanlar FK 3-1 Deniz Gücü"); i++) {
            Thread.sleep(500);
            launcher.settle();
        }

        assertTrue(rows().toString(), rows().contains("Aslanlar FK 3-1 Deniz Gücü"));
    }

    private static String yesterday() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        return new SimpleDateFormat("dd.MM.yyyy EEEE", new Locale("tr", "TR")).format(day.getTime());
    }

    private FootballLiveScoresTabLayoutFragment tabs() {
        return (FootballLiveScoresTabLayoutFragment) activity.getCurrentFragment(R.id.container_id);
    }

    private void showTab(String title) {
        ViewPager pager = tabs().getView().findViewById(R.id.view_pager);
        BaseTabLayoutFragmentPagerAdapter adapter = (BaseTabLayoutFragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(JsonUtils.getString("Title", adapter.getItemData(i)))) {
                pager.setCurrentItem(i);
                launcher.settle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private RecyclerView list() {
        return tabs().getVisibleFragment().getView().findViewById(R.id.recycler);
    }

    /** The list as shown: tournament names, and matches as "team1 score1-score2 team2". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof LiveScoresRecyclerAdapter.HeaderViewHolder) {
                rows.add(((LiveScoresRecyclerAdapter.HeaderViewHolder) holder).tournamentName.getText().toString());
            } else if (holder instanceof LiveScoresRecyclerAdapter.RowViewHolder) {
                View row = holder.itemView;
                rows.add(text(row, R.id.team1Name) + " " + text(row, R.id.team1Score) + "-" + text(row, R.id.team2Score)
                        + " " + text(row, R.id.team2Name));
            }
        }
        return rows;
    }

    private Switch switchOf(String team1) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (list.getChildViewHolder(row) instanceof LiveScoresRecyclerAdapter.RowViewHolder && team1.equals(text(row, R.id.team1Name))) {
                return ((LiveScoresRecyclerAdapter.RowViewHolder) list.getChildViewHolder(row)).toggleSwitch;
            }
        }
        throw new AssertionError("no match of " + team1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

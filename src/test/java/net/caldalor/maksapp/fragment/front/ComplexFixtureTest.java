package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.adapter.recycler.ComplexFixtureRecyclerAdapter;
import net.caldalor.mframework.widget.SelectorTabbar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import selector.SelectorTabbarItem;

/**
 * The cup opens at the stage of its next match; picking another group shows that group's table and weeks, picking another
 * stage its clusters and matches.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplexFixtureTest {

    @Test
    public void theCupShowsTheChosenGroupsStandingsAndFixtureAndTheChosenStagesMatches() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            ContainerActivity activity = launcher.launch("maksapp://menu/continental_cup");
            ComplexFixtureFragment cup = (ComplexFixtureFragment) activity.getCurrentFragment(R.id.container_id);
            SelectorTabbar selectors = cup.getView().findViewById(R.id.selector_tabbar);
            ComplexFixtureRecyclerAdapter adapter = cup.getRecyclerAdapterAs(ComplexFixtureRecyclerAdapter.class);

            assertEquals("GRP", selectors.getItemView(0).getSelectedValue());
            SelectorTabbarItem groups = selectors.getItemView(1);
            assertEquals("B Grubu", JsonUtils.getString("name", groups.getSelectedData()));
            assertEquals(List.of("Bordo Mavi", "Kartal SK"), column(adapter, "teamName"));

            groups.onItemSelected(0);
            launcher.settle();

            assertEquals(List.of("Kanarya Spor", "Aslanlar FK", "Deniz Gücü", "Ova Spor"), column(adapter, "teamName"));
            assertEquals(List.of("7", "5", "3", "1"), column(adapter, "P"));
            assertEquals(List.of("1. Hafta", "2. Hafta", "3. Hafta", "4. Hafta"), column(adapter, "Title"));

            selectors.getItemView(0).onItemSelected(2);
            launcher.settle();

            assertEquals("Final", JsonUtils.getString("name", groups.getSelectedData()));
            assertEquals(List.of(), column(adapter, "teamName"));
            assertEquals(List.of("1. Hafta"), column(adapter, "Title"));
            assertEquals(List.of("Kanarya Spor"), column(adapter, "team1"));
            assertEquals(List.of("Kartal SK"), column(adapter, "team2"));
        } finally {
            launcher.close();
        }
    }

    /** The values of the key in the rows that have it, in list order. */
    private static List<String> column(ComplexFixtureRecyclerAdapter adapter, String key) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String value = JsonUtils.getString(key, adapter.getItemData(i));
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }
}

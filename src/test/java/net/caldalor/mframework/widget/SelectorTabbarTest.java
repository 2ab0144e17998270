package net.caldalor.mframework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.TextView;
import data.DataMap;
import java.util.ArrayList;
import java.util.List;
import model.ItemList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import selector.SelectorTabbarItem;
import tabbar.SelectorTabbarListener;

/** A selector tab bar builds its items from its listener and reports selections back to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectorTabbarTest {

    static DataMap choice(String title, String key) {
        DataMap choice = new DataMap();
        choice.put("title", title);
        choice.put("key", key);
        return choice;
    }

    /** Item 0 offers nothing; item 1 offers three leagues with the second preselected. */
    static class Leagues implements SelectorTabbarListener {
        final List<Integer> changes = new ArrayList<>();

        @Override public int numberOfSelectorTabbarItems(SelectorTabbar selectorTabbar) { return 2; }
        @Override public ItemList selectorTabbarItemData(SelectorTabbar selectorTabbar, int index) {
            ItemList choices = new ItemList();
            if (index == 1) {
                choices.add(choice("All", ""));
                choices.add(choice("Super League", "sl"));
                choices.add(choice("Premier League", "pl"));
            }
            return choices;
        }
        @Override public int selectorTabbarItemPreSelectedPosition(SelectorTabbar selectorTabbar, int index) { return 1; }
        @Override public String selectorTabbarItemTitleTextKey(SelectorTabbar selectorTabbar, int index) { return "title"; }
        @Override public String selectorTabbarItemValueKey(SelectorTabbar selectorTabbar, int index) { return "key"; }
        @Override public void selectorTabbarSelectionChanged(SelectorTabbar selectorTabbar, int index) { changes.add(index); }
    }

    @Test
    public void itemsLoadFromTheListenerAndReportSelections() {
        SelectorTabbar tabbar = new SelectorTabbar(RuntimeEnvironment.getApplication(), null);
        Leagues listener = new Leagues();
        tabbar.setListener(listener);

        assertEquals(2, tabbar.getChildCount());
        assertEquals(List.of(0), listener.changes);
        SelectorTabbarItem empty = tabbar.getItemView(0);
        assertEquals(SelectorTabbarItem.DATA_STATUS_EMPTY, empty.getDataStatus());
        assertNull(empty.getSelectedValue());
        SelectorTabbarItem leagues = tabbar.getItemView(1);
        assertEquals(SelectorTabbarItem.DATA_STATUS_LOADED, leagues.getDataStatus());
        assertEquals("sl", leagues.getSelectedValue());

        leagues.onItemSelected(2);
        assertEquals(List.of(0, 1), listener.changes);
        assertEquals("pl", leagues.getSelectedValue());
        assertEquals("Premier League", ((TextView) leagues.getChildAt(0)).getText().toString());

        tabbar.refreshItem(1);
        assertEquals(List.of(0, 1, 0), listener.changes);
        assertEquals("sl", leagues.getSelectedValue());
    }
}

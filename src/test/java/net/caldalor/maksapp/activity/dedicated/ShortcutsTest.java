package net.caldalor.maksapp.activity.dedicated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.fragment.dedicated.front.TabLayoutFragment;
import net.caldalor.maksapp.fragment.front.SimpleContentListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A detail screen shows the backend's shortcuts; a tap closes it and opens the shortcut's screen in the main one. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

    @Test
    public void aShortcutTapOpensItsScreenInTheMainScreen() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            ContainerActivity main = launcher.launch("https://www.sportsnews.example/galeri/SXPG3001SXQ");
            ShortcutsActivity detail = (ShortcutsActivity) launcher.current();
            RecyclerView strip = detail.findViewById(R.id.shortcuts_recycler_view);
            assertTrue(strip.isShown());
            assertTrue(launcher.visibleTexts().containsAll(List.of("Canlı Skor", "Puan Durumu", "Transfer", "Videolar")));

            launcher.tapRow(strip, 2);

            assertTrue(detail.isFinishing());
            TabLayoutFragment home = (TabLayoutFragment) main.getCurrentFragment(R.id.container_id);
            SimpleContentListFragment transfer = (SimpleContentListFragment) home.getVisibleFragment();
            assertEquals("3", JsonUtils.getString("catId", JsonUtils.getMap("QueryParameters", transfer.getParameters())));
        } finally {
            launcher.close();
        }
    }
}

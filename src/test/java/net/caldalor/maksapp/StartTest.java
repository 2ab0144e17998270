package net.caldalor.maksapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import config.AppConfigStore;
import json.JsonUtils;
import model.ItemList;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.adapter.recycler.AppMenuRecyclerAdapter;
import net.caldalor.maksapp.fragment.front.tablayout.HomePageTabLayoutFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from its launcher on the home page, and its drawer lists the menu of the config. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheHomePageAndTheDrawerListsTheMenu() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            ContainerActivity activity = launcher.launch(null);

            assertTrue(activity.getCurrentFragment(R.id.container_id) instanceof HomePageTabLayoutFragment);
            RecyclerView menu = activity.findViewById(R.id.mainListRecyclerView);
            AppMenuRecyclerAdapter adapter = (AppMenuRecyclerAdapter) menu.getAdapter();
            ItemList items = JsonUtils.getList("data", AppConfigStore.getInstance().getValue(2131886088));
            assertEquals(items.size(), adapter.getItemCount());
            assertEquals(adapter.getPositionWithTag("home_page"), adapter.getSelectedPosition());
            assertTrue(launcher.visibleTexts().contains("ANA SAYFA"));
        } finally {
            launcher.close();
        }
    }
}

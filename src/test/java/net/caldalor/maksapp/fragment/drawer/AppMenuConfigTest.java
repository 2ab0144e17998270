package net.caldalor.maksapp.fragment.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import config.AppConfigStore;
import data.DataMap;
import json.JsonUtils;
import net.caldalor.maksapp.helpers.FootballDataHelper;

/** The drawer menu the app loads by literal id opens the home page's news tab first; the APIs and configs its screens name exist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppMenuConfigTest {

    @Before
    public void setUp() {
        AppConfigStore.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void launchItemOpensTheHomePageNewsTab() {
        DataMap home = itemWithTag(JsonUtils.getList("data", menu()), "home_page");
        DataMap news = itemWithTag(JsonUtils.getList("TabLayoutItems", JsonUtils.getMap("Parameters", home)), "news");
        assertEquals("net.caldalor.maksapp.fragment.front.HomePageNewsFragment", JsonUtils.getString("FragmentClass", news));
    }

    @Test
    public void apisAndStageStylesTheScreensNameExist() {
        DataMap apiList = JsonUtils.getMap("api_list", AppConfigStore.getInstance().getValue(2131886087));
        for (DataMap screen : screens()) {
            DataMap parameters = JsonUtils.getMap("Parameters", screen);
            for (String key : new String[]{"ApiName", "LeagueStandingsApiKey"}) {
                String apiName = JsonUtils.getString(key, parameters);
                assertTrue(apiName, apiName == null || apiList.containsKey(apiName));
            }
            if (JsonUtils.getString("StageStyle", parameters) != null) {
                assertFalse(FootballDataHelper.getStageStyle(parameters).isEmpty());
            }
        }
    }

    private static Object menu() {
        return AppConfigStore.getInstance().getValue(2131886088);
    }

    /** The menu's rows and their tabs. */
    private static List<DataMap> screens() {
        List<DataMap> screens = new ArrayList<>();
        for (DataMap item : JsonUtils.getList("data", DataMap.class, menu())) {
            if (item.containsKey("FragmentClass")) {
                screens.add(item);
                screens.addAll(JsonUtils.getList("TabLayoutItems", DataMap.class, JsonUtils.getMap("Parameters", item)));
            }
        }
        return screens;
    }

    private static DataMap itemWithTag(Iterable<?> items, String tag) {
        for (Object item : items) {
            if (tag.equals(JsonUtils.getString("Tag", item))) {
                return (DataMap) item;
            }
        }
        throw new AssertionError("no item " + tag);
    }
}

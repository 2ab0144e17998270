package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.fragment.dedicated.front.ListingFragment;
import net.caldalor.maksapp.fragment.dedicated.front.TabLayoutFragment;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news lists of the menu's tabs show the backend's items, page by page. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    private AppLauncher launcher;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
    }

    @After
    public void tearDown() {
        launcher.close();
    }

    /** The list of the tab the deep link opens. */
    private RecyclerView open(String deeplink) {
        ContainerActivity activity = launcher.launch(deeplink);
        TabLayoutFragment tabs = (TabLayoutFragment) activity.getCurrentFragment(R.id.container_id);
        return ((ListingFragment) tabs.getVisibleFragment()).getView().findViewById(R.id.recycler);
    }

    /** The value of the key in each row of the list. */
    private static List<String> rows(RecyclerView list, String key) {
        BaseSectionRecyclerAdapter adapter = (BaseSectionRecyclerAdapter) list.getAdapter();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            values.add(JsonUtils.getString(key, adapter.getItemData(i)));
        }
        return values;
    }

    @Test
    public void aCategoryListPagesThroughTheCategorysNews() {
        RecyclerView list = open("maksapp://menu/home_page#football");
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Kartal SK derbide Aslanlar FK'yı 2-1 yendi", rows(list, "title").get(0));

        list.scrollToPosition(9);
        launcher.settle();

        List<String> ids = rows(list, "id");
        assertEquals(List.of("1001", "1002", "1023", "1005", "1009", "1007", "1011", "1013", "1015", "1017",
                "1019", "1020", "1022"), ids);
    }

    @Test
    public void aLeagueListShowsTheLeaguesFanTokensAboveItsNews() {
        RecyclerView list = open("maksapp://menu/first_league#league_news");

        List<String> types = rows(list, "ItemViewType");
        assertEquals(List.of("HEADER_2", "BitexenTokens", "Content"), types.subList(0, 3));
        RecyclerView tokens = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.recyclerView);
        assertEquals(3, tokens.getAdapter().getItemCount());
    }

    @Test
    public void thePanoramaHeadsEachRankingWithItsName() {
        RecyclerView list = open("maksapp://menu/first_league#league_panorama");

        List<String> shown = new ArrayList<>();
        List<String> types = rows(list, "ItemViewType");
        List<String> names = rows(list, "playerName");
        for (int i = 0; i < types.size(); i++) {
            shown.add("HEADER_0".equals(types.get(i)) ? "# " + rows(list, "type").get(i) : names.get(i));
        }
        assertEquals(List.of("# Gol Krallığı", "Emre Yıldız", "Burak Demir", "Mert Kaya", "Caner Aksoy",
                "# Asist Krallığı", "Okan Şahin", "Emre Yıldız", "Tolga Er"), shown);
    }

    @Test
    public void aGalleryListShowsTheGalleriesNewestFirst() {
        RecyclerView list = open("maksapp://menu/home_page#photo_galleries");

        assertEquals(List.of("Milli takım kampında ilk gün", "Kanarya Spor'un yeni stadı", "Derbiden kareler"),
                rows(list, "title"));
    }
}

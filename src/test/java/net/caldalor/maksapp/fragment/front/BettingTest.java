package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import betfilter.BetBulletinFilter;
import betfilter.BetVoucherFilter;
import json.JsonUtils;
import model.ItemList;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.activity.detail.BetBulletinDetailActivity;
import net.caldalor.maksapp.activity.detail.BetVoucherDetailActivity;
import net.caldalor.maksapp.activity.filter.BetBulletinFilterActivity;
import net.caldalor.maksapp.activity.filter.BetVoucherFilterActivity;
import net.caldalor.maksapp.fragment.dedicated.front.ListingFragment;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;
import net.caldalor.mframework.widget.SelectorTabbar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The betting screens from the drawer: the bulletin and its filter, bulletin V2, the vouchers and their filter, the details. */
@RunWith(RobolectricTestRunner.class)
public class BettingTest {

    private AppLauncher launcher;
    private ContainerActivity activity;

    @Before
    public void setUp() throws Exception {
        BetBulletinFragment.betBulletinFilter = new BetBulletinFilter();
        BetWinningVoucherFragment.betVoucherFilter = new BetVoucherFilter();
        launcher = new AppLauncher();
    }

    @After
    public void tearDown() {
        launcher.close();
    }

    private ListingFragment open(String menuTag) {
        activity = launcher.launch("maksapp://menu/" + menuTag);
        return (ListingFragment) activity.getCurrentFragment(R.id.container_id);
    }

    private static BaseSectionRecyclerAdapter adapter(ListingFragment screen) {
        return screen.getRecyclerAdapterAs(BaseSectionRecyclerAdapter.class);
    }

    private static List<String> column(BaseSectionRecyclerAdapter adapter, String key) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String value = JsonUtils.getString(key, adapter.getItemData(i));
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    private static List<String> column(Object items, String key) {
        List<String> values = new ArrayList<>();
        for (Object item : JsonUtils.getList(null, items)) {
            values.add(JsonUtils.getString(key, item));
        }
        return values;
    }
    /** Picks the choice with this value on an item of the filter's tabbar, as its dialog does. */
    private void choose(SelectorTabbar tabbar, int item, String value) {
        ItemList choices = tabbar.getListener().selectorTabbarItemData(tabbar, item);
        for (int i = 0; i < choices.size(); i++) {
            if (value.equals(JsonUtils.getString("key", choices.get(i)))) {
                tabbar.getItemView(item).onItemSelected(i);
                launcher.settle();
                return;
            }
        }
        throw new AssertionError(value + " is not a choice of " + choices);
    }

    @Test
    public void theFilterNarrowsTheBulletinToTheChosenLeagueAndDay() throws Exception {
        ListingFragment bulletin = open("bet_bulletin_filtered");
        List<String> all = column(adapter(bulletin), "id");
        assertEquals(column(JsonUtils.getList("matches", AppLauncher.answer("GetBetBulletin", "order=date")), "id"), all);

        assertTrue(launcher.tap("action_filter"));
        BetBulletinFilterActivity filter = (BetBulletinFilterActivity) launcher.current();
        SelectorTabbar tabbar = filter.findViewById(R.id.activity_bet_bulletin_filter_selectorTabbar);
        Object cup = JsonUtils.getList("leagues", AppLauncher.answer("GetBetBulletinFilters", "")).get(1);
        String day = LocalDate.now().plusDays(3).toString();
        choose(tabbar, 0, JsonUtils.getString("key", cup));
        choose(tabbar, 1, day);
        launcher.tap("activity_bet_bulletin_filter_positiveButton");

        assertTrue(launcher.current() instanceof ContainerActivity);
        List<String> narrowed = column(adapter(bulletin), "id");
        assertEquals(column(JsonUtils.getList("matches", AppLauncher.answer("GetBetBulletin", "league=" + JsonUtils.getString("key", cup) + "&date=" + day + "&order=date")), "id"), narrowed);
        assertFalse(narrowed.isEmpty());
        assertTrue(narrowed.size() < all.size());
        assertEquals(JsonUtils.getString("key", cup), BetBulletinFragment.betBulletinFilter.league.getValue());
    }

    @Test
    public void theOddBoundariesOfAGameTypeComeFromTheBulletinsOdds() throws Exception {
        open("bet_bulletin_filtered");
        launcher.tap("action_filter");
        BetBulletinFilterActivity filter = (BetBulletinFilterActivity) launcher.current();
        SelectorTabbar tabbar = filter.findViewById(R.id.activity_bet_bulletin_filter_selectorTabbar);
        View range = filter.findViewById(R.id.activity_bet_bulletin_filter_rangeSeekBarContainer);
        assertFalse(range.isShown());

        choose(tabbar, 2, "1:1");
        assertTrue(range.isShown());
        choose(tabbar, 1, "");

        List<Float> homeWins = new ArrayList<>();
        for (Object match : JsonUtils.getList("matches", AppLauncher.answer("GetBetBulletin", ""))) {
            Object odds = JsonUtils.getList("odd", JsonUtils.getMap("1", JsonUtils.getMap("bets", match))).get(0);
            homeWins.add(Float.valueOf(JsonUtils.getString("value", JsonUtils.getMap("1", odds))));
        }
        float min = homeWins.stream().min(Float::compare).get();
        float max = homeWins.stream().max(Float::compare).get();
        assertNotEquals(min, max, 0f);
        assertTrue(range.isShown());
        assertEquals(String.valueOf(min), ((TextView) filter.findViewById(R.id.activity_bet_bulletin_filter_rangeSeekBarMinValue)).getText().toString());
        assertEquals(String.valueOf(max), ((TextView) filter.findViewById(R.id.activity_bet_bulletin_filter_rangeSeekBarMaxValue)).getText().toString());

        launcher.tap("activity_bet_bulletin_filter_positiveButton");
        assertEquals(min, BetBulletinFragment.betBulletinFilter.range.getMinValue(), 0f);
        assertEquals(max, BetBulletinFragment.betBulletinFilter.range.getRightValue(), 0f);
    }

    @Test
    public void aBulletinRowOpensItsDetailWithTheMatchsMarkets() throws Exception {
        ListingFragment bulletin = open("bet_bulletin_filtered");
        Object first = adapter(bulletin).getItemData(0);
        launcher.tapRow(bulletin.getView().findViewById(R.id.recycler), 0);

        BetBulletinDetailActivity detail = (BetBulletinDetailActivity) launcher.current();
        assertEquals(JsonUtils.getString("id", first), detail.getContentDetail().content);
        List<String> texts = launcher.visibleTexts();
        assertTrue(texts.toString(), texts.contains(JsonUtils.getString("team1", first) + " - " + JsonUtils.getString("team2", first)));
        assertTrue(texts.toString(), texts.contains("Maç Sonucu"));
        int rows = 1;
        for (Object market : JsonUtils.getMap("bets", AppLauncher.answer("GetBetBulletinDetail", "id=" + JsonUtils.getString("id", first))).values()) {
            Object odd = JsonUtils.getObject("odd", market);
            rows += odd instanceof ItemList ? 1 : odd instanceof java.util.Map ? ((java.util.Map<?, ?>) odd).size() : 0;
        }
        RecyclerView list = detail.findViewById(R.id.recycler_LoadMoreRecyclerView);
        assertEquals(rows, list.getAdapter().getItemCount());
        Object match = AppLauncher.answer("GetBetBulletinDetail", "id=" + JsonUtils.getString("id", first));
        assertEquals(JsonUtils.getString("lig", match), ((TextView) detail.findViewById(R.id.item_view_bet_bulletin_detail_match_lig_textView)).getText().toString());
        assertEquals(JsonUtils.getString("dateText", match), ((TextView) detail.findViewById(R.id.item_view_bet_bulletin_detail_match_date_textView)).getText().toString());
    }

    @Test
    public void bulletinV2ListsTheChosenSportsEventsPageByPage() throws Exception {
        ListingFragment bulletin = open("bet_bulletin");
        Object page1 = AppLauncher.answer("GetBetBulletinV2", "live=0&sportId=1");
        assertEquals(2, JsonUtils.getInt("total_pages", page1));
        List<String> ids = column(JsonUtils.getList("matches", page1), "id");
        ids.addAll(column(JsonUtils.getList("matches", AppLauncher.answer("GetBetBulletinV2", "live=0&sportId=1&page=2&isLoadingMore=true")), "id"));
        assertEquals(ids, column(adapter(bulletin), "id"));

        SelectorTabbar tabbar = bulletin.getView().findViewById(R.id.selector_tabbar);
        tabbar.getItemView(1).onItemSelected(1);
        launcher.settle();
        List<String> basketball = column(JsonUtils.getList("matches", AppLauncher.answer("GetBetBulletinV2", "live=0&sportId=2")), "id");
        assertFalse(basketball.isEmpty());
        assertEquals(basketball, column(adapter(bulletin), "id"));

        tabbar.getItemView(0).onItemSelected(1);
        launcher.settle();
        List<String> live = column(JsonUtils.getList("matches", AppLauncher.answer("GetBetBulletinV2", "live=" + tabbar.getItemView(0).getSelectedValue() + "&sportId=2")), "id");
        assertNotEquals(basketball, live);
        assertEquals(live, column(adapter(bulletin), "id"));
    }

    @Test
    public void theVoucherFilterShowsTheWonVouchersOfTheChosenMonthAndTheirDetail() throws Exception {
        ListingFragment vouchers = open("winning_vouchers");
        List<String> all = column(adapter(vouchers), "id");
        assertEquals(column(JsonUtils.getList("bets", AppLauncher.answer("GetBetWiningVoucher", "")), "id"), all);

        LocalDate earlier = LocalDate.now().minusDays(40);
        launcher.tap("action_filter");
        SelectorTabbar tabbar = launcher.current().findViewById(R.id.activity_bet_voucher_filter_selectorTabbar);
        assertTrue(launcher.current() instanceof BetVoucherFilterActivity);
        choose(tabbar, 0, String.valueOf(earlier.getMonthValue()));
        choose(tabbar, 1, String.valueOf(earlier.getYear()));
        choose(tabbar, 2, "odd");
        launcher.tap("activity_bet_voucher_filter_positiveButton");

        Object answer = AppLauncher.answer("GetBetWiningVoucher", "month=" + earlier.getMonthValue() + "&order=odd&year=" + earlier.getYear());
        List<String> ofMonth = column(adapter(vouchers), "id");
        assertEquals(column(JsonUtils.getList("bets", answer), "id"), ofMonth);
        assertFalse(ofMonth.isEmpty());
        assertNotEquals(all, ofMonth);

        String odd = JsonUtils.getString("odd", adapter(vouchers).getItemData(1));
        launcher.tapRow(vouchers.getView().findViewById(R.id.recycler), 1);
        assertTrue(launcher.current() instanceof BetVoucherDetailActivity);
        assertTrue(launcher.visibleTexts().contains("Toplam Oran: " + odd));
    }

    @Test
    public void theMostPlayedPicksComeFirst() throws Exception {
        ListingFragment mostPlayed = open("most_played_vouchers");
        Object first = adapter(mostPlayed).getItemData(0);
        assertEquals("Kartal SK - Ova Spor", JsonUtils.getString("name", first));
        assertEquals("MS 1", JsonUtils.getList("bet", first).get(0));
        assertEquals(JsonUtils.getList("matches", AppLauncher.answer("GetBetMostPlayedVoucher", "")).size(), adapter(mostPlayed).getItemCount());
        assertTrue(launcher.visibleTexts().containsAll(List.of("Kartal SK", "Ova Spor", "MS 1")));
    }
}

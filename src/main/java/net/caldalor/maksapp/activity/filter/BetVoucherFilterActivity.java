/*
 * Shows a selector tab bar for month, year and sort order. Apply copies the chosen values into the
 * static BetWinningVoucherFragment.betVoucherFilter and finishes with RESULT_OK, while Cancel
 * finishes with RESULT_CANCELED. The month and order lists come from AppConfigStore array
 * resources, and the year list is built from the current year down to 2010, so this class sends no
 * request of its own. Month and year preselect their stored values and fall back to the current
 * month and year when those are empty; the order tab starts at position 0.
 */
package net.caldalor.maksapp.activity.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import java.util.Calendar;

import analytics.AnalyticsClickListener;
import config.AppConfigStore;
import data.DataMap;
import model.ItemList;
import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.transparent.TransparentActivity;
import net.caldalor.maksapp.fragment.front.BetWinningVoucherFragment;
import net.caldalor.mframework.widget.SelectorTabbar;
import tabbar.SelectorTabbarListener;
import tabbar.SelectorTabbarVisualListener;
import selector.SelectorTabbarItem;

public class BetVoucherFilterActivity extends TransparentActivity implements SelectorTabbarListener, SelectorTabbarVisualListener {
    public static final int REQUEST_CODE = 2311;

    /**
     * Tab positions used as switch labels and as getItemView indexes; SELECTOR_ITEMS contributes
     * only its length, which gives three tabs.
     */
    private static final int SELECTOR_POSITION_ORDER = 2;
    private static final int SELECTOR_POSITION_YEAR = 1;
    private static final int SELECTOR_POSITION_MONTH = 0;

    private static final int[] SELECTOR_ITEMS = {
        SELECTOR_POSITION_MONTH,
        SELECTOR_POSITION_YEAR,
        SELECTOR_POSITION_ORDER
    };

    private SelectorTabbar selectorTabbar;
    private Button negativeButton;
    private Button positiveButton;

    /**
     * Apply handler: a null selection leaves the stored value unchanged, and any other selection
     * is stored through toString.
     */
    public class BetVoucherApplyListener extends AnalyticsClickListener {

        @Override
        public String getEventName(View v) {
            return "ButtonTouch_BetVoucher";
        }

        @Override
        public String getItemName(View v) {
            return "Apply";
        }

        @Override
        public Bundle getAnalyticsBundle(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getItemName(v));
            bundle.putString("item_category", "BetVoucher");
            return bundle;
        }

        @Override
        public void onClick(View v){
            super.onClick(v);
            SelectorTabbarItem monthSelectorTabbarItem = getSelectorTabbar( BetVoucherFilterActivity.this).getItemView(SELECTOR_POSITION_MONTH);
            SelectorTabbarItem yearSelectorTabbarItem = getSelectorTabbar( BetVoucherFilterActivity.this).getItemView(SELECTOR_POSITION_YEAR);
            SelectorTabbarItem orderSelectorTabbarItem = getSelectorTabbar( BetVoucherFilterActivity.this).getItemView(SELECTOR_POSITION_ORDER);

            if (monthSelectorTabbarItem.getSelectedValue() != null)
                BetWinningVoucherFragment.betVoucherFilter.month.setValue(monthSelectorTabbarItem.getSelectedValue().toString());
            if (yearSelectorTabbarItem.getSelectedValue() != null)
                BetWinningVoucherFragment.betVoucherFilter.year.setValue(yearSelectorTabbarItem.getSelectedValue().toString());
            if (orderSelectorTabbarItem.getSelectedValue() != null)
                BetWinningVoucherFragment.betVoucherFilter.order.setValue(orderSelectorTabbarItem.getSelectedValue().toString());

            // The result is set before finish, so the caller receives RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Cancel handler: leaves the shared filter untouched, reports the click through the base
     * listener and closes.
     */
    public class BetVoucherCancelListener extends AnalyticsClickListener {

        @Override
        public String getEventName(View v) {
            return "ButtonTouch_BetVoucher";
        }

        @Override
        public String getItemName(View v) {
            return "Cancel";
        }

        @Override
        public Bundle getAnalyticsBundle(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getItemName(v));
            bundle.putString("item_category", "BetVoucher");
            return bundle;
        }

        @Override
        public void onClick(View v){
            super.onClick(v);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_bet_voucher_filter;
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();
        initializeSelectorTabbar();
        initializeButtons();
    }

    @Override
    public int numberOfSelectorTabbarItems(@NonNull SelectorTabbar selectorTabbar) {
        return SELECTOR_ITEMS.length;
    }

    @Override
    public ItemList selectorTabbarItemData(@NonNull SelectorTabbar selectorTabbar, int index) {

        switch (index) {
            case SELECTOR_POSITION_MONTH:
                return getSelectorMonthData();
            case SELECTOR_POSITION_YEAR:
                return getSelectorYearData();
            case SELECTOR_POSITION_ORDER:
                return getSelectorOrderData();
        }

        return null;
    }

    @Override
    public int selectorTabbarItemPreSelectedPosition(@NonNull SelectorTabbar selectorTabbar, int index) {
        // An empty stored month falls back to the current month. Calendar.MONTH is zero-based,
        // hence the +1: a MONTH of 2 becomes "3", which must match a month entry's "key" string,
        // and no match gives position 0.
        switch (index) {
            case SELECTOR_POSITION_MONTH: {
                String monthStringValue = BetWinningVoucherFragment.betVoucherFilter.month.getValue();
                if (monthStringValue.isEmpty()) {
                    monthStringValue = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
                }
                return getValuePosition(SELECTOR_POSITION_MONTH, monthStringValue);
            }
            // An empty stored year falls back to the current year, which is entry 0 of the
            // generated list.
            case SELECTOR_POSITION_YEAR: {
                String yearStringValue =BetWinningVoucherFragment.betVoucherFilter.year.getValue();
                if (yearStringValue.isEmpty()) {
                    yearStringValue = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                }
                return getValuePosition(SELECTOR_POSITION_YEAR , yearStringValue);
            }
        }

        // The order tab and any unknown position start at 0.
        return 0;
    }

    @Override
    public String selectorTabbarItemTitleTextKey(@NonNull SelectorTabbar selectorTabbar, int index) {
        return "title";
    }

    @Override
    public String selectorTabbarItemValueKey(@NonNull SelectorTabbar selectorTabbar, int index) {
        return "key";
    }

    /**
     * Selections here do not affect the other tabs.
     */
    @Override
    public void selectorTabbarSelectionChanged(SelectorTabbar selectorTabbar, int index) {
    }

    @Override
    public int selectorTabbarItemSelectorDialogTitleIcon(@NonNull SelectorTabbar selectorTabbar, int index) {
        return R.drawable.button_white_arrow_down_small_drawable;
    }

    @Override
    public String selectorTabbarItemSelectorDialogTitleText(@NonNull SelectorTabbar selectorTabbar, int index) {

        switch (index) {
            case SELECTOR_POSITION_MONTH:
                return "Ay Seçiniz";
            case SELECTOR_POSITION_YEAR:
                return "Yıl Seçiniz";
            case SELECTOR_POSITION_ORDER:
                return "Sıralama Tipi Seçiniz";
        }

        return null;
    }

    /**
     * The stored config value is cast to ItemList, and its entries are read with the "title" and
     * "key" keys.
     */
    private ItemList getSelectorMonthData() {
        AppConfigStore appConfigStore = AppConfigStore.getInstance();
        ItemList itemList = (ItemList) appConfigStore.getValue(R.array.month_filter_items);
        return itemList;
    }

    private ItemList getSelectorOrderData() {
        AppConfigStore appConfigStore = AppConfigStore.getInstance();
        ItemList itemList = (ItemList) appConfigStore.getValue(R.array.voucher_order_filter_items);
        return itemList;
    }

    /**
     * Each year entry uses the year string as both title and key, newest first, so index 0 is the
     * current year.
     */
    private ItemList getSelectorYearData() {
        ItemList yearItemList = new ItemList();
        Calendar calendar = Calendar.getInstance();
        int calendarYear = calendar.get(Calendar.YEAR);

        // Years from the current one down to 2010
        for (int i = calendarYear; i >= 2010; i--) {
            DataMap itemDataMap = new DataMap();

            // The key methods ignore their tab-bar argument, so the selectorTabbar field may still
            // be null here.
            String keyT = selectorTabbarItemTitleTextKey(selectorTabbar, SELECTOR_POSITION_YEAR);
            itemDataMap.put(keyT, String.valueOf(i));
            String keyV = selectorTabbarItemValueKey(selectorTabbar, SELECTOR_POSITION_YEAR);
            itemDataMap.put(keyV, String.valueOf(i));

            yearItemList.add(itemDataMap);
        }

        return yearItemList;
    }

    private void initializeSelectorTabbar() {
        selectorTabbar = (SelectorTabbar) findViewById(R.id.activity_bet_voucher_filter_selectorTabbar);
        selectorTabbar.setListener(this);
        selectorTabbar.setVisualListener(this);
    }

    private void initializeButtons() {
        negativeButton = (Button) findViewById(R.id.activity_bet_voucher_filter_negativeButton);
        negativeButton.setOnClickListener(new BetVoucherCancelListener());
        positiveButton = (Button) findViewById(R.id.activity_bet_voucher_filter_positiveButton);
        positiveButton.setOnClickListener(new BetVoucherApplyListener());
    }

    /**
     * Returns the index of the first entry whose "key" equals the value, or 0 when the bar is not
     * set, the value is null, the data is empty or nothing matches. It rebuilds the tab's list
     * through selectorTabbarItemData in order to scan it.
     */
    private int getValuePosition(int selectorPosition, Object value) {
        if (selectorTabbar != null && value != null) {
            String key = selectorTabbarItemValueKey(selectorTabbar, selectorPosition);
            ItemList data = selectorTabbarItemData(selectorTabbar, selectorPosition);
            if (data != null && !data.isEmpty()) {
                for (int i = 0; i < data.size(); i++) {
                    Object currentValue = JsonUtils.getObject(key, data.get(i));
                    if (currentValue.equals(value)) {
                        return i;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Static accessor that gives the Apply listener the activity's selector bar.
     */
    public static SelectorTabbar getSelectorTabbar(BetVoucherFilterActivity activity) {
        return activity.selectorTabbar;
    }
}

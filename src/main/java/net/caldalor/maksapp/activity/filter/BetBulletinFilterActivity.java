/*
 * Presents a selector tab bar for league, date and game type plus a two-thumb range seek bar.
 * Apply copies the choices into the static BetBulletinFragment.betBulletinFilter and finishes with
 * RESULT_OK, while Cancel finishes with RESULT_CANCELED and changes nothing. onCreate starts a
 * GetBetBulletinFilters request whose response fills the three tab lists, each with a leading
 * empty-key "all" entry, and each tab's preselected position is looked up from the stored filter
 * values. Choosing a date or game type either requests GetBetBulletinFilterBoundaries for the
 * current selections or resets the bar to -1..1, and that response sets the bar's bounds. The
 * range container is shown only when a game type is chosen and the bounds are not mirrored around
 * zero.
 */
package net.caldalor.maksapp.activity.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaygoo.widget.RangeSeekBar;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

import analytics.AnalyticsClickListener;
import app.net.ApiManager;
import data.DataMap;
import model.ItemList;
import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.transparent.TransparentActivity;
import net.caldalor.maksapp.fragment.front.BetBulletinFragment;
import net.caldalor.mframework.widget.SelectorTabbar;
import rangeseekbar.RangeChangeListener;
import request.ApiRequest;
import queue.RequestQueueManager;
import tabbar.SelectorTabbarListener;
import tabbar.SelectorTabbarVisualListener;
import selector.SelectorTabbarItem;

public class BetBulletinFilterActivity extends TransparentActivity implements SelectorTabbarListener, SelectorTabbarVisualListener {
    public static final int REQUEST_CODE = 2310;

    /**
     * Tab positions in the bar; they serve as the switch labels in every listener method and as
     * the indexes passed to getItemView.
     */
    private static final int SELECTOR_POSITION_GAME_TYPE = 2;
    private static final int SELECTOR_POSITION_DATE = 1;
    private static final int SELECTOR_POSITION_LEAGUE = 0;

    /**
     * Only the length of this array is read, which gives the bar three tabs.
     */
    private static final int[] SELECTOR_ITEMS = {
            SELECTOR_POSITION_LEAGUE,
            SELECTOR_POSITION_DATE,
            SELECTOR_POSITION_GAME_TYPE
    };

    private SelectorTabbar selectorTabbar;
    private RangeSeekBar rangeSeekBar;
    private LinearLayout rangeSeekBarContainer;
    private TextView rangeSeekBarMinValue;
    private TextView rangeSeekBarMaxValue;
    private TextView rangeSeekBarLeftSeekBarValue;
    private TextView rangeSeekBarRightSeekBarValue;
    private Button negativeButton;
    private Button positiveButton;

    /**
     * Tab lists stay null until the filter response fills them; selectorTabbarItemData hands them
     * to the bar by position.
     */
    private ItemList leagueSelectorData;
    private ItemList datesSelectorData;
    private ItemList gameTypeSelectoData;

    /**
     * Apply handler: writes the current selections and the range into the shared filter object,
     * then closes.
     */
    public class BetBulletinApplyListener extends AnalyticsClickListener {

        @Override
        public String getEventName(View v) {
            return "ButtonTouch_BetBulletin";
        }

        @Override
        public String getItemName(View v) {
            return "Apply";
        }

        @Override
        public Bundle getAnalyticsBundle(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getItemName(v));
            bundle.putString("item_category", "BetBulletin");
            return bundle;
        }

        @Override
        public void onClick(View v){
            // The base listener's click handling runs first, before any filter value is written or
            // the activity finishes.
            super.onClick(v);
            SelectorTabbarItem leagueSelectorTabbarItem = getSelectorTabbar( BetBulletinFilterActivity.this).getItemView(SELECTOR_POSITION_LEAGUE);
            SelectorTabbarItem dateSelectorTabbarItem = getSelectorTabbar( BetBulletinFilterActivity.this).getItemView(SELECTOR_POSITION_DATE);
            SelectorTabbarItem gameTypeSelectorTabbarItem = getSelectorTabbar( BetBulletinFilterActivity.this).getItemView(SELECTOR_POSITION_GAME_TYPE);

            // Calls toString on each selected value; a tab without a selection keeps its stored
            // value. An "all" choice arrives here as an empty string.
            if (leagueSelectorTabbarItem.getSelectedValue() != null)
                BetBulletinFragment.betBulletinFilter.league.setValue(leagueSelectorTabbarItem.getSelectedValue().toString());
            if (dateSelectorTabbarItem.getSelectedValue() != null)
                BetBulletinFragment.betBulletinFilter.date.setValue(dateSelectorTabbarItem.getSelectedValue().toString());
            if (gameTypeSelectorTabbarItem.getSelectedValue() != null)
                BetBulletinFragment.betBulletinFilter.gameType.setValue(gameTypeSelectorTabbarItem.getSelectedValue().toString());
            // The bounds are the seek bar's min and max progress, for example -1 and 1 after
            // clearRangeSeekBar, so they are stored even while the range container is hidden.
            BetBulletinFragment.betBulletinFilter.range.setRange(getRangeSeekBar( BetBulletinFilterActivity.this).getMinProgress(), getRangeSeekBar( BetBulletinFilterActivity.this).getMaxProgress());

            // Thumb values are parsed back from the label text, which holds String.valueOf of a
            // rounded float such as "1.25". If parsing fails, the stored left and right values
            // keep their old contents, although the bounds above have already changed.
            try {
                BetBulletinFragment.betBulletinFilter.range.setLeftValue(Float.valueOf(getRangeSeekBarLeftSeekBarValue( BetBulletinFilterActivity.this).getText().toString()));
                BetBulletinFragment.betBulletinFilter.range.setRightValue(Float.valueOf(getRangeSeekBarRightSeekBarValue( BetBulletinFilterActivity.this).getText().toString()));

            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }

            // The result is set before finish, so the caller receives RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Cancel handler: leaves the shared filter untouched, reports the click through the base
     * listener and closes.
     */
    public class BetBulletinCancelListener extends AnalyticsClickListener {

        @Override
        public String getEventName(View v) {
            return "ButtonTouch_BetBulletin";
        }

        @Override
        public String getItemName(View v) {
            return "Cancel";
        }

        @Override
        public Bundle getAnalyticsBundle(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getItemName(v));
            bundle.putString("item_category", "BetBulletin");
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
        return R.layout.activity_bet_bulletin_filter;
    }

    /**
     * Adds the filter-list request to the base class's data fetch; onCreate calls this after
     * super.onCreate.
     */
    @Override
    public void fetchActivityData() {
        super.fetchActivityData();
        fetchGetBetBulletinFilters();
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();
        initializeSelectorTabbar();
        initializeRangeSeekBar();
        initializeButtons();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        fetchActivityData();
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        String stringIdentifier = (String) tag;
        if (stringIdentifier.equalsIgnoreCase("GetBetBulletinFilters")) {
            leagueSelectorData = JsonUtils.getList("leagues", response);
            // The "all" entry is prepended only to a non-empty list, which puts it at index 0,
            // also the fallback of getValuePosition. refreshItem runs even for a null or empty
            // list, so the tab is rebuilt either way.
            if (leagueSelectorData!=null && !leagueSelectorData.isEmpty()) {
                leagueSelectorData.add(0, generateAllOption(selectorTabbar, SELECTOR_POSITION_LEAGUE));
            }
            selectorTabbar.refreshItem(SELECTOR_POSITION_LEAGUE);

            datesSelectorData = JsonUtils.getList("dates", response);
            if (datesSelectorData!=null && !datesSelectorData.isEmpty()) {
                datesSelectorData.add(0, generateAllOption(selectorTabbar, SELECTOR_POSITION_DATE));
            }
            selectorTabbar.refreshItem(SELECTOR_POSITION_DATE);

            gameTypeSelectoData = JsonUtils.getList("filter", response);
            if (gameTypeSelectoData!=null && !gameTypeSelectoData.isEmpty()) {
                gameTypeSelectoData.add(0, generateAllOption(selectorTabbar, SELECTOR_POSITION_GAME_TYPE));
            }
            selectorTabbar.refreshItem(SELECTOR_POSITION_GAME_TYPE);
        } else if (stringIdentifier.equalsIgnoreCase("GetBetBulletinFilterBoundaries")) {

            // A missing or empty min or max string falls back to 1.0.
            DataMap dataMap = JsonUtils.getMap("value", response);
            String minFloatStringValue = JsonUtils.getString("min", dataMap);
            String maxFloatStringValue = JsonUtils.getString("max", dataMap);


            // Example: with both strings missing, min and max stay 1.0 and the equal-bounds rule
            // turns min into -1.0. That gives -1..1, the same range clearRangeSeekBar sets, and
            // isRangeSeekBarVisible hides it. With min "3.5" and max "3.5" the range becomes
            // -3.5..3.5.
            float minFloatValue = 1.0f;
            float maxFloatValue = 1.0f;

            if (minFloatStringValue != null && !minFloatStringValue.isEmpty()) {
                minFloatValue = Float.valueOf(minFloatStringValue);
            }
            if (maxFloatStringValue != null && !maxFloatStringValue.isEmpty()) {
                maxFloatValue = Float.valueOf(maxFloatStringValue);
            }

            // Equal bounds are turned into a symmetric range around zero
            if (minFloatValue == maxFloatValue) {
                minFloatValue = maxFloatValue * -1.0f;
            }

            // Sets the bounds, moves both thumbs to them and recomputes the container's
            // visibility.
            updateRangeSeekBarRange(minFloatValue, maxFloatValue);
        }
    }

    @Override
    public int numberOfSelectorTabbarItems(@NonNull SelectorTabbar selectorTabbar) {
        return SELECTOR_ITEMS.length;
    }

    @Override
    public ItemList selectorTabbarItemData(@NonNull SelectorTabbar selectorTabbar, int index) {

        switch (index) {
            case SELECTOR_POSITION_LEAGUE:
                return leagueSelectorData;
            case SELECTOR_POSITION_DATE:
                return datesSelectorData;
            case SELECTOR_POSITION_GAME_TYPE:
                return gameTypeSelectoData;
        }

        return null;
    }

    @Override
    public int selectorTabbarItemPreSelectedPosition(@NonNull SelectorTabbar selectorTabbar, int index) {
        switch (index) {
            case SELECTOR_POSITION_LEAGUE:
                return getValuePosition(SELECTOR_POSITION_LEAGUE, BetBulletinFragment.betBulletinFilter.league.getValue());

            case SELECTOR_POSITION_DATE:
                return getValuePosition(SELECTOR_POSITION_DATE, BetBulletinFragment.betBulletinFilter.date.getValue());

            case SELECTOR_POSITION_GAME_TYPE:
                return getValuePosition(SELECTOR_POSITION_GAME_TYPE, BetBulletinFragment.betBulletinFilter.gameType.getValue());
        }

        return 0;
    }

    /**
     * Every tab reads its label from "title" and its value from "key"; generateAllOption and
     * getValuePosition look entries up with these same keys.
     */
    @Override
    public String selectorTabbarItemTitleTextKey(@NonNull SelectorTabbar selectorTabbar, int index) {
        return "title";
    }

    @Override
    public String selectorTabbarItemValueKey(@NonNull SelectorTabbar selectorTabbar, int index) {
        return "key";
    }

    /**
     * League, date and game-type changes react here.
     */
    @Override
    public void selectorTabbarSelectionChanged(SelectorTabbar selectorTabbar, int index) {

        // A league change only re-evaluates the container's visibility, and only when the
        // game-type item reports data status 4; it sends no boundaries request. A date or
        // game-type change fetches new bounds when a non-empty game type is selected and otherwise
        // resets the bar to -1..1.
        switch (index) {
            case SELECTOR_POSITION_LEAGUE:
                SelectorTabbarItem gameTypeSelectorTabbarItem = selectorTabbar.getItemView(SELECTOR_POSITION_GAME_TYPE);
                if (gameTypeSelectorTabbarItem.getDataStatus() == 4) {
                    updateRangeSeekBarVisibility();
                }
                break;
            case SELECTOR_POSITION_GAME_TYPE:
            case SELECTOR_POSITION_DATE: {
                if (isRangeSeekBarEnabled()) {
                    fetchGetBetBulletinFilterBoundaries();
                }
                else {
                    clearRangeSeekBar();
                }
                break;
            }
        }
    }

    @Override
    public int selectorTabbarItemSelectorDialogTitleIcon(@NonNull SelectorTabbar selectorTabbar, int index) {
        return R.drawable.button_white_arrow_down_small_drawable;
    }

    /**
     * These strings also label the "all" entries built by generateAllOption.
     */
    @Override
    public String selectorTabbarItemSelectorDialogTitleText(@NonNull SelectorTabbar selectorTabbar, int index) {

        switch (index) {
            case SELECTOR_POSITION_LEAGUE:
                return "Lig Seçiniz";
            case SELECTOR_POSITION_DATE:
                return "Tarih Seçiniz";
            case SELECTOR_POSITION_GAME_TYPE:
                return "Oyun Tipi Seçiniz";
        }

        return null;
    }

    /**
     * Runs before the bar is wired, so every tab starts with null data until the filter response
     * arrives.
     */
    private void initializeAllSelectorTabbarItemData() {
        leagueSelectorData = null;
        datesSelectorData = null;
        gameTypeSelectoData = null;
    }

    private void initializeSelectorTabbar() {
        initializeAllSelectorTabbarItemData();
        selectorTabbar = (SelectorTabbar) findViewById(R.id.activity_bet_bulletin_filter_selectorTabbar);
        selectorTabbar.setListener(this);
        selectorTabbar.setVisualListener(this);
    }

    /**
     * Finds the seek bar and its labels, attaches the change listener, then restores any
     * previously applied range.
     */
    private void initializeRangeSeekBar() {
        rangeSeekBar = findViewById(R.id.activity_bet_bulletin_filter_range_seek_bar);
        initializeRangeSeekBarInfoContainer();
        rangeSeekBar.setOnRangeChangedListener(new RangeChangeListener() {
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Updates only the two thumb labels, with values rounded to two places: 1.2345
                // shows as "1.23". Passing false keeps these values from being sent back to the
                // seek bar.
                setRangeSeekBarValues(BetBulletinFilterActivity.this, round(min, 2), round(max, 2), false);
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        // The previously applied range is read from the shared filter.
        float minSeekProgress = BetBulletinFragment.betBulletinFilter.range.getLeftValue();
        float maxSeekProgress = BetBulletinFragment.betBulletinFilter.range.getRightValue();
        float lowerLimit = BetBulletinFragment.betBulletinFilter.range.getMinValue();
        float upperLimit = BetBulletinFragment.betBulletinFilter.range.getMaxValue();

        // Restores only when none of the four stored values equals Float.MIN_VALUE or
        // Float.MAX_VALUE; otherwise nothing is set here.
        if (minSeekProgress != Float.MIN_VALUE && maxSeekProgress != Float.MAX_VALUE
                && lowerLimit != Float.MIN_VALUE && upperLimit != Float.MAX_VALUE) {

            updateRangeSeekBarRange(lowerLimit, upperLimit);
            // This call must follow updateRangeSeekBarRange, which resets both thumbs and labels
            // to the full bounds; it then moves them to the stored thumb values.
            updateRangeSeekBarValues(minSeekProgress, maxSeekProgress, true);
        }
    }

    private void initializeRangeSeekBarInfoContainer() {
        rangeSeekBarContainer = findViewById(R.id.activity_bet_bulletin_filter_rangeSeekBarContainer);
        rangeSeekBarMinValue = findViewById(R.id.activity_bet_bulletin_filter_rangeSeekBarMinValue);
        rangeSeekBarMaxValue = findViewById(R.id.activity_bet_bulletin_filter_rangeSeekBarMaxValue);
        rangeSeekBarLeftSeekBarValue = findViewById(R.id.activity_bet_bulletin_filter_rangeSeekBarLeftSeekBarValue);
        rangeSeekBarRightSeekBarValue = findViewById(R.id.activity_bet_bulletin_filter_rangeSeekBarRightSeekBarValue);
    }

    /**
     * Builds the leading "all" entry from an empty "key" value and the tab's dialog title as its
     * label. The Apply handler stores that empty value, and the boundaries request leaves it out.
     */
    private DataMap generateAllOption(@NonNull SelectorTabbar selectorTabbar, int selectorPosition) {
        DataMap allDataMap = new DataMap();
        String keyV = selectorTabbarItemValueKey(selectorTabbar, selectorPosition);
        allDataMap.put(keyV, "");

        String keyT = selectorTabbarItemTitleTextKey(selectorTabbar, selectorPosition);
        String valueT = null;
        switch (selectorPosition) {

            case SELECTOR_POSITION_LEAGUE:
                valueT = "Lig Seçiniz";
                break;
            case SELECTOR_POSITION_DATE:
                valueT = "Tarih Seçiniz";
                break;
            case SELECTOR_POSITION_GAME_TYPE:
                valueT = "Oyun Tipi Seçiniz";
                break;
        }

        allDataMap.put(keyT, valueT);
        return allDataMap;
    }

    /**
     * Scans linearly for the first entry whose "key" value equals the given value via equals, so a
     * String value matches only a String key. Returns 0 for a null bar, a null value, missing data
     * or no match.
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

    private void updateRangeSeekBarVisibility() {
        boolean isVisible = isRangeSeekBarVisible();
        int visibleFlag = isVisible?View.VISIBLE:View.GONE;
        if (rangeSeekBarContainer != null) {
            rangeSeekBarContainer.setVisibility(visibleFlag);
        }
    }

    private boolean isRangeSeekBarVisible() {
        // True only with a non-empty game type and bounds not mirrored around zero. Bounds of
        // -1..1 or -3.5..3.5 hide the container, while 1.2..3.5 shows it.
        return isRangeSeekBarEnabled() && Math.abs(rangeSeekBar.getMinProgress()) != rangeSeekBar.getMaxProgress();
    }

    private boolean isRangeSeekBarEnabled() {
        // True only when the game-type tab's selected value is a non-empty String; the "all"
        // entry's empty key gives false.
        if (selectorTabbar != null) {
            SelectorTabbarItem gameTypeSelectorTabbarItem = selectorTabbar.getItemView(SELECTOR_POSITION_GAME_TYPE);
            if (gameTypeSelectorTabbarItem != null) {
                Object selectedValue = gameTypeSelectorTabbarItem.getSelectedValue();
                if (selectedValue instanceof String) {
                    String selectedValueString = (String) selectedValue;
                    if (!selectedValueString.isEmpty()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Sets the bounds on the seek bar, moves both thumbs and their labels to the full range,
     * writes the min and max labels and recomputes visibility. Does nothing before the seek bar
     * has been found.
     */
    private void updateRangeSeekBarRange(float min, float max) {
        if (rangeSeekBar != null) {
            rangeSeekBar.i(min, max);
            updateRangeSeekBarValues(min, max, true);
            rangeSeekBarMinValue.setText(String.valueOf(min));
            rangeSeekBarMaxValue.setText(String.valueOf(max));
            updateRangeSeekBarVisibility();
        }
    }

    /**
     * dispatchToRangeSeekBar decides whether the seek bar itself is updated. The two thumb labels
     * are rewritten in both cases, and these labels are the text the Apply handler parses.
     */
    private void updateRangeSeekBarValues(float leftSeekValue, float rightSeekValue, boolean dispatchToRangeSeekBar) {
        if (rangeSeekBar != null) {
            if (dispatchToRangeSeekBar) {
                rangeSeekBar.k(leftSeekValue, rightSeekValue);
            }

            rangeSeekBarLeftSeekBarValue.setText(String.valueOf(leftSeekValue));
            rangeSeekBarRightSeekBarValue.setText(String.valueOf(rightSeekValue));
        }
    }

    /**
     * -1..1 is mirrored around zero, so the visibility check inside updateRangeSeekBarRange hides
     * the container.
     */
    private void clearRangeSeekBar() {
        updateRangeSeekBarRange(-1.0f, 1.0f);
    }

    private void initializeButtons() {
        negativeButton = (Button) findViewById(R.id.activity_bet_bulletin_filter_negativeButton);
        negativeButton.setOnClickListener(new BetBulletinCancelListener());
        positiveButton = (Button) findViewById(R.id.activity_bet_bulletin_filter_positiveButton);
        positiveButton.setOnClickListener(new BetBulletinApplyListener());
    }

    /**
     * Sends the current league, date and game-type selections as the "league", "date" and "val"
     * parameters and leaves out null or empty ones, such as an "all" choice. The reply is handled
     * in onResponse under GetBetBulletinFilterBoundaries.
     */
    private void fetchGetBetBulletinFilterBoundaries() {
        SelectorTabbarItem leagueViewItem = selectorTabbar.getItemView(SELECTOR_POSITION_LEAGUE);
        SelectorTabbarItem dateViewItem = selectorTabbar.getItemView(SELECTOR_POSITION_DATE);
        SelectorTabbarItem gameTypeViewItem = selectorTabbar.getItemView(SELECTOR_POSITION_GAME_TYPE);
        TreeMap<String, String> parameters = new TreeMap<>();

        String leagueValue = (String) leagueViewItem.getSelectedValue();
        if (leagueValue != null && !leagueValue.isEmpty()) {
            parameters.put("league", leagueValue);
        }

        String dateValue = (String) dateViewItem.getSelectedValue();
        if (dateValue != null && !dateValue.isEmpty()) {
            parameters.put("date", dateValue);
        }

        String gameTypeValue = (String) gameTypeViewItem.getSelectedValue();
        if (gameTypeValue != null && !gameTypeValue.isEmpty()) {
            parameters.put("val", gameTypeValue);
        }

        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("GetBetBulletinFilterBoundaries", parameters, this);
        RequestQueueManager.getInstance().add(request);
    }

    private void fetchGetBetBulletinFilters() {
        // Takes no parameters; the reply fills all three tab lists.
        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("GetBetBulletinFilters", null, this);
        RequestQueueManager.getInstance().add(request);
    }

    /**
     * Static accessors give the inner listeners access to the activity's private views.
     */
    public static RangeSeekBar getRangeSeekBar(BetBulletinFilterActivity activity) {
        return activity.rangeSeekBar;
    }

    public static TextView getRangeSeekBarLeftSeekBarValue(BetBulletinFilterActivity activity) {
        return activity.rangeSeekBarLeftSeekBarValue;
    }

    public static TextView getRangeSeekBarRightSeekBarValue(BetBulletinFilterActivity activity) {
        return activity.rangeSeekBarRightSeekBarValue;
    }

    public static SelectorTabbar getSelectorTabbar(BetBulletinFilterActivity activity) {
        return activity.selectorTabbar;
    }

    /**
     * Lets the range listener update the labels through the activity instance.
     */
    public static void setRangeSeekBarValues(BetBulletinFilterActivity activity, float leftSeekValue, float rightSeekValue, boolean dispatchToRangeSeekBar) {
        activity.updateRangeSeekBarValues(leftSeekValue, rightSeekValue, dispatchToRangeSeekBar);
    }

    /**
     * Rounds through the float's decimal string with HALF_UP, so 2.345f becomes 2.35 as written in
     * decimal. The result is converted back to a float, so it may not be exactly two decimals.
     */
    public static float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }
}

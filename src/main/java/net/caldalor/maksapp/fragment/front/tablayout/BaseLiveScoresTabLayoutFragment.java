/*
 * Builds the date tabs of a live-scores tab layout. It appends pages to the pager data from the
 * superclass, one page for each of the two days before and the two days after today. Each page
 * opens LiveScoresFragment with a "date" query parameter. Subclasses choose the API for these
 * pages through getPagerItemApiName. Auto-refresh is always on.
 */
package net.caldalor.maksapp.fragment.front.tablayout;

import data.DataMap;

import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.Calendar;
import java.util.Locale;

import net.caldalor.maksapp.fragment.dedicated.front.AutoRefreshTabLayoutFragment;

import json.JsonUtils;

public abstract class BaseLiveScoresTabLayoutFragment extends AutoRefreshTabLayoutFragment {

    public static final int LIVE_SCORE_FRAGMENT_TYPE_DATE = 2;
    public static final String LIVE_SCORE_FRAGMENT_TYPE_KEY = "FragmentType";
    public static final int LIVE_SCORE_FRAGMENT_TYPE_SELECTED_MATCHES = 1;
    public static final int LIVE_SCORE_FRAGMENT_TYPE_STANDART = 0;

    /**
     * Tab title pattern: day.month.year followed by the full weekday name, formatted with the
     * Turkish locale.
     */
    final SimpleDateFormat titleTextFormatter = new SimpleDateFormat("dd.MM.yyyy EEEE", new Locale("tr", "TR"));
    /**
     * Formats the value sent as the "date" query parameter, for example year 2024, month 3, day 5
     * becomes "2024-03-05".
     */
    final SimpleDateFormat valueFormatter = new SimpleDateFormat("yyyy-MM-dd", new Locale("tr", "TR"));

    /**
     * Builds one pager entry: a Title, the fragment class to create and a Parameters map. Returns
     * null when the subclass gives no API name.
     */
    private DataMap getPagerItem(String pTitle, DataMap pQueryParameters) {
        String apiName = getPagerItemApiName();
        if (apiName == null || apiName.isEmpty()) return null;

        DataMap pagerItem = new DataMap();
        pagerItem.put("Title", pTitle);
        pagerItem.put("FragmentClass", "net.caldalor.maksapp.fragment.front.LiveScoresFragment");
        DataMap parameters = new DataMap();
        // JsonRequestFragment.parametersChanged reads this key and calls fetchFragmentData when it
        // is true, so a new date reloads the page.
        parameters.put("TriggerFetchFragmentDataOnParameterChange", true);
        parameters.put(LIVE_SCORE_FRAGMENT_TYPE_KEY, LIVE_SCORE_FRAGMENT_TYPE_DATE);
        parameters.put("ApiName", apiName);
        parameters.put("QueryParameters", pQueryParameters);
        // The tab title doubles as the screen name under both analytics keys.
        parameters.put("GoogleAnalyticsScreenName", pTitle);
        parameters.put("FireBaseScreenName", pTitle);
        pagerItem.put("Parameters", parameters);
        return pagerItem;
    }

    @Override
    public Boolean isAutoRefreshEnabled() {
        return true;
    }

    /**
     * Hook for subclasses; with this default null, getPagerItem returns null for every date.
     */
    public String getPagerItemApiName() {
        return null;
    }

    @Override
    public Object tabLayoutFragmentPagerAdapterData() {
        Object tabLayoutFragmentPagerAdapterData = super.tabLayoutFragmentPagerAdapterData();
        // When getList yields null, no date pages are added and the superclass data is returned
        // unchanged.
        AbstractCollection collection = JsonUtils.getList(null, tabLayoutFragmentPagerAdapterData);
        if (collection != null) {
            String title;
            DataMap queryParameters;
            Calendar cal;
            // Adds pages for the two days before and the two days after today
            for (int i = -2; i <= 2; ++i) {
                if (i != 0) {
                    cal = Calendar.getInstance();
                    // The offset is negated, so the order added is today+2, today+1, today-1,
                    // today-2; for i = -2, cal moves two days forward.
                    cal.add(Calendar.DATE, i * -1);
                    title = titleTextFormatter.format(cal.getTime());
                    queryParameters = new DataMap();
                    queryParameters.put("date", valueFormatter.format(cal.getTime()));
                    collection.add(getPagerItem(title, queryParameters));
                }
            }

        }
        // The same object the superclass returned, with the date pages added to its list in place.
        return tabLayoutFragmentPagerAdapterData;
    }
}

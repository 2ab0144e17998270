/*
 * Lists live-commentary games for one month, chosen through a single date selector tab, in a
 * sectioned list. fetchFragmentData() rebuilds the last six months as title and value pairs and
 * reloads the tabbar. A selection change clears the adapter's sections and, once the tab item
 * reports data status 4, sends one request per game time type for the selected "yyyy-MM" value.
 * onResponse sorts each reply by its "type" query parameter into the adapter's today, future or
 * past data. Taps report the flag and open the entity's "GA" value through ContentNavigator.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.LiveMatchesRoomRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;
import net.caldalor.mframework.widget.SelectorTabbar;

import touch.BaseItemTouchListener;
import section.Section;
import json.JsonUtils;
import queue.RequestQueueManager;
import request.ApiRequest;
import selector.SelectorTabbarItem;
import app.net.ApiManager;

public class LiveMatchRoomFragment extends LinearListingFragment
{
    /**
     * Sent as the "type" query parameter, and read back from the same parameter in onResponse to
     * pick the adapter setter.
     */
    public static final int     GAME_TIME_TYPE_TODAY = 1;
    public static final int     GAME_TIME_TYPE_FUTURE = 2;
    public static final int     GAME_TIME_TYPE_PAST = 3;

    /**
     * Each date fetch walks this array in order, so it sends one request per entry: three in all.
     */
    public static final int[]   GAME_TYPES          = {GAME_TIME_TYPE_TODAY,  GAME_TIME_TYPE_FUTURE, GAME_TIME_TYPE_PAST};

    /**
     * The date picker is the only selector item and sits at index 0, so
     * numberOfSelectorTabbarItems returns 1.
     */
    private static final int    SELECTOR_POSITION_DATE = 0;
    private static final int[]  SELECTOR_ITEMS = new int[]{SELECTOR_POSITION_DATE};

    /**
     * Keys inside each DataMap of the date list; the tabbar gets them from
     * selectorTabbarItemTitleTextKey and selectorTabbarItemValueKey so it can read the label and
     * the value.
     */
    private static final String selectorItemDateTitleTextKey            = "TitleTextKey";
    private static final String selectorItemDateValueKey                = "ValueKey";

    /**
     * The loop runs offsets 0 to 5, so the list holds the current month and the five before it,
     * newest first.
     */
    private static final Integer selectorItemDateNumberOfMonthsToList   = 6;

    /**
     * Rebuilt on every fetchFragmentData() call and handed to the tabbar as the date item's data.
     */
    private ItemList            selectorTabbarItemDateData;

    private void prepareSelectorTabbarItemDateData( )
    {
        selectorTabbarItemDateData = new ItemList();

        // With the Turkish locale, df gives the standalone month name plus the year for the label,
        // and df2 gives the "yyyy-MM" value that later becomes the "date" query parameter.
        DateFormat df  = new SimpleDateFormat("LLLL yyyy", new Locale("tr", "TR"));
        DateFormat df2 = new SimpleDateFormat("yyyy-MM", new Locale("tr", "TR"));

        for (Integer month = 0; month < selectorItemDateNumberOfMonthsToList; month++)
        {
            // A fresh Calendar on each pass keeps the offsets from piling up: pass 3 moves three
            // months back from now, not from the month of pass 2.
            Calendar calendar  = Calendar.getInstance();
            calendar.add(Calendar.MONTH, month * -1);

            DataMap item = new DataMap();
            item.put( selectorItemDateTitleTextKey, df.format(calendar.getTime()) );
            item.put( selectorItemDateValueKey, df2.format(calendar.getTime()) );

            selectorTabbarItemDateData.add(item);
        }
    }

    /**
     * Requests go out independently and may answer in any order; onResponse tells them apart only
     * by their "type" and "date" query parameters.
     */
    private void fetchFragmentData( String date )
    {
        //This will make 3 different request
        for (int i = 0; i < GAME_TYPES.length; i++)
        {
            TreeMap<String,String> queryParameters =new TreeMap<String, String>();
            queryParameters.put("type", String.valueOf(GAME_TYPES[i]));
            queryParameters.put("date", date);

            // Passing this as the listener routes the reply to onResponse, where the tag is
            // matched against the same API name.
            ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest("GetLiveCommentaryGameList", queryParameters, this);
            RequestQueueManager.getInstance().add(request);
        }
    }

    @Override public boolean isSelectorTabbarEnabled( )
    {
        return true;
    }

    @Override public int numberOfSelectorTabbarItems(SelectorTabbar selectorTabbar)
    {
        return SELECTOR_ITEMS.length;
    }

    @Override public int selectorTabbarItemSelectorDialogTitleIcon( SelectorTabbar selectorTabbar, int index )
    {
        if( index == SELECTOR_POSITION_DATE )
            return R.drawable.ic_event_array_24dp;

        return Integer.MIN_VALUE;
    }

    @Override public String selectorTabbarItemSelectorDialogTitleText( SelectorTabbar selectorTabbar, int index )
    {
        if( index == SELECTOR_POSITION_DATE )
            return "Tarih";

        return null;
    }

    @Override public ItemList selectorTabbarItemData( SelectorTabbar selectorTabbar, int index )
    {
        if( index == SELECTOR_POSITION_DATE )
            return selectorTabbarItemDateData;

        return null;
    }

    @Override public String selectorTabbarItemTitleTextKey( SelectorTabbar selectorTabbar, int index )
    {
        if( index == SELECTOR_POSITION_DATE )
            return selectorItemDateTitleTextKey;

        return null;
    }

    @Override public String selectorTabbarItemValueKey( SelectorTabbar selectorTabbar, int index )
    {
        if( index == SELECTOR_POSITION_DATE )
            return selectorItemDateValueKey;

        return null;
    }

    /**
     * The index argument is ignored; the date item is always read. Old sections are cleared first
     * so rows from the previous month don't mix with the new replies.
     */
    @Override public void selectorTabbarSelectionChanged( SelectorTabbar selectorTabbar,int index )
    {
        if( recyclerView != null )
        {
            if( recyclerView.getAdapter() instanceof BaseSectionRecyclerAdapter )
                ((BaseSectionRecyclerAdapter)recyclerView.getAdapter()).clearAllSectionedData();
        }

        SelectorTabbarItem tabbarItem = selectorTabbar.getItemView(SELECTOR_POSITION_DATE);
        // Requests are sent only at data status 4; with any other status the list just stays
        // cleared.
        if( tabbarItem.getDataStatus() == 4 )
        {
            // The selected value comes from selectorItemDateValueKey entries, which is why it is
            // cast to String; a null selection sends nothing.
            Object selectedItem = tabbarItem.getSelectedValue();
            if( selectedItem != null )
                this.fetchFragmentData( (String)selectedItem);
        }
    }

    /**
     * The game requests are not sent here. This only rebuilds the month list and reloads the
     * tabbar; the requests leave from selectorTabbarSelectionChanged.
     */
    @Override public void fetchFragmentData( )
    {
        super.fetchFragmentData();

        prepareSelectorTabbarItemDateData();
        selectorTabbar.reloadData();
    }

    @Override public void onResponse( Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams )
    {
        super.onResponse(response, tag, bodyParams, queryParams);

        // tag carries the API name. The payload handed to the adapter is response.
        String logic = (String) tag;
        // The "date" check against the current selection drops late replies for a month the user
        // has already left.
        if (logic.equalsIgnoreCase("GetLiveCommentaryGameList"))
        {
            LiveMatchesRoomRecyclerAdapter adapter = getRecyclerAdapterAs( LiveMatchesRoomRecyclerAdapter.class );
            // Responses without a "type" header, or for a month other than the selected one, are
            // ignored, and a type outside 1 to 3 matches no case. A non-numeric header makes
            // Integer.valueOf throw NumberFormatException.
            if( adapter != null && queryParams.containsKey("type")
                    && queryParams.get("date").equals(selectorTabbar.getItemView(SELECTOR_POSITION_DATE).getSelectedValue()) ) {
                switch( Integer.valueOf(queryParams.get("type")) )
                {
                    case GAME_TIME_TYPE_TODAY:
                        adapter.setTodayGamessData(response);
                        break;
                    case GAME_TIME_TYPE_FUTURE:
                        adapter.setFutureGamesData(response);
                        break;
                    case GAME_TIME_TYPE_PAST:
                        adapter.setPastGamesData(response);
                        break;
                }
            }
        }
    }

    /**
     * A new adapter on each call; onResponse finds it again through getRecyclerAdapterAs.
     */
    @Override public RecyclerView.Adapter getRecyclerViewAdapter( )
    {
        return new LiveMatchesRoomRecyclerAdapter(this);
    }

    @Override public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener( )
    {
        return new LiveMatchRoomTouchListener();
    }

    /**
     * A non-static inner class, so the tap handler can reach the fragment's getActivityAs.
     */
    public class LiveMatchRoomTouchListener extends BaseItemTouchListener
    {
        @Override public String getEventName(int position, boolean isHeader, Section section, int flag, Object entity) {
            return "RecyclerViewTouch_LiveMatchRoom";
        }

        @Override public String getItemName(int position, boolean isHeader, Section section, int flag, Object entity) {
            return String.valueOf( flag );
        }

        @Override public Bundle getBundle(int position, boolean isHeader, Section section, int flag, Object entity) {
            Bundle bundle = new Bundle();

            // The item name is the flag as text and the category is fixed at "BetBulletin".
            bundle.putString("item_name", String.valueOf(flag) );
            bundle.putString("item_category", "BetBulletin");

            return bundle;
        }

        @Override
        public void onSingleTapUp(int position, boolean isHeader, Section section, int flag, Object entity){
            super.onSingleTapUp(position, isHeader, section, flag, entity);
            // The entity's "GA" field is the target passed to ContentNavigator.
            String redirectUrl = JsonUtils.getString("GA", entity);
            ContentNavigator.navigateToContent(getActivityAs(FragmentActivity.class), redirectUrl);
        }
    }
}

/*
 * Shows live scores either from an API named in the fragment's parameters or, when "FragmentType"
 * is 1, from the match list held by SelectedMatchesManager. fetchFragmentData sends one request
 * built from "ApiName" and "QueryParameters". onResponse feeds one chosen object to both the
 * adapter's premium banner and its score list. While the persistent listeners are registered,
 * selection changes from SelectedMatchesManager update the matching row in place. Type 1 fragments
 * also refetch each time their tab is selected.
 */
package net.caldalor.maksapp.fragment.front;

import listener.OnItemSingleTapUpListener;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemWrapper;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.LiveScoresRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.maksapp.helpers.SelectedMatchesManager;

import listener.MatchSelectionListener;
import toggle.ToggleSwitchListener;
import touch.BaseItemTouchListener;
import section.Section;
import json.JsonUtils;
import queue.RequestQueueManager;
import request.ApiRequest;
import app.net.ApiManager;

public class LiveScoresFragment extends LinearListingFragment implements MatchSelectionListener
{
    /**
     * Parameter key whose int value is passed to the adapter's constructor when the adapter is
     * built.
     */
    public static final String TOGGLE_SWITCH_ENABLE_TYPE_KEY = "ToggleSwitchEnableType";

    /**
     * Compared without regard to case against "ApiName" to decide whether taps are handled.
     */
    private static final String     GetFootballLiveScoresV4 = "GetFootballLiveScoresV4";

    private int getToggleSwitchEnableType(  )
    {
        return JsonUtils.getInt(TOGGLE_SWITCH_ENABLE_TYPE_KEY, getParameters());
    }

    //--------------------------------------------------------------------------------
    // Fragment Type
    //--------------------------------------------------------------------------------

    private int getFragmentType(  )
    {
        // The value 1 switches two places at once: refetching on tab selection, and taking rows
        // from SelectedMatchesManager instead of the response.
        return JsonUtils.getInt( "FragmentType", getParameters() );
    }

    public class LiveScoresTouchListener extends BaseItemTouchListener
    {
        @Override public String getEventName(int position, boolean isHeader, Section section, int flag, Object entity) {
            return "RecyclerViewTouch_LiveScores";
        }

        @Override public String getItemName(int position, boolean isHeader, Section section, int flag, Object entity) {
            return String.valueOf( flag );
        }

        @Override public Bundle getBundle(int position, boolean isHeader, Section section, int flag, Object entity) {
            Bundle bundle = new Bundle();

            bundle.putString("item_name", String.valueOf(flag) );
            bundle.putString("item_category", "LiveScores");

            return bundle;
        }

        @Override
        public void onSingleTapUp(int position, boolean isHeader, Section section, int flag, Object entity){
            super.onSingleTapUp(position, isHeader, section, flag, entity);

            // The entity's "url" field is the navigation target.
            String redirectUrl = JsonUtils.getString("url", entity);
            ContentNavigator.navigateToContent(getActivityAs(FragmentActivity.class), redirectUrl);
        }

        @Override
        public boolean isSingleTapEnabled() {
            // Taps are only handled for the football live scores API
            return JsonUtils.getString("ApiName", getParameters()).equalsIgnoreCase( GetFootballLiveScoresV4 );
        }
    }

    @Override public RecyclerView.Adapter getRecyclerViewAdapter( )
    {
        // The toggle type is read once here, when the adapter is built, from the current
        // parameters.
        LiveScoresRecyclerAdapter adapter = new LiveScoresRecyclerAdapter(this, getToggleSwitchEnableType());
        adapter.setListener(new ToggleSwitchListener());
        return adapter;
    }

    @Override public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener( )
    {
        return new LiveScoresTouchListener();
    }

    /**
     * Turns on the embedded empty-state message; the four overrides below supply its container,
     * icon, Turkish title and body.
     */
    @Override public boolean isRecyclerEmbedMessageEnabled( )
    {
        return true;
    }

    @Override public int recyclerEmbedMessageContainerId( )
    {
        return R.id.recyclerEmbedMessageContainer;
    }

    @Override public int recyclerEmbedMessageImageResId( )
    {
        return R.drawable.ic_outline_sports_soccer_24px;
    }

    @Override public String recyclerEmbedMessageTitle( )
    {
        return "Maç yok";
    }

    @Override public String recyclerEmbedMessage( )
    {
        return "Üzgünüz şu anda bu kriterlere uyan hiçbir maç yok.";
    }

    /**
     * Returning true enables the base class's auto refresh where it is available.
     */
    @Override public Boolean isAutoRefresingEnabledIfAvabible( )
    {
        return true;
    }

    /**
     * Without "ApiName" no request is sent and the list keeps what it has.
     */
    private void fetchLiveScores( )
    {
        String apiName = JsonUtils.getString("ApiName", getParameters());
        TreeMap<String,String> queryParameters = JsonUtils.getTreeMap("QueryParameters", getParameters());

        if( apiName != null )
        {
            ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest(apiName, queryParameters, this);
            RequestQueueManager.getInstance().add(request);
        }
    }

    /**
     * Only type 1 refetches here, so the list picks up the manager's current selection each time
     * the tab is shown.
     */
    @Override public void tabFragmentSelected( )
    {
        super.tabFragmentSelected();

        if( getFragmentType() == 1 )
        {
            this.fetchFragmentData();
        }
    }

    /**
     * Registration with SelectedMatchesManager is paired with the removal in
     * removeFragmentPersistantListeners; both run after the base class's own handling.
     */
    @Override public void addFragmentPersistantListeners( )
    {
        super.addFragmentPersistantListeners();
        SelectedMatchesManager.getInstance().addListener(this);
    }

    @Override public void removeFragmentPersistantListeners( )
    {
        super.removeFragmentPersistantListeners();
        SelectedMatchesManager.getInstance().removeListener(this);
    }

    /**
     * Replaces the base fetch entirely; super is not called.
     */
    @Override public void fetchFragmentData( )
    {
        this.fetchLiveScores();
    }

    /**
     * Does nothing until the recycler exists and holds a LiveScoresRecyclerAdapter; the adapter's
     * updateItem decides which row matches.
     */
    public void updateMatchIfAvaible( DataMap selectedMatch )
    {
        if( recyclerView != null )
        {
            if( recyclerView.getAdapter() instanceof LiveScoresRecyclerAdapter )
                ((LiveScoresRecyclerAdapter)recyclerView.getAdapter()).updateItem(selectedMatch);
        }
    }

    @Override public void onMatchSelectionStatusChanged(DataMap match) {
        updateMatchIfAvaible(match);
    }

    @Override public void onResponse( Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams )
    {
        super.onResponse( response, tag, bodyParams, queryParams );

        // Any String tag is accepted, whatever API name it holds.
        if( tag instanceof String )
        {
            LiveScoresRecyclerAdapter adapter = getRecyclerAdapterAs(LiveScoresRecyclerAdapter.class);
            if( adapter != null )
            {
                // In type 1 mode the response payload is thrown away and the manager's selected
                // matches are wrapped instead; a response still has to arrive to trigger the
                // refresh.
                Object mergedData = (getFragmentType() == 1) ?
                        ItemWrapper.wrap(SelectedMatchesManager.getInstance().getSelectedMatches()) : response;
                adapter.setLiveScoresPremiumBannerData(mergedData);
                adapter.setLiveScoresData(mergedData);
            }
        }
    }
}

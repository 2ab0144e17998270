/*
 * A paged content list. The request starts from getApiName with "GetNewsByCategory" as the default
 * and the "QueryParameters" from the fragment's parameters, and is then adjusted by the fragment's
 * ContentPlacement. Team placements put TeamFollowManager's ids into the query; league placement
 * may first queue a separate league token request. onResponse routes by tag: the first page of the
 * news API resets content and optionally the premium banner, later pages append, and token and
 * prize replies go to their own setters. Load-more asks for page total + 1.
 */
package net.caldalor.maksapp.fragment.front;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.adapter.recycler.SimpleContentRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.LinearListingFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.maksapp.helpers.TeamFollowManager;
import net.caldalor.mframework.base.adapter.recycler.BasePaginationRecyclerAdapter;

import listener.OnItemSingleTapUpListener;
import touch.BaseItemTouchListener;
import section.Section;
import json.JsonUtils;
import queue.RequestQueueManager;
import request.ApiRequest;
import app.net.ApiManager;

public class SimpleContentListFragment extends LinearListingFragment
{
    /**
     * UNKNOWN is the fallback name handed to getPlacement; it matches no case in the switch, so
     * the query stays as given.
     */
    public enum ContentPlacement {
        UNKNOWN,
        SELECTED_TEAM_CONTENT,
        SELECTED_TEAM_VIDEOS,
        LEAGUE_CONTENT
    }

    /**
     * Integer.MIN_VALUE marks the first load: no "page" or "isLoadingMore" parameter is added.
     */
    private void fetchFragmentData( int page )
    {
        String apiName = getApiName("GetNewsByCategory");
        TreeMap<String,String> queryParameters = JsonUtils.getTreeMap("QueryParameters", getParameters());
        if( page != Integer.MIN_VALUE ) {
            queryParameters.put("page", String.valueOf(page));
            queryParameters.put("isLoadingMore", String.valueOf(true));
        }
        ContentPlacement contentPlacement = (ContentPlacement) getPlacement(ContentPlacement.class, ContentPlacement.UNKNOWN.toString() );

        switch( contentPlacement )
        {
            case LEAGUE_CONTENT:
                 // League tokens are requested only when this flag is set and the query already
                 // holds a non-empty "catId".
                 boolean leagueBitexenTokensEnabled = JsonUtils.getBoolean("LeagueBitexenTokensEnabled", getParameters());
                 if( leagueBitexenTokensEnabled ) {
                     String catId = queryParameters.get("catId");
                     if( catId != null && !catId.isEmpty() ) {
                         // The token request gets its own map holding only catId, and it is queued
                         // ahead of the content request.
                         TreeMap<String,String> tokenQueryParameters = new TreeMap<String, String>();
                         tokenQueryParameters.put("catId", catId);
                         ApiRequest tokenRequest = ApiManager.getReadyInstance().buildSimpleRequest("GetLeagueBitexenTokens", tokenQueryParameters, this);
                         RequestQueueManager.getInstance().add(tokenRequest);
                     }
                 }
                 break;

            case SELECTED_TEAM_CONTENT:
                 // The followed team's catId replaces the one from the parameters; if it is null,
                 // the parameter's catId stays.
                 String teamCatId = TeamFollowManager.getInstance().getCatId();
                 if( teamCatId != null )
                     queryParameters.put("catId", teamCatId);
                 break;

            case SELECTED_TEAM_VIDEOS:
                 // Likewise, the followed team's tag id goes in as "tagId" only when it is
                 // non-null.
                 String teamSxtvTagId = TeamFollowManager.getInstance().getSxtvTagId();
                 if( teamSxtvTagId != null )
                     queryParameters.put("tagId", teamSxtvTagId);
                 break;
        }


        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest(apiName, queryParameters, this);
        RequestQueueManager.getInstance().add(request);
    }

    @Override public void fetchFragmentData( )
    {
        fetchFragmentData(Integer.MIN_VALUE);
    }

    @Override public void onLoadMore( int total, int nextPage )
    {
        // nextPage is ignored; the page is total + 1, so total 3 asks for page 4.
        int page = total + 1;
        fetchFragmentData( page );
    }

    @Override public void onResponse( Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams )
    {
        super.onResponse(response, tag, bodyParams, queryParams);

        String logic = (String)tag;
        // A null or empty tag returns before any adapter work.
        if( logic == null || logic.isEmpty() )
            return;

        SimpleContentRecyclerAdapter adapter = getRecyclerAdapterAs( SimpleContentRecyclerAdapter.class );
        if( adapter != null )
        {
            // Uses the same default as the fetch, so the tag matches the name the request was
            // built with.
            if (logic.equalsIgnoreCase(getApiName( "GetNewsByCategory")))
            {
                // The first page resets the content (and, if enabled, the premium banner); any
                // later page is appended.
                if( BasePaginationRecyclerAdapter.isFirstPage(response) )
                {
                    boolean isPremiumBannerEnabled = JsonUtils.getBoolean("IsPremiumBannerEnabled", getParameters());
                    if( isPremiumBannerEnabled )
                        adapter.setPremiumBannerData(response);

                    adapter.setContentData(response);
                }
                else
                    adapter.addContentData(response);
            }

            else if (logic.equalsIgnoreCase( "GetLeagueBitexenTokens" )) {
                adapter.setBitexenTokensData(response);
            }

            else if (logic.equalsIgnoreCase( "GetTeamBitexenPrizes" )) {
                adapter.setBitexenPrizesData(response);
            }
        }
    }

    /**
     * Enables load-more, which is what triggers onLoadMore.
     */
    @Override public boolean isLoadMoreRecyclerViewEnabled() {
        return true;
    }

    public class SimpleContentTouchListener extends BaseItemTouchListener
    {
        @Override public String getEventName(int position, boolean isHeader, Section section, int flag, Object entity) {
            return "RecyclerViewTouch_SimpleContent";
        }

        @Override public String getItemName(int position, boolean isHeader, Section section, int flag, Object entity) {
            // Tracking name plus flag, for example tracking name "Top" and flag 2 give "Top_2".
            return section.getTrackingName() + "_" + flag;
        }

        @Override public Bundle getBundle(int position, boolean isHeader, Section section, int flag, Object entity) {
            Bundle bundle = new Bundle();

            // The bundle uses the section's display name, not its tracking name.
            bundle.putString("item_name", section.getName() + "_" + flag );
            bundle.putString("item_category", "SimpleContent");

            return bundle;
        }

        @Override public void onSingleTapUp(int position, boolean isHeader, Section section, int flag, Object entity)
        {
            super.onSingleTapUp(position, isHeader, section, flag, entity);
            String redirectUrl = null;

            // Only these section types open their content url
            switch (section.getId()) {
                 case 3:
                 case 4:
                 case 5:
                     redirectUrl = JsonUtils.getString("url", entity);
                     break;
            }

            // A null or empty url skips navigation.
            if( redirectUrl != null && !redirectUrl.isEmpty() )
                ContentNavigator.navigateToContent(getActivityAs(FragmentActivity.class), redirectUrl);
        }
    }

    @Override public OnItemSingleTapUpListener getRecyclerViewOnItemSingleTapUpListener( )
    {
        return new SimpleContentTouchListener();
    }

    @Override public RecyclerView.Adapter getRecyclerViewAdapter( ) {
        // The "Location" parameter is passed to the adapter as its cell layout.
        String cellLayout = JsonUtils.getString("Location", getParameters());
        return new SimpleContentRecyclerAdapter(this, cellLayout);
    }
}

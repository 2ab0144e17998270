/*
 * Shows one row per match in the "matches" list, with its time, an optional icon, both team names
 * and five odds. processData passes that list to the base adapter unchanged. onCreateViewHolder
 * inflates the bulletin row for every view type the base adapter does not predefine.
 * onBindViewHolder then fills the row from the entry's map: three odds come from the first element
 * of one bet block's "odd" list, and two come from the "2.5" entry of another block's "odd" map.
 * Ad zones are switched off for every id.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;
import section.Section;
import json.JsonUtils;

import java.text.ParseException;
import java.util.Date;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class BetBulletinRecyclerAdapter extends AdmostRecyclerAdapter
{
    /**
     * Returns false for every id, so no ad zone is enabled in this list, whatever id the base
     * adapter asks about.
     */
    @Override
    public boolean isAdZoneEnabledForAdmostViews( String pAdmostId )
    {
        return false;
    }


    /***********************************************************************************************
     * CONSTRUCTORS AND INITIALIZATION
     **********************************************************************************************/

    public BetBulletinRecyclerAdapter( Fragment pFragment, Object... pArgs )
    {
        super( pFragment, pArgs );
    }


    /**
     * The section, the append flag and the extra parameters are ignored. The rows are exactly the
     * entries under "matches", with no headers added and no "ItemViewType" tags set.
     */
    @Override
    public ItemList processData( Object obj, Section section, boolean isAddData, Object... adapterParams )
    {
        return JsonUtils.getList( "matches", obj );
    }



    /***********************************************************************************************
     * VIEW HOLDERS
     **********************************************************************************************/

    public class BetBulletinViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The views are looked up once in onCreateViewHolder and kept here, so binding a recycled
         * row needs no view lookups.
         */
        public TextView timeText;
        public ImageView iconView;
        public TextView teamsText;

        /**
         * These three show the "value" of keys "1", "2" and "3" in the first element of the
         * match-result "odd" list.
         */
        public TextView odd1Text;
        public TextView odd2Text;
        public TextView odd3Text;

        /**
         * These two show the "value" of keys "1" and "2" under the "2.5" entry of the other bet
         * block.
         */
        public TextView odd4Text;
        public TextView odd5Text;


        public BetBulletinViewHolder( View itemView, TextView timeText, ImageView iconView, TextView teamsText,
                TextView odd1Text, TextView odd2Text, TextView odd3Text,
                TextView odd4Text, TextView odd5Text )
        {
            super( itemView );
            this.timeText = timeText;
            this.iconView = iconView;
            this.teamsText = teamsText;

            this.odd1Text = odd1Text;
            this.odd2Text = odd2Text;
            this.odd3Text = odd3Text;

            this.odd4Text = odd4Text;
            this.odd5Text = odd5Text;
        }
    }




    /***********************************************************************************************
     * COMPLETE FUNCTIONS
     **********************************************************************************************/


    private static String BET_MATCH_RESULT_ID = "1";
    /**
     * Together with BET_MATCH_RESULT_ID above, these are keys into the entry's "bets" map.
     * BET_MATCH_RESULT_ID picks the block whose "odd" list feeds odd1Text to odd3Text, and this
     * one picks the block whose "odd" map feeds odd4Text and odd5Text.
     */
    private static String BET_UP_OR_DOWN_ID = "141";

    /**
     * {@inheritDoc}<br>
     * <br>
     * Creates the bulletin row layout for all non predefined view types.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType )
    {
        // The base call runs first so that predefined view types keep the holder it builds. That
        // holder is replaced below only for the other types.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder( parent, viewType );

        // find current layout inflater and use it
        LayoutInflater inflater = LayoutInflater.from( parent.getContext() );

        if( !isPreDefinedViewWithViewType( viewType ) )
        {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // passed only to supply layout params.
            View view = inflater.inflate( R.layout.layout_list_item_9_hafta_kuponu, parent, false );
            TextView timeText = view.findViewById( R.id.time_text );
            ImageView iconView = view.findViewById( R.id.icon_view );
            TextView teamsText = view.findViewById( R.id.team_names );

            TextView odd1Text = view.findViewById( R.id.odd1_text );
            TextView odd2Text = view.findViewById( R.id.odd2_text );
            TextView odd3Text = view.findViewById( R.id.odd3_text );

            TextView odd4Text = view.findViewById( R.id.odd4_text );
            TextView odd5Text = view.findViewById( R.id.odd5_text );

            viewHolder = new BetBulletinViewHolder( view, timeText, iconView, teamsText, odd1Text, odd2Text, odd3Text, odd4Text, odd5Text);
        }

        return viewHolder;
    }



    /**
     * {@inheritDoc}<br>
     * <br>
     * Binds rows with text.
     */
    @Override
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position )
    {
        super.onBindViewHolder( holder, position );

        // The entry is read for every position. It is only used when the holder turns out to be a
        // bulletin row.
        Object entry = getItemData( position );

        // do default bindings
        if( holder instanceof BetBulletinViewHolder )
        {
            BetBulletinViewHolder viewHolder = (BetBulletinViewHolder) holder;

            // match time, placeholder when the date can't be parsed
            String dateStr = JsonUtils.getString( "date", entry );
            // This placeholder stays when the date is missing or unparseable. A null date is
            // turned into "", which fails to parse, so the row shows "??:??".
            String timeStr = "??:??";
            try
            {
                try
                {
                    Date date = SimpleFixtureRecyclerAdapter.readFormat.parse( dateStr == null ? "" : dateStr );
                    timeStr = SimpleFixtureRecyclerAdapter.matchTimeFormat.format( date );
                }
                catch( ParseException ignore )
                {
                }
            }
            catch( Throwable e )
            {
                // For any throwable other than ParseException, the time text is cleared before the
                // throwable propagates. This keeps a recycled row from still showing an earlier
                // match's time when binding fails.
                viewHolder.timeText.setText( null );
                throw e;
            }
            viewHolder.timeText.setText( timeStr );

            // The "contentId" value is only stored as the view's tag; nothing in this class loads
            // an image from it.
            String iconUrl = JsonUtils.getString( "contentId", entry );
            if( iconUrl != null && !iconUrl.isEmpty() )
            {
                viewHolder.iconView.setTag( iconUrl );
                viewHolder.iconView.setVisibility( View.VISIBLE );
            }
            else
            {
                viewHolder.iconView.setTag( null );
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout is the same
                // with or without an icon.
                viewHolder.iconView.setVisibility( View.INVISIBLE );
            }

            // teams
            viewHolder.teamsText.setText( JsonUtils.getString( "team1", entry ) + " " + JsonUtils.getString( "team2", entry ) );

            // odds
            DataMap betsData = JsonUtils.getMap( "bets", entry );

            // Example: for "bets": {"1": {"odd": [{"1": {"value": "1.85"}}]}}, the block under key
            // "1" is picked here, its "odd" list's first map is taken below, and odd1Text shows
            // "1.85".
            DataMap matchResultODDs = JsonUtils.getMap( BET_MATCH_RESULT_ID, betsData );
            DataMap upDownODDs = JsonUtils.getMap( BET_UP_OR_DOWN_ID, betsData );

            // get first
            ItemList matchResultOddList = JsonUtils.getList( "odd", matchResultODDs );
            // Only the first element of the list is used. A missing or empty list leaves oddData
            // null.
            DataMap oddData = ( matchResultOddList != null && matchResultOddList.size() > 0 ) ? ( DataMap ) matchResultOddList.get( 0 ) : null;

            viewHolder.odd1Text.setText( JsonUtils.getString( "value", JsonUtils.getMap( "1", oddData ) ) );
            viewHolder.odd2Text.setText( JsonUtils.getString( "value", JsonUtils.getMap( "2", oddData ) ) );
            viewHolder.odd3Text.setText( JsonUtils.getString( "value", JsonUtils.getMap( "3", oddData ) ) );

            // get only 2.5
            DataMap upDown25MapData = JsonUtils.getMap( "2.5", JsonUtils.getMap( "odd", upDownODDs ) );

            viewHolder.odd4Text.setText( JsonUtils.getString( "value", JsonUtils.getMap( "1", upDown25MapData ) ) );
            viewHolder.odd5Text.setText( JsonUtils.getString( "value", JsonUtils.getMap( "2", upDown25MapData ) ) );
        }
    }
}

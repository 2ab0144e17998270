/*
 * Shows one row per entry in the "matches" list. Each row holds home and away team names split
 * from the entry's "name", plus the first two values of its "bet" list. processData returns an
 * empty list when "matches" is missing. Every non-predefined view type uses the same row layout,
 * and those rows get alternating backgrounds. Ad zones are switched off for every id.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import model.ItemList;
import section.Section;
import json.JsonUtils;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class BetMostPlayedVoucherRecyclerAdapter extends AdmostRecyclerAdapter
{
    @Override
    public boolean isAdZoneEnabledForAdmostViews( String pAdmostId )
    {
        // Returns false for every id, so no ad zone is enabled in this list.
        return false;
    }


    /***********************************************************************************************
     * CONSTRUCTORS AND INITIALIZATION
     **********************************************************************************************/

    public BetMostPlayedVoucherRecyclerAdapter( Fragment pFragment, Object... pArgs )
    {
        super( pFragment, pArgs );
    }


    @Override
    public ItemList processData( Object obj, Section section, boolean isAddData, Object... adapterParams )
    {
        // Section, append flag and extra parameters are ignored; only the "matches" list is used.
        ItemList matches = JsonUtils.getList( "matches", obj );
        if( matches == null )
        {
            // A missing list is replaced by an empty one, so the base adapter never receives null
            // from here.
            matches = new ItemList();
        }

        return matches;
    }


    @Override
    public boolean alternateBackgroundColors( Class<? extends RecyclerView.ViewHolder> pClazz )
    {
        // Only voucher rows alternate backgrounds; predefined rows do not.
        return VoucherViewHolder.class.equals( pClazz );
    }



    /***********************************************************************************************
     * VIEW HOLDERS
     **********************************************************************************************/
    public class VoucherViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The views are looked up once when the holder is created and reused on every bind.
         */
        public TextView headerText;
        public TextView homeTeamText;
        public TextView awayTeamText;
        public TextView bet1Text;
        public TextView bet2Text;

        public VoucherViewHolder( View itemView, TextView headerText, TextView homeTeamText, TextView awayTeamText, TextView bet1Text, TextView bet2Text )
        {
            super( itemView );
            this.headerText = headerText;
            this.homeTeamText = homeTeamText;
            this.awayTeamText = awayTeamText;
            this.bet1Text = bet1Text;
            this.bet2Text = bet2Text;
        }
    }



    /***********************************************************************************************
     * COMPLETE FUNCTIONS
     **********************************************************************************************/

    /**
     * {@inheritDoc}<br>
     * <br>
     * Customizes layouts for import list.
     * <ol>layout_list_item_13_today_most_played_vouchers</ol>
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType )
    {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder( parent, viewType );

        // find current layout inflater and use it
        LayoutInflater inflater = LayoutInflater.from( parent.getContext() );

        if( !isPreDefinedViewWithViewType( viewType ) )
        {
            View view = inflater.inflate( R.layout.layout_list_item_13_today_most_played_vouchers, parent, false );
            TextView headerText = view.findViewById( R.id.header_text );
            TextView homeTeamText = view.findViewById( R.id.home_team_text );
            TextView awayTeamText = view.findViewById( R.id.away_team_text );
            TextView bet1Text = view.findViewById( R.id.bet1_text );
            // bet2Text is bound to the view with id odd_text.
            TextView bet2Text = view.findViewById( R.id.odd_text );
            viewHolder = new VoucherViewHolder( view, headerText, homeTeamText, awayTeamText, bet1Text, bet2Text );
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

        Object entry = getItemData( position );

        // do default bindings
        if( holder instanceof VoucherViewHolder )
        {
            VoucherViewHolder viewHolder = (VoucherViewHolder) holder;

            // Fixed default names are written first. They stay when "name" is missing or does not
            // split into at least two parts.
            viewHolder.homeTeamText.setText( "Galatasaray" );
            viewHolder.awayTeamText.setText( "Fenerbahçe" );

            String teams = JsonUtils.getString( "name", entry );

            // Example: "A - B" shows A and B; "A - B - C" shows A and B only; "A" keeps the
            // defaults.
            String[] teamArray = teams != null ? teams.split( " - " ) : new String[0];
            if(teamArray.length > 1)
            {
                viewHolder.homeTeamText.setText( teamArray[0] );
                viewHolder.awayTeamText.setText( teamArray[1] );
            }

            // The "bet" list is expected to hold at least two strings. The first goes to bet1Text,
            // the second to bet2Text, and any further entries are ignored.
            ItemList betArray = JsonUtils.getList( "bet", entry );
            viewHolder.bet1Text.setText( (String) betArray.get(0) );
            viewHolder.bet2Text.setText( (String) betArray.get(1) );
        }
    }
}

/*
 * Builds a match-detail list from a response whose "bets" map holds bet types by key. The response
 * itself becomes the first row. Each bet type then becomes one or more rows of cells: a
 * list-valued "odd" gives a single row built from its first element, and a map-valued "odd" gives
 * one row per sub key, ordered with FloatStringComparator. Every bet row records "ItemViewType" as
 * "bet_" plus its cell count, a "title", and a "bets" list of "betText"/"odd" pairs.
 * getItemViewTypes, onCreateViewHolder and onBindViewHolder turn those into a layout with that
 * many tagged cells.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import json.JsonUtils;
import data.DataMap;
import model.ItemList;
import section.Section;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class BetBulletinDetailTutturRecyclerAdapter extends AdmostRecyclerAdapter
{
    /**
     * The bet type strings are "bet_" plus a cell count and must cover every size processData can
     * produce. This set includes six-cell rows. A size without a constant falls to the default
     * branch of onCreateViewHolder.
     */
    private static final String MATCH_ITEM_VIEW_TYPE = "match";
    private static final String BET_2_ITEM_VIEW_TYPE = "bet_2";
    private static final String BET_3_ITEM_VIEW_TYPE = "bet_3";
    private static final String BET_4_ITEM_VIEW_TYPE = "bet_4";
    private static final String BET_6_ITEM_VIEW_TYPE = "bet_6";
    private static final String BET_9_ITEM_VIEW_TYPE = "bet_9";

    public BetBulletinDetailTutturRecyclerAdapter( FragmentActivity activity, Object... adapter )
    {
        super( activity, adapter );
    }

    /**
     * Answers false for every view type it is asked about.
     */
    @Override
    public boolean isAdZoneEnabledForAdmostViews( String viewType )
    {
        return false;
    }

    /**
     * Only a non-empty DataMap produces rows; any other input gives an empty list.
     */
    @Override
    public ItemList processData( Object obj, Section section, boolean isAddData, Object... adapterParams )
    {
        ItemList itemList = new ItemList();

        if ( obj instanceof DataMap )
        {
            DataMap data = ( DataMap ) obj;
            if ( !data.isEmpty() )
            {
                // "bets" is removed from the response, so the caller's map is changed. The bet
                // types are visited in the key order of the removed map.
                DataMap match = ( DataMap ) data.remove( "bets" );
                List<String> betTypeKeys = new ArrayList<>( match.keySet() );

                // The response map itself, now without "bets", is tagged and added as the match
                // row, so the list holds the same object that was passed in.
                data.put( "ItemViewType", MATCH_ITEM_VIEW_TYPE );
                itemList.add( obj );

                for ( String betKey : betTypeKeys )
                {
                    // "odd" may be a list or a map. Any other value, including an absent one, adds
                    // no row for this bet type.
                    DataMap bet = JsonUtils.getMap( betKey, match );

                    Object odd = JsonUtils.getObject( "odd", bet );
                    if ( odd instanceof ItemList )
                    {
                        DataMap viewData = new DataMap();
                        ItemList odds = ( ItemList ) odd;
                        // In the list form only the first element is read. Its entries become the
                        // cells, and its size sets the view type: a first element with 3 entries
                        // gives "bet_3". Each cell takes its text from the entry's "name" and its
                        // odd from "value".
                        DataMap betTypes = ( DataMap ) odds.get( 0 );
                        viewData.put( "ItemViewType", "bet_" + betTypes.size() );
                        viewData.put( "title", JsonUtils.getString( "name", bet ) );

                        ItemList betsList = new ItemList();
                        for ( Object key : betTypes.keySet() )
                        {
                            DataMap bet2 = ( DataMap ) betTypes.get( key );

                            DataMap bet2Data = new DataMap();
                            bet2Data.put( "betText", JsonUtils.getString( "name", bet2 ) );
                            bet2Data.put( "odd", JsonUtils.getString( "value", bet2 ) );

                            betsList.add( bet2Data );
                        }

                        // "bets" is set only when there is at least one cell, but the row is still
                        // added, with type "bet_0".
                        if ( !betsList.isEmpty() )
                        {
                            viewData.put( "bets", betsList );
                        }

                        itemList.add( viewData );
                    }
                    else if ( odd instanceof DataMap )
                    {
                        // In the map form each sub key becomes its own row, and every such row
                        // reuses the bet's "name" as its title. For example, sub keys "0.5" and
                        // "1.5", each holding 2 entries, give two "bet_2" rows with the same
                        // title.
                        DataMap betSuperTypes = ( DataMap ) odd;

                        List<String> betTypeSubKeys = new ArrayList<>( betSuperTypes.keySet() );
                        // The sub keys are copied into a list and sorted with
                        // FloatStringComparator, which sets the order of the rows.
                        Collections.sort( betTypeSubKeys, new FloatStringComparator() );

                        for ( String betTypeSubKey : betTypeSubKeys )
                        {
                            DataMap viewData = new DataMap();
                            DataMap betTypes = JsonUtils.getMap( betTypeSubKey, betSuperTypes );
                            viewData.put( "ItemViewType", "bet_" + betTypes.size() );
                            viewData.put( "title", JsonUtils.getString( "name", bet ) );

                            ItemList betsList = new ItemList();
                            for ( Object key : betTypes.keySet() )
                            {
                                DataMap bet2 = ( DataMap ) betTypes.get( key );

                                DataMap bet2Data = new DataMap();
                                // Cells in the map form take their text from "code" rather than
                                // "name". The odd still comes from "value".
                                bet2Data.put( "betText", JsonUtils.getString( "code", bet2 ) );
                                bet2Data.put( "odd", JsonUtils.getString( "value", bet2 ) );

                                betsList.add( bet2Data );
                            }

                            if ( !betsList.isEmpty() )
                            {
                                viewData.put( "bets", betsList );
                            }

                            // One row is added per sub key, so a single bet type can fill several
                            // consecutive rows.
                            itemList.add( viewData );
                        }
                    }
                }
            }
        }

        return itemList;
    }

    /**
     * These are the strings the base adapter maps to integer view types;
     * getItemViewTypeStringWithViewType reverses that mapping in onCreateViewHolder.
     */
    @Override
    public List<String> getItemViewTypes()
    {
        return Arrays.asList( MATCH_ITEM_VIEW_TYPE, BET_2_ITEM_VIEW_TYPE, BET_3_ITEM_VIEW_TYPE, BET_4_ITEM_VIEW_TYPE, BET_6_ITEM_VIEW_TYPE, BET_9_ITEM_VIEW_TYPE );
    }

    /**
     * Inflates count cells into the bet holder layout, each with zero width and weight 1, so they
     * split the row's space evenly; count 6 gives six equal cells. Tags use the index from 0,
     * which is what onBindViewHolder searches for. If the layout has no holder view, nothing is
     * added.
     */
    private void addBetViewstoBetsContainer( @NonNull View itemView, int count )
    {
        LinearLayout betsContainer = itemView.findViewById( R.id.item_view_bet_bulletin_detail_bet_holder_linear_layout );

        if ( betsContainer != null )
        {
            LayoutInflater inflater = LayoutInflater.from( betsContainer.getContext() );

            for ( int i = 0 ; i < count ; i++ )
            {
                View betCell = inflater.inflate( R.layout.item_view_bet_bulletin_detail_secondary, betsContainer, false );

                TextView betTextView = betCell.findViewById( R.id.item_view_bet_bulletin_detail_secondary_text_single_textView );
                betTextView.setTag( "bet_text_" + String.valueOf( i ) );

                TextView oddTextView = betCell.findViewById( R.id.item_view_bet_bulletin_detail_secondary_odd_textView );
                oddTextView.setTag( "odd_" + String.valueOf( i ) );

                betsContainer.addView( betCell, new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.MATCH_PARENT, 1 ) );
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType )
    {
        // The base holder is kept for predefined types. Otherwise the integer type is mapped back
        // to its string to choose a match or bet holder.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder( parent, viewType );

        LayoutInflater inflater = LayoutInflater.from( parent.getContext() );

        if ( !isPreDefinedViewWithViewType( viewType ) )
        {
            String itemViewType = getItemViewTypeStringWithViewType( viewType );

            switch ( itemViewType )
            {
                case MATCH_ITEM_VIEW_TYPE:
                    View matchView = inflater.inflate( R.layout.item_view_bet_bulletin_detail_match, parent, false );

                    TextView matchTitleView = matchView.findViewById( R.id.item_view_bet_bulletin_detail_match_name_textView );
                    TextView matchSecondaryView = matchView.findViewById( R.id.item_view_bet_bulletin_detail_match_lig_textView );
                    TextView matchDateView = matchView.findViewById( R.id.item_view_bet_bulletin_detail_match_date_textView );
                    TextView tttutturView = matchView.findViewById( R.id.item_view_bet_bulletin_detail_match_tttuttur_textView );

                    // The qualified name picks this class's own nested MatchViewHolder.
                    // BetBulletinDetailRecyclerAdapter in the same package declares a class with
                    // the same simple name.
                    viewHolder = new BetBulletinDetailTutturRecyclerAdapter.MatchViewHolder( matchView, matchTitleView, matchSecondaryView, matchDateView, tttutturView );
                    break;
                // The bet cases differ only in the cell count. Cells are added once, at creation,
                // so a recycled holder keeps exactly the count its view type names.
                case BET_2_ITEM_VIEW_TYPE:
                    View bet2View = inflater.inflate( R.layout.item_view_bet_bulletin_detail_bet, parent, false );
                    TextView bet2TitleView = bet2View.findViewById( R.id.item_view_bet_bulletin_detail_bet_title_textView );
                    LinearLayout betBet2HolderLayout = bet2View.findViewById( R.id.item_view_bet_bulletin_detail_bet_holder_linear_layout );

                    // ADD BETS VIEWS
                    addBetViewstoBetsContainer( bet2View, 2 );

                    viewHolder = new BetBulletinDetailTutturRecyclerAdapter.BetViewHolder( bet2View, bet2TitleView, betBet2HolderLayout );
                    break;
                case BET_3_ITEM_VIEW_TYPE:
                    View bet3View = inflater.inflate( R.layout.item_view_bet_bulletin_detail_bet, parent, false );
                    TextView bet3TitleView = bet3View.findViewById( R.id.item_view_bet_bulletin_detail_bet_title_textView );
                    LinearLayout betBet3HolderLayout = bet3View.findViewById( R.id.item_view_bet_bulletin_detail_bet_holder_linear_layout );

                    // ADD BETS VIEWS
                    addBetViewstoBetsContainer( bet3View, 3 );

                    viewHolder = new BetBulletinDetailTutturRecyclerAdapter.BetViewHolder( bet3View, bet3TitleView, betBet3HolderLayout );
                    break;
                case BET_4_ITEM_VIEW_TYPE:
                    View bet4View = inflater.inflate( R.layout.item_view_bet_bulletin_detail_bet, parent, false );
                    TextView bet4TitleView = bet4View.findViewById( R.id.item_view_bet_bulletin_detail_bet_title_textView );
                    LinearLayout betBet4HolderLayout = bet4View.findViewById( R.id.item_view_bet_bulletin_detail_bet_holder_linear_layout );

                    // ADD BETS VIEWS
                    addBetViewstoBetsContainer( bet4View, 4 );

                    viewHolder = new BetBulletinDetailTutturRecyclerAdapter.BetViewHolder( bet4View, bet4TitleView, betBet4HolderLayout );
                    break;
                // The six-cell layout serves bets whose list or sub map holds 6 entries.
                case BET_6_ITEM_VIEW_TYPE:
                    View bet6View = inflater.inflate( R.layout.item_view_bet_bulletin_detail_bet, parent, false );
                    TextView bet6TitleView = bet6View.findViewById( R.id.item_view_bet_bulletin_detail_bet_title_textView );
                    LinearLayout bet6HolderLayout = bet6View.findViewById( R.id.item_view_bet_bulletin_detail_bet_holder_linear_layout );

                    // ADD BETS VIEWS
                    addBetViewstoBetsContainer( bet6View, 6 );

                    viewHolder = new BetBulletinDetailTutturRecyclerAdapter.BetViewHolder( bet6View, bet6TitleView, bet6HolderLayout );
                    break;
                case BET_9_ITEM_VIEW_TYPE:
                    View bet9View = inflater.inflate( R.layout.item_view_bet_bulletin_detail_bet, parent, false );
                    TextView bet9TitleView = bet9View.findViewById( R.id.item_view_bet_bulletin_detail_bet_title_textView );
                    LinearLayout bet9HolderLayout = bet9View.findViewById( R.id.item_view_bet_bulletin_detail_bet_holder_linear_layout );

                    // ADD BETS VIEWS
                    addBetViewstoBetsContainer( bet9View, 9 );

                    viewHolder = new BetBulletinDetailTutturRecyclerAdapter.BetViewHolder( bet9View, bet9TitleView, bet9HolderLayout );
                    break;
                // An unknown type string leaves the base adapter's holder in place.
                default:
                    break;
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position )
    {
        // Base binding runs first. Match rows then read "name", "lig" and "dateText" from the
        // response map that processData placed first.
        super.onBindViewHolder( holder, position );

        Object data = getItemData( position );

        if ( holder instanceof BetBulletinDetailTutturRecyclerAdapter.MatchViewHolder )
        {
            BetBulletinDetailTutturRecyclerAdapter.MatchViewHolder viewHolder = ( ( BetBulletinDetailTutturRecyclerAdapter.MatchViewHolder ) holder );
            viewHolder.nameView.setText( JsonUtils.getString( "name", data ) );
            viewHolder.ligView.setText( JsonUtils.getString( "lig", data ) );
            viewHolder.dateView.setText( JsonUtils.getString( "dateText", data ) );
        }
        else if ( holder instanceof BetBulletinDetailTutturRecyclerAdapter.BetViewHolder )
        {
            BetBulletinDetailTutturRecyclerAdapter.BetViewHolder viewHolder = ( ( BetBulletinDetailTutturRecyclerAdapter.BetViewHolder ) holder );
            viewHolder.titleView.setText( JsonUtils.getString( "title", data ) );

            // Bet entry i is written into the cells tagged "bet_text_i" and "odd_i". A row without
            // "bets" sets only its title. Entries with no matching cell are skipped by the null
            // check.
            ItemList betList = JsonUtils.getList( "bets", data );
            if ( betList != null && !betList.isEmpty() )
            {
                for ( int index = 0 ; index < betList.size() ; index++ )
                {
                    TextView betTitleTextView = viewHolder.itemView.findViewWithTag( "bet_text_" + String.valueOf( index ) );
                    TextView betOddTextView = viewHolder.itemView.findViewWithTag( "odd_" + String.valueOf( index ) );

                    DataMap bet = ( DataMap ) betList.get( index );

                    if ( bet != null && betTitleTextView != null && betOddTextView != null )
                    {
                        betTitleTextView.setText( JsonUtils.getString( "betText", bet ) );
                        betOddTextView.setText( JsonUtils.getString( "odd", bet ) );
                    }
                }
            }
        }
    }

    /**
     * Holds the match row's text views. The constructor's last argument is kept as secondaryView.
     */
    public static class MatchViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameView;
        public TextView ligView;
        public TextView dateView;
        public TextView secondaryView;

        public MatchViewHolder( View itemView, TextView nameView, TextView ligView, TextView dateView, TextView tttutturView )
        {
            super( itemView );

            this.nameView = nameView;
            this.ligView = ligView;
            this.dateView = dateView;
            this.secondaryView = tttutturView;
        }
    }

    /**
     * Holds a bet row's title and the container that received its tagged cells at creation.
     */
    public static class BetViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleView;
        public LinearLayout betsContainer;

        public BetViewHolder( View itemView, TextView titleView, LinearLayout betsContainer )
        {
            super( itemView );

            this.titleView = titleView;
            this.betsContainer = betsContainer;
        }
    }
}

/*
 * Builds a paginated bulletin in two sections: a premium ad row, then match rows grouped under
 * date headers. processData turns each section's raw data into rows tagged with "ItemViewType".
 * Section 0 gets one synthetic ad row. Section 1 gets the "matches" list with a "HEADER_0" row
 * inserted wherever the date string changes. onCreateViewHolder and onCreateHeaderViewHolder
 * inflate the match and header layouts, and the bind methods fill them from each row's map; every
 * match row carries its own horizontal list of bets. Callers supply data through the set and add
 * methods, each of which redraws the whole list.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;
import section.Section;
import json.JsonUtils;
import compat.DrawableHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.GoogleMobileAdsPremiumAdRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.layout.LinearLayoutPagerManager;
import net.caldalor.maksapp.adapter.recycler.view.holder.BetBulletinV2RowHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.PremiumBannerRowViewHolder;

public class BetBulletinV2RecyclerAdapter extends GoogleMobileAdsPremiumAdRecyclerAdapter
{


    /**********************************************************************************************
     * INTERNAL CONSTANTS
     *********************************************************************************************/

    public final static int SECTION_BET_BULLETIN_PREMIUM_BANNER = 0;
    /**
     * Section ids. processData branches on them, and getOrderedSections builds its sections in the
     * order banner (0), bulletin (1).
     */
    public final static int SECTION_BET_BULLETIN = 1;


    private final static String BET_BULLETIN_PREMIUM_BANNER_ITEM_VIEW_TYPE = "BetBulletinPremiumBanner";
    /**
     * This must stay a compile-time constant because onCreateViewHolder uses it as a switch case
     * label. processData also writes it into every match map.
     */
    private final static String MATCH_ITEM_VIEW_TYPE = "match";


    /**
     * Match "date" strings are parsed with this full date-and-time pattern, and a string in any
     * other shape fails header binding. The two writers split the parsed value into a
     * day.month.year text and an hour:minute text.
     */
    private final static SimpleDateFormat matchDateReadFormatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", new Locale( "tr", "TR" ) );
    private final static SimpleDateFormat dateWriteFormatter = new SimpleDateFormat( "dd.MM.yyyy", new Locale( "tr", "TR" ) );
    private final static SimpleDateFormat timeWriteFormatter = new SimpleDateFormat( "HH:mm", new Locale( "tr", "TR" ) );




    /***********************************************************************************************
     * Override
     **********************************************************************************************/

    @Override
    public boolean isPaginationEnabled()
    {
        // Returns true to turn on the base adapter's pagination; appended pages come in through
        // addBetBulletinData.
        return true;
    }


    @Override
    public boolean alternateBackgroundColors( Class<? extends RecyclerView.ViewHolder> pClazz )
    {
        // Only match rows get alternating backgrounds. Ad rows and date header rows are left out.
        return BetBulletinV2RowHolder.class.equals( pClazz );
    }

    @Override
    public List<String> getItemViewTypes()
    {
        super.getItemViewTypes();

        // The adapter declares exactly these two type names. The "HEADER_0" rows made in
        // processData are not among them.
        List<String> items = Arrays.asList( "GoogleMobileAdsPremiumAd", MATCH_ITEM_VIEW_TYPE );
        return items;
    }


    @Override
    public List<Section> getOrderedSections()
    {
        // The banner section is built without dividers and the bulletin section with them.
        Section.SectionBuilder betBulletinPremiumBannerSectionBuilder = new Section.SectionBuilder( SECTION_BET_BULLETIN_PREMIUM_BANNER );
        betBulletinPremiumBannerSectionBuilder.setDividerEnabled( false );

        Section.SectionBuilder betBulletinSectionBuilder = new Section.SectionBuilder( SECTION_BET_BULLETIN );
        betBulletinSectionBuilder.setDividerEnabled( true );

        List<Section> sections = Arrays.asList( betBulletinPremiumBannerSectionBuilder.build(), betBulletinSectionBuilder.build() );
        return sections;
    }


    @Override
    public ItemList processData( Object obj, Section section, boolean isAddData, Object... adapterParams )
    {
        // This stays null when obj is null or when the section id is neither of the two.
        ItemList finalData = null;

        if( obj != null )
        {
            int sectionID = section.getId();

            if( sectionID == SECTION_BET_BULLETIN_PREMIUM_BANNER )
            {
                // The banner section uses obj only for the null check. Any non-null value yields
                // one row tagged for the ad view type.
                DataMap data = new DataMap();
                data.put( "ItemViewType", "GoogleMobileAdsPremiumAd" );
                finalData = new ItemList();
                finalData.add( data );
            }
            else if( sectionID == SECTION_BET_BULLETIN )
            {
                // This resets on every call, so each processed batch starts with a header, even
                // when its first date equals the last date of the previous batch.
                String previousDate = null;

                // get matches
                finalData = new ItemList();
                final ItemList matchList = JsonUtils.getList( "matches", obj );

                if( matchList != null && !matchList.isEmpty() )
                {
                    for( Object matchObject : matchList )
                    {
                        DataMap match = ( DataMap ) matchObject;
                        String dateValue = JsonUtils.getString( "date", match );
                        if( dateValue != null )
                        {
                            // create header if needed
                            if( previousDate == null || !previousDate.equalsIgnoreCase( dateValue ) )
                            {
                                // create date header row
                                DataMap header = new DataMap();
                                header.put( "ItemViewType", "HEADER_0" );
                                header.put( "date", dateValue );
                                previousDate = dateValue;

                                finalData.add( header );

                            }
                        }

                        // create match row
                        match.put( "ItemViewType", MATCH_ITEM_VIEW_TYPE );
                        finalData.add( match );
                    }
                }
            }
        }

        return finalData;
    }



    /**********************************************************************************************/
    /* Constructors                                                                               */
    /**********************************************************************************************/

    public BetBulletinV2RecyclerAdapter( Fragment pFragment, Object... pArgs )
    {
        super( pFragment, pArgs );
    }



    /**********************************************************************************************/
    /* section adapters                                                                           */
    /**********************************************************************************************/

    public void setBetBulletinData( Object pData )
    {
        // setData replaces this section's rows. notifyDataSetChanged then rebinds every row, the
        // banner included.
        setData( pData, SECTION_BET_BULLETIN );
        notifyDataSetChanged();
    }


    public void addBetBulletinData( Object pData )
    {
        // addData appends to the bulletin section, and a full redraw follows, as in the set
        // methods.
        addData( pData, SECTION_BET_BULLETIN );
        notifyDataSetChanged();
    }
 

    public void setBetBulletinPremiumBannerData( Object pData )
    {
        setData( pData, SECTION_BET_BULLETIN_PREMIUM_BANNER );
        notifyDataSetChanged();
    }



    /**********************************************************************************************/
    /* View holders                                                                               */
    /**********************************************************************************************/

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int pViewType )
    {
        // The holder from the base call is kept for predefined types and for any type name not
        // matched by the switch below.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder( viewGroup, pViewType );

        final LayoutInflater inflater = LayoutInflater.from( viewGroup.getContext() );

        if( isPreDefinedViewWithViewType( pViewType ) )
        {
            // let base handle view creation for pre defined view types
        }
        else
        {
            String viewType = getItemViewTypeStringWithViewType( pViewType );
            switch( viewType )
            {
                case MATCH_ITEM_VIEW_TYPE:
                {
                    // 0_SPOR_BULTENI
                    View view = inflater.inflate( R.layout.layout_list_item_10_spor_bulteni, viewGroup, false );

                    // find row views
                    TextView league = view.findViewById( R.id.league );
                    TextView teamNames = view.findViewById( R.id.team_names );
                    ImageView liveBet = view.findViewById( R.id.live_bet );
                    ImageView kingBet = view.findViewById( R.id.king_bet );
                    RecyclerView recyclerView = view.findViewById( R.id.recycler_view );
                    TextView totalBet = view.findViewById( R.id.total_bet );

                    // set layout manager
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration( recyclerView.getContext(), DividerItemDecoration.HORIZONTAL );
                    // The same drawable serves as the divider and supplies its intrinsic width to
                    // the layout manager, so the gaps the manager allows for match the dividers
                    // actually drawn.
                    Drawable dividerDrawable = DrawableHelper.getDrawable( getContext(), R.drawable.list_item_divider_horizontal );
                    dividerItemDecoration.setDrawable( dividerDrawable );
                    // The layout manager is created horizontal and not reversed, and is also given
                    // 3 and the divider width.
                    LinearLayoutPagerManager linearLayoutManager = new LinearLayoutPagerManager( getContext(), LinearLayoutManager.HORIZONTAL, false, 3, dividerDrawable.getIntrinsicWidth() );
                    recyclerView.addItemDecoration( dividerItemDecoration );
                    recyclerView.setLayoutManager( linearLayoutManager );

                    // Each match row gets its own nested RecyclerView, layout manager and
                    // decoration, created once per holder rather than on every bind.
                    viewHolder = new BetBulletinV2RowHolder( view, getContext(), league, teamNames, liveBet, kingBet, totalBet, recyclerView );
                    break;
                }
            }
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder viewHolder, int position )
    {
        // let base class handle pre defined view types
        super.onBindViewHolder( viewHolder, position );

        // get data for item
        Object itemData = getItemData( position );


        if( viewHolder instanceof PremiumBannerRowViewHolder )
        {
            // Ad rows are bound by the holder class's static helper with this row's map.
            PremiumBannerRowViewHolder.onBindViewHolder( viewHolder, itemData );
        }
        else if( viewHolder instanceof BetBulletinV2RowHolder )
        {
            BetBulletinV2RowHolder betBulletinV2RowHolder = ( BetBulletinV2RowHolder ) viewHolder;

            // 0_SPOR_BULTENI
            betBulletinV2RowHolder.leagueAbbreviation.setText( JsonUtils.getString( "league", itemData ) );
            betBulletinV2RowHolder.teamNames.setText( JsonUtils.getString( "team1", itemData ) + " - " + JsonUtils.getString( "team2", itemData ) );
            // The king-bet icon is hidden on every row.
            betBulletinV2RowHolder.kingBet.setVisibility( View.INVISIBLE);
            // The live icon is shown only when "live" equals "1", ignoring case. A missing or
            // different value hides it without removing its space.
            betBulletinV2RowHolder.liveBet.setVisibility( "1".equalsIgnoreCase( JsonUtils.getString( "live", itemData ) ) ? View.VISIBLE : View.INVISIBLE );
            // The row's "bets" list is handed to the nested list.
            betBulletinV2RowHolder.setRecyclerViewData( JsonUtils.getList( "bets", itemData ) );

            // total bet
            String totalBetCount = JsonUtils.getString( "odd_count", itemData );
            // Example: an "odd_count" of "12" is shown as "+12".
            betBulletinV2RowHolder.totalBet.setText( "+" + totalBetCount );
        }
    }




    /**
     * The view type and extra data are ignored; every header uses the date header layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder( @NonNull ViewGroup pParent, int pViewType, String pExtraData )
    {
        // find current layout inflater and use it
        LayoutInflater inflater = LayoutInflater.from( pParent.getContext() );

        // init row
        View view_header_0 = inflater.inflate( R.layout.layout_list_item_0_date_header, pParent, false );

        // create view holder
        TextView date = view_header_0.findViewById( R.id.date );
        TextView  time = view_header_0.findViewById( R.id.time );

        // return
        return new HeaderViewHolder( view_header_0, date, time );
    }



    @Override
    public void onBindHeaderViewHolder( @NonNull RecyclerView.ViewHolder pHolder, int pPosition )
    {
        super.onBindHeaderViewHolder( pHolder, pPosition );
        // Header rows are the "HEADER_0" maps from processData, which carry only the match's
        // "date" string.
        Object entry = getItemData( pPosition );

        // header
        if( pHolder instanceof HeaderViewHolder )
        {
            HeaderViewHolder headerView = ( HeaderViewHolder ) pHolder;

            try
            {
                final String dateValue = JsonUtils.getString( "date", entry );
                // The date and the time texts are both written from this one parsed value.
                final Date date = matchDateReadFormatter.parse( dateValue );
                headerView.date.setText( dateWriteFormatter.format( date ) );
                headerView.time.setText( timeWriteFormatter.format( date ) );
            }
            catch( ParseException pE )
            {
                // On a parse failure only the stack trace is printed. The date and time texts are
                // not updated for this row.
                pE.printStackTrace();
            }
        }
    }




    /**
     * Declared static, so the header holder keeps no reference to the adapter.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public TextView date;
        public TextView time;

        public HeaderViewHolder( View pItemView, TextView pDate, TextView pTime )
        {
            super( pItemView );
            date = pDate;
            time = pTime;
        }
    }

}

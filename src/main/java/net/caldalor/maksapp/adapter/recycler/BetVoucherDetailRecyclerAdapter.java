/*
 * Shows the detail of one voucher: a title row, a divider, one row per match, and a closing total
 * row. processData takes a list whose first element is the page map and flattens it into these
 * rows, tagging each with "ItemViewType". The title and divider rows are the predefined "HEADER_0"
 * and "HEADER_1" types, built in onCreateHeaderViewHolder. Match and total rows are built in
 * onCreateViewHolder by switching on the type name. Match rows get a result icon picked from
 * "result", team names split from "teams", and bet and odd texts.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;
import section.Section;
import json.JsonUtils;
import theme.ColorResolver;

import java.util.Arrays;
import java.util.List;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class BetVoucherDetailRecyclerAdapter extends AdmostRecyclerAdapter
{
    @Override
    public boolean isAdZoneEnabledForAdmostViews( String pAdmostId )
    {
        // Returns false for every id, so no ad zone is enabled in this list.
        return false;
    }


    @Override
    public boolean alternateBackgroundColors( Class<? extends RecyclerView.ViewHolder> pClazz )
    {
        // Title, divider and match rows alternate backgrounds; the closing total row is left out.
        return TitleViewHolder.class.equals( pClazz ) || DividerViewHolder.class.equals( pClazz ) || MatchViewHolder.class.equals( pClazz );
    }


    @Override
    public List<String> getItemViewTypes()
    {
        // The adapter declares only these two names. The "HEADER_0" and "HEADER_1" rows from
        // processData are not listed here.
        return Arrays.asList( MATCH_ITEM_VIEW_TYPE, TOTAL_ODD_ITEM_VIEW_TYPE);
    }



    /***********************************************************************************************
     * CONSTRUCTORS AND INITIALIZATION
     **********************************************************************************************/

    public BetVoucherDetailRecyclerAdapter( FragmentActivity pFragmentActivity, Object... pArgs )
    {
        // Unlike the other adapters here, this one is created from an activity rather than a
        // fragment.
        super( pFragmentActivity, pArgs );
    }


    @Override
    public ItemList processData( Object obj, Section section, boolean isAddData, Object... adapterParams )
    {
        // obj is expected to be an ItemList whose first element is the page map holding "title",
        // "matches" and "total".
        if (obj instanceof ItemList )
        {
            DataMap pageInfo = ( DataMap ) ((ItemList) obj).get( 0 );
            if (pageInfo != null && !pageInfo.isEmpty())
            {
                // The match list is read from the page map and left in place, so processData
                // can run again on the same data.
                ItemList matches =  ( ItemList ) pageInfo.get( "matches" );

                // Example: a page map with three matches yields six rows: title, divider, the
                // three matches, then the total.
                ItemList processedData = new ItemList();

                DataMap header = new DataMap(  );
                header.put( "ItemViewType", "HEADER_0" );
                // The title is copied into its own map so the header row does not depend on the
                // page map.
                header.put( "title", JsonUtils.getString( "title", pageInfo ) );
                processedData.add( header );

                DataMap divider = new DataMap(  );
                divider.put( "ItemViewType", "HEADER_1" );
                processedData.add( divider );


                // A null match list gives no match rows. Entries that are not maps are skipped.
                for (Object matchObject : matches == null ? new ItemList() : matches)
                {
                    if (matchObject instanceof DataMap)
                    {
                        DataMap match = (DataMap) matchObject;
                        // Each match map is tagged in place, so tagging the same data again simply
                        // overwrites the tag.
                        match.put( "ItemViewType", MATCH_ITEM_VIEW_TYPE );
                        processedData.add( match );
                    }
                }

                DataMap total = new DataMap(  );
                total.put( "ItemViewType", TOTAL_ODD_ITEM_VIEW_TYPE );
                // The total is kept as text and shown as it arrives, with no arithmetic over the
                // odds.
                total.put( "total", JsonUtils.getString( "total", pageInfo ) );
                processedData.add( total );

                return processedData;
            }
        }

        // Anything other than an ItemList, or an empty first map, gives an empty list rather than
        // null.
        return new ItemList(  );
    }


    /***********************************************************************************************
     * VIEW HOLDERS
     **********************************************************************************************/
    public class TitleViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The holder fields are filled once at creation and reused on every bind.
         */
        public TextView titleText;

        public TitleViewHolder( View itemView, TextView titleText )
        {
            super( itemView );
            this.titleText = titleText;
        }
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The divider row has no views to bind; only its layout is shown.
         */
        public DividerViewHolder( View itemView )
        {
            super( itemView );
        }
    }

    public class MatchViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView resultIcon;
        public TextView homeTeamText;
        public TextView awayTeamText;
        public TextView betText;
        public TextView oddText;

        public MatchViewHolder( View itemView, ImageView resultIcon, TextView homeTeamText, TextView awayTeamText, TextView betText, TextView oddText )
        {
            super( itemView );
            this.resultIcon = resultIcon;
            this.homeTeamText = homeTeamText;
            this.awayTeamText = awayTeamText;
            this.betText = betText;
            this.oddText = oddText;
        }
    }

    public class TotalOddViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Receives the label and value text set in onBindViewHolder.
         */
        public TextView totalText;

        public TotalOddViewHolder( View itemView, TextView totalText )
        {
            super( itemView );
            this.totalText = totalText;
        }
    }



    /***********************************************************************************************
     * COMPLETE FUNCTIONS
     **********************************************************************************************/
    private final static String MATCH_ITEM_VIEW_TYPE = "match";
    /**
     * Both constants are used as switch case labels in onCreateViewHolder, so they must stay
     * compile-time constants.
     */
    private final static String TOTAL_ODD_ITEM_VIEW_TYPE = "total_odd";


    /**
     * {@inheritDoc}<br>
     * <br>
     * Customizes layouts for import list.
     * <ol>layout_list_item_17_voucher_detail
     * <ol>layout_list_item_18_voucher_detail_total_odd
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType )
    {
        // The base holder is returned for every type name not handled by the switch below.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder( parent, viewType );

        // find current layout inflater and use it
        LayoutInflater inflater = LayoutInflater.from( parent.getContext() );

        // The switch picks the layout by type name, not by the integer id the base adapter
        // assigns.
        String itemViewType = getItemViewTypeStringWithViewType( viewType );
        switch( itemViewType )
        {
            case TOTAL_ODD_ITEM_VIEW_TYPE:
            {
                View view = inflater.inflate( R.layout.layout_list_item_18_voucher_detail_total_odd, parent, false );
                // The total layout's single text view takes the label and value.
                TextView textView = view.findViewById( R.id.text_view );
                viewHolder = new TotalOddViewHolder( view, textView );
                break;
            }
            case MATCH_ITEM_VIEW_TYPE:
            {
                View view = inflater.inflate( R.layout.layout_list_item_17_voucher_detail, parent, false );

                ImageView resultIcon = view.findViewById( R.id.result_icon );
                TextView homeTeamText = view.findViewById( R.id.home_team_text );
                TextView awayTeamText = view.findViewById( R.id.away_team_text );
                TextView betText = view.findViewById( R.id.bet_text );
                TextView oddText = view.findViewById( R.id.odd_text );

                viewHolder = new MatchViewHolder( view, resultIcon, homeTeamText, awayTeamText, betText, oddText );
                break;
            }
        }

        return viewHolder;
    }



    /**
     * {@inheritDoc}<br>
     * <br>
     * Customizes layouts for header.
     * <ol>layout_list_item_0_header
     * <ol>layout_list_item_1_divider
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder( @NonNull ViewGroup pParent, int pViewType, String pExtraData )
    {
        // The base result is kept for any header type other than the two handled here.
        RecyclerView.ViewHolder viewHolder = super.onCreateHeaderViewHolder( pParent, pViewType, pExtraData );

        // find current layout inflater and use it
        LayoutInflater inflater = LayoutInflater.from( pParent.getContext() );

        // headers are pre defined view types
        if( isPreDefinedViewWithViewType( pViewType ) )
        {
            String viewType = getItemViewTypeStringWithViewType( pViewType );
            switch (viewType)
            {
                case "HEADER_0":
                {
                    // The title row's text is filled later in onBindHeaderViewHolder.
                    View view = inflater.inflate( R.layout.layout_list_item_0_header, pParent, false );
                    TextView titleText = view.findViewById( R.id.title_text );
                    viewHolder = new TitleViewHolder( view, titleText );
                    break;
                }
                case "HEADER_1":
                {
                    // The divider row is inflated with no views to look up.
                    View view = inflater.inflate( R.layout.layout_list_item_1_divider, pParent, false );
                    viewHolder = new DividerViewHolder( view );
                    break;
                }
            }
        }

        return viewHolder;
    }


    /**
     * {@inheritDoc}<br>
     * <br>
     * Does data binding for header.
     */
    @Override
    public void onBindHeaderViewHolder( @NonNull RecyclerView.ViewHolder holder, int position )
    {
        super.onBindHeaderViewHolder( holder, position );

        // Only title rows read data; divider rows need none.
        Object itemData = getItemData( position );

        if ( holder instanceof TitleViewHolder )
        {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.titleText.setText( JsonUtils.getString( "title", itemData ) );
        }
    }



    /**
     * {@inheritDoc}<br>
     * <br>
     * Does data binding.
     */
    @Override
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position )
    {
        super.onBindViewHolder( holder, position );

        Object itemData = getItemData( position );

        if ( holder instanceof MatchViewHolder )
        {
            MatchViewHolder viewHolder = (MatchViewHolder) holder;

            // The icon defaults to close when "result" is null or has any other value. The match
            // is exact and case-sensitive: "W" gives the draw icon, "Y" the play-arrow icon, and
            // "w" gives close.
            int resultIconID = R.drawable.ic_close;
            String resultStr = JsonUtils.getString( "result", itemData );
            if (resultStr != null )
            {
                switch (resultStr)
                {
                    case "W":
                    {
                        resultIconID = R.drawable.ic_draw;
                        break;
                    }
                    case "Y":
                    {
                        resultIconID = R.drawable.ic_play_arrow;
                        break;
                    }
                }
            }

            // The drawable is fetched through the ColorResolver singleton by resource id, with
            // null as the second argument.
            viewHolder.resultIcon.setImageDrawable( ColorResolver.getInstance().getDrawable( resultIconID, null ) );

            String teams = JsonUtils.getString( "teams", itemData );
            // Names are set only when "teams" splits on " - " into at least two parts. Otherwise
            // the texts are left empty.
            viewHolder.homeTeamText.setText( "" );
            viewHolder.awayTeamText.setText( "" );
            if ( teams != null )
            {
                String[] teamArray = teams.split( " - " );
                if ( teamArray.length > 1)
                {
                    viewHolder.homeTeamText.setText( teamArray[0] );
                    viewHolder.awayTeamText.setText( teamArray[1] );
                }
            }
            // "betText" and "odd" are shown as given.
            viewHolder.betText.setText( JsonUtils.getString( "betText", itemData ) );
            viewHolder.oddText.setText( JsonUtils.getString( "odd", itemData ) );
        }
        else if ( holder instanceof TotalOddViewHolder )
        {
            TotalOddViewHolder viewHolder = (TotalOddViewHolder) holder;
            // The fixed label is joined directly to the page's "total" value.
            viewHolder.totalText.setText( "Toplam Oran: " + JsonUtils.getString( "total", itemData ) );
        }
    }
}

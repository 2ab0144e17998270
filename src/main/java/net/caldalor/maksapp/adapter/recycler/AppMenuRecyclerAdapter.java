/*
 * Renders a menu list whose items are JSON-like records. Header entries use a header layout and
 * the other entries use a row layout with two left icons, a title and a right icon. The base
 * decorator adapter supplies item data and any predefined view holders; this class builds its own
 * holders only for view types the base does not predefine, then fills them from keys such as
 * "Title", "Icon" and "BackgroundSelector". Icons are resolved by drawable name when a row is
 * bound, and colours come from the ColorResolver singleton. The row's selected state and its
 * "FragmentClass" value decide which tints it gets.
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
import androidx.recyclerview.widget.RecyclerView;

import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;
import theme.ColorResolver;

public class AppMenuRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder>
{
    public AppMenuRecyclerAdapter( Fragment fragment, Object... adapter )
    {
        super( fragment, adapter );
    }

    /**
     * Selection support is turned on, so row item views can carry a selected state, which
     * onBindViewHolder reads to choose the selected tints.
     */
    @Override
    public boolean isSelectionEnabled() {
        return true;
    }


    /**
     * Inflates the header layout without attaching it to the parent, because RecyclerView attaches
     * it later. The title view is cached in the holder so binding needs no second lookup. The
     * headerView argument is not read here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder( @NonNull ViewGroup parent, int viewType, String headerView )
    {
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_view_menu_header, parent, false );
        TextView title = view.findViewById( R.id.item_view_menu_header_title_textView );

        return new HeaderViewHolder( view, title );
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType )
    {
        // The base adapter builds a holder first. Its result is kept for predefined view types and
        // replaced only when the type is not one of them.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder( parent, viewType );

        LayoutInflater inflater = LayoutInflater.from( parent.getContext() );

        if ( !isPreDefinedViewWithViewType( viewType ) )
        {
            // Every non-predefined view type shares this one row layout, so viewType is not
            // inspected any further.
            View view = inflater.inflate( R.layout.item_view_menu_row, parent, false );
            ImageView leftIcon = view.findViewById( R.id.item_view_menu_row_left_icon_imageView );
            ImageView leftIconWide = view.findViewById( R.id.item_view_menu_row_left_icon_wide_imageView );
            TextView title = view.findViewById( R.id.item_view_menu_row_title_textView );
            ImageView rightIcon = view.findViewById( R.id.item_view_menu_row_right_icon_imageView );

            viewHolder = new RowViewHolder( view, leftIcon, leftIconWide, title, rightIcon );
        }

        return viewHolder;
    }

    /**
     * Scans every index from 0 to getItemCount() - 1 and compares each item's "Tag" string with
     * tag, ignoring case. Items without a "Tag" are skipped by the null check. The loop does not
     * stop at a hit, so the last match wins: tags ["home", "Home"] searched with "HOME" give 1.
     * Integer.MIN_VALUE is returned when nothing matches.
     */
    public int getPositionWithTag( String tag )
    {
        int position = Integer.MIN_VALUE;

        for ( int index = 0 ; index < getItemCount() ; index++ )
        {
            Object data = getItemData( index );
            String sData = JsonUtils.getString( "Tag", data );
            if ( sData != null && sData.equalsIgnoreCase( tag ) )
            {
                position = index;
            }
        }

        return position;
    }

    @Override
    public void onBindHeaderViewHolder( @NonNull RecyclerView.ViewHolder holder, int position )
    {
        // Base header binding runs before the title is written.
        super.onBindHeaderViewHolder( holder, position );

        // The instanceof check limits title binding to holders this adapter created. Holders built
        // by the base class are left untouched.
        if ( holder instanceof HeaderViewHolder )
        {
            HeaderViewHolder viewHolder = ( ( HeaderViewHolder ) holder );

            Object data = getItemData( position );
            viewHolder.title.setText( JsonUtils.getString( "Title", data ) );
        }
    }

    @Override
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position )
    {
        super.onBindViewHolder( holder, position );

        // Only rows built in onCreateViewHolder are filled here; predefined holders are bound by
        // the base call above.
        if ( holder instanceof RowViewHolder )
        {
            Object data = getItemData( position );
            RowViewHolder viewHolder = ( ( RowViewHolder ) holder );

            // Each image slot is cleared when its key is missing because holders are recycled.
            // Without the else branch, a row could keep the icon of the item it showed before.
            String imageName = JsonUtils.getString( "Icon", data );
            if ( imageName != null )
            {
                // getIdentifier looks up a drawable by resource name in this app's package, so
                // "Icon" holds a name, not an id. It returns 0 when no drawable has that name.
                int imageId = getContext().getResources().getIdentifier( imageName, "drawable", getContext().getPackageName() );
                viewHolder.leftIcon.setImageResource( imageId );
            }
            else
            {
                viewHolder.leftIcon.setImageDrawable( null );
            }

            imageName = JsonUtils.getString( "IconWide", data );
            if ( imageName != null )
            {
                int imageId = getContext().getResources().getIdentifier( imageName, "drawable", getContext().getPackageName() );
                viewHolder.leftIconWide.setImageResource( imageId );
            }
            else
            {
                viewHolder.leftIconWide.setImageDrawable( null );
            }

            // The title is reset to null when absent, for the same recycling reason as the icons.
            String title = JsonUtils.getString( "Title", data );
            if ( title != null )
            {
                viewHolder.title.setText( title );
            }
            else
            {
                viewHolder.title.setText( null );
            }

            imageName = JsonUtils.getString( "RightIcon", data );
            if ( imageName != null )
            {
                int imageId = getContext().getResources().getIdentifier( imageName, "drawable", getContext().getPackageName() );
                viewHolder.rightIcon.setImageResource( imageId );
            }
            else
            {
                viewHolder.rightIcon.setImageDrawable( null );
            }

            // The background comes from the item's "BackgroundSelector" name when ColorResolver
            // resolves it. Otherwise, including when the key is absent, the fixed resource id
            // below is used, so every row has its background set on each bind.
            Drawable baseCellBackgroundDrawable = null;
            String baseCellBackgroundColor = JsonUtils.getString( "BackgroundSelector", data );
            if ( baseCellBackgroundColor != null )
            {
                baseCellBackgroundDrawable = ColorResolver.getInstance().getDrawable( baseCellBackgroundColor );
            }
            if ( baseCellBackgroundDrawable == null )
            {
                baseCellBackgroundDrawable = ColorResolver.getInstance().getDrawable( 2131230894, null );
            }

            viewHolder.itemView.setBackground( baseCellBackgroundDrawable );

            /*-- SELECTED --*/

            if ( holder.itemView.isSelected() )
            {
                // Selected rows take their icon and title colours from the "IconSelectedTintColor"
                // and "TitleSelectedTintColor" keys. The names are passed to ColorResolver as
                // read, with no null check here.
                String iconTintColor = JsonUtils.getString( "IconSelectedTintColor", data );
                viewHolder.leftIcon.setColorFilter( ColorResolver.getInstance().getColor( iconTintColor ) );
                viewHolder.leftIconWide.setColorFilter( ColorResolver.getInstance().getColor( iconTintColor ) );

                String titleTintColor = JsonUtils.getString( "TitleSelectedTintColor", data );
                viewHolder.title.setTextColor( ColorResolver.getInstance().getColor( titleTintColor ) );
            }
            else
            {
                /*-- NOT IMPLEMENTED --*/

                String fragmentClass = JsonUtils.getString( "FragmentClass", data );
                // A row whose "FragmentClass" is an empty string gets
                // "appMenuNotImplementedTintColor" for its title and both left icons. Other rows
                // use their own "IconTintColor" and "TitleTintColor". The right icon is given no
                // colour filter anywhere in this method.
                if ( fragmentClass.isEmpty() )
                {
                    viewHolder.title.setTextColor( ColorResolver.getInstance().getColor( "appMenuNotImplementedTintColor" ) );

                    viewHolder.leftIcon.setColorFilter( ColorResolver.getInstance().getColor( "appMenuNotImplementedTintColor" ) );
                    viewHolder.leftIconWide.setColorFilter( ColorResolver.getInstance().getColor( "appMenuNotImplementedTintColor" ) );
                }
                else
                {
                    String iconTintColor = JsonUtils.getString( "IconTintColor", data );
                    viewHolder.leftIcon.setColorFilter( ColorResolver.getInstance().getColor( iconTintColor ) );
                    viewHolder.leftIconWide.setColorFilter( ColorResolver.getInstance().getColor( iconTintColor ) );

                    String titleTintColor = JsonUtils.getString( "TitleTintColor", data );
                    viewHolder.title.setTextColor( ColorResolver.getInstance().getColor( titleTintColor ) );
                }
            }
        }
    }

    /**
     * Keeps the header's title view, found once when the holder is created.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public TextView title;

        public HeaderViewHolder( View itemView, TextView title )
        {
            super( itemView );

            this.title = title;
        }
    }

    /**
     * Caches the four child views of a menu row so binding does not search the layout again.
     * leftIcon and leftIconWide are filled the same way, but from separate keys.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView leftIcon;
        public ImageView leftIconWide;
        public TextView title;
        public ImageView rightIcon;

        public RowViewHolder( @NonNull View itemView, ImageView leftIcon, ImageView leftIconWide, TextView title, ImageView rightIcon )
        {
            super( itemView );

            this.leftIcon = leftIcon;
            this.leftIconWide = leftIconWide;
            this.title = title;
            this.rightIcon = rightIcon;
        }
    }
}

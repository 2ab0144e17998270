package net.caldalor.mframework.base.adapter.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 
 * Base recycler adapter which keeps track of a selected position.
 *
 */
public abstract class BaseSelectionRecyclerAdapter<T extends RecyclerView.ViewHolder> extends EmptyBaseRecyclerAdapter<T>
{
    /**
     * -1 matches no adapter position, so no row shows as selected until a position is set.
     */
    public static final int NO_SELECTED_POSITION = -1;
    protected int selectedPosition = NO_SELECTED_POSITION;




    ///////////////////////    API METHODS    ///////////////////////


    /**
     * Returns if the selection is enabled for the adapter or not.
     * @return
     */
    public boolean isSelectionEnabled()     { return false; }

    /**
     * Returns selected position.
     * @return
     */
    public int getSelectedPosition()        { return selectedPosition; }

    /**
     * Set selected position
     * @param selectedPosition
     */
    public void setSelectedPosition(int selectedPosition)
    {
        // This only stores the value. Rows show the new state when they are next bound.
        this.selectedPosition = selectedPosition;
    }





    ///////////////////////    BINDING    ///////////////////////


    @Override
    public void onBindViewHolder(@NonNull final T holder, final int position)
    {
        // This sets false as well as true, so a recycled holder never keeps the selected state of
        // the row it showed before.
        holder.itemView.setSelected(position == getSelectedPosition());
    }
}

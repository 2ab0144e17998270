/*
 * Keeps one selected adapter position, with -1 meaning none. On every bind, it marks the row's
 * item view as selected only when the row's position equals that value. isSelectionEnabled returns
 * false by default and is not consulted in this class.
 */
package net.caldalor.maksapp.adapter.recycler.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseSelectionRecyclerAdapter<T extends RecyclerView.ViewHolder> extends net.caldalor.mframework.base.adapter.recycler.EmptyBaseRecyclerAdapter<T>
{
    public static final int NO_SELECTED_POSITION = -1;

    protected int selectedPosition = NO_SELECTED_POSITION;

    public boolean isSelectionEnabled()
    {
        return false;
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position)
    {
        holder.itemView.setSelected(position == getSelectedPosition());
    }

    public void setSelectedPosition(int selectedPosition)
    {
        // Only the field changes. Rows show the new selection state only after they are rebound,
        // for example through notifyItemChanged.
        this.selectedPosition = selectedPosition;
    }
}

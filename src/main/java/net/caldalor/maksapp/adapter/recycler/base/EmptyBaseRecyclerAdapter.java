/*
 * Declares an abstract RecyclerView adapter base with no members of its own.
 */
package net.caldalor.maksapp.adapter.recycler.base;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EmptyBaseRecyclerAdapter<T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter {
}

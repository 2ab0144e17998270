/*
 * Declares an empty abstract RecyclerView adapter that the selection-tracking adapter extends.
 */
package net.caldalor.mframework.base.adapter.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.Adapter's abstract methods stay unimplemented and fall to subclasses.
 */
public abstract class EmptyBaseRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>
{

}

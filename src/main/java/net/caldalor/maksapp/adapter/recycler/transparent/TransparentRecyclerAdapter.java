/*
 * Abstract layer with no behavior of its own; it passes the activity or fragment host and the item
 * objects straight through to AdRecyclerAdapter.
 */
package net.caldalor.maksapp.adapter.recycler.transparent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TransparentRecyclerAdapter<T extends RecyclerView.ViewHolder> extends AdRecyclerAdapter<T> {
    public TransparentRecyclerAdapter(FragmentActivity fragmentActivity, Object... objects) {
        super(fragmentActivity, objects);
    }

    public TransparentRecyclerAdapter(Fragment fragment, Object... objects) {
        super(fragment, objects);
    }
}

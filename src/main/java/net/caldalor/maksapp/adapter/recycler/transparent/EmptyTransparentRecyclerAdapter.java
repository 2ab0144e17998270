/*
 * Abstract base that adds no behavior to BaseRecyclerAdapter. It only forwards the two
 * constructors, one for an activity host and one for a fragment host, together with the item
 * objects.
 */
package net.caldalor.maksapp.adapter.recycler.transparent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.caldalor.mframework.base.adapter.recycler.BaseRecyclerAdapter;

public abstract class EmptyTransparentRecyclerAdapter<T extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T> {
    public EmptyTransparentRecyclerAdapter(FragmentActivity fragmentActivity, Object... objects) {
        super(fragmentActivity, objects);
    }

    public EmptyTransparentRecyclerAdapter(Fragment fragment, Object... objects) {
        super(fragment, objects);
    }
}

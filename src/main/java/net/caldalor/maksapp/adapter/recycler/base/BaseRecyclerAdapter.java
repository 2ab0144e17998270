/*
 * Concrete, non-abstract adapter that forwards its activity or fragment constructors to the
 * predefined-view adapter it extends and adds nothing else, so it can be instantiated directly for
 * a given view holder type.
 */
package net.caldalor.maksapp.adapter.recycler.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerAdapter<T extends RecyclerView.ViewHolder> extends net.caldalor.mframework.base.adapter.recycler.BasePreDefinedViewRecyclerAdapter<T>
{
    public BaseRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams)
    {
        super(fragmentActivity, adapterParams);
    }

    public BaseRecyclerAdapter(Fragment fragment, Object... adapterParams)
    {
        super(fragment, adapterParams);
    }
}

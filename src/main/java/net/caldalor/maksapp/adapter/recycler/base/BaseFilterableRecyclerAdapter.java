/*
 * Passes both constructor forms, for an activity or a fragment plus optional adapter parameters,
 * straight to the section adapter it extends, and adds no behavior of its own.
 */
package net.caldalor.maksapp.adapter.recycler.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseFilterableRecyclerAdapter<T extends RecyclerView.ViewHolder> extends net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter<T>
{
    public BaseFilterableRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams)
    {
        super(fragmentActivity, adapterParams);
    }

    public BaseFilterableRecyclerAdapter(Fragment fragment, Object... adapterParams)
    {
        super(fragment, adapterParams);
    }
}

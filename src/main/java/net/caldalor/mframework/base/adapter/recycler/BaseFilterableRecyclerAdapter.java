/*
 * Sits between the section adapter and the pagination adapter without adding any behaviour; both
 * constructors only forward the host and the adapter parameters.
 */
package net.caldalor.mframework.base.adapter.recycler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseFilterableRecyclerAdapter<T extends RecyclerView.ViewHolder> extends BaseSectionRecyclerAdapter<T> {

    public BaseFilterableRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams) {
        super(fragmentActivity, adapterParams);
    }

    public BaseFilterableRecyclerAdapter(Fragment fragment, Object... adapterParams) {
        super(fragment, adapterParams);
    }
}

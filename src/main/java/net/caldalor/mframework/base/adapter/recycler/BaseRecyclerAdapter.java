/*
 * Concrete end of the adapter chain, usable directly or as a base; it adds no behaviour and only
 * passes the host and the adapter parameters up.
 */
package net.caldalor.mframework.base.adapter.recycler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerAdapter<T extends RecyclerView.ViewHolder> extends BasePreDefinedViewRecyclerAdapter<T> {
    public BaseRecyclerAdapter(Fragment fragment, Object... adapterParams) {
        super(fragment, adapterParams);
    }

    public BaseRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams) {
        super(fragmentActivity, adapterParams);
    }
}

/*
 * Treats header rows and ad rows together as predefined views. It answers whether a position or
 * view type is either kind, and turns an adapter position into a count of the ordinary items
 * before it.
 */
package net.caldalor.maksapp.adapter.recycler.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BasePreDefinedViewRecyclerAdapter<T extends RecyclerView.ViewHolder> extends net.caldalor.mframework.base.adapter.recycler.BaseAdViewTypeRecyclerAdapter<T>
{
    public BasePreDefinedViewRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams)
    {
        super(fragmentActivity, adapterParams);
    }

    public BasePreDefinedViewRecyclerAdapter(Fragment fragment, Object... adapterParams)
    {
        super(fragment, adapterParams);
    }

    public boolean isPreDefinedViewWithViewPosition(int position)
    {
        return isHeaderViewTypeWithPosition(position) || isAdViewTypeWithPosition(position);
    }

    public boolean isPreDefinedViewWithViewType(int viewType)
    {
        return isHeaderViewTypeWithViewType(viewType) || isAdViewTypeWithViewType(viewType);
    }

    /**
     * Returns position minus every header or ad row from 0 through position, inclusive. Example:
     * position 4 with a header at 0 and an ad at 3 gives 4 - 2 = 2.
     */
    public int countWithOutPreDefinedView(int position)
    {
        int count = position;

        for (int i = 0; i <= position; i++)
        {
            if (isPreDefinedViewWithViewPosition(i))
            {
                count--;
            }
        }

        return count;
    }
}

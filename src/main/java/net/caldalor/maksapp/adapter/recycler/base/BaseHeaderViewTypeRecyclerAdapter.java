/*
 * Adds header rows to a view-type adapter. After each addData or setData, the names from
 * getHeaderViewTypes are registered in itemViewTypes under keys starting at 16. By default these
 * are "HEADER_0" and "HEADER_1". View creation and binding for types or positions with the HEADER_
 * prefix are routed to the header hooks. getAdViewTypes is re-declared abstract, so every concrete
 * subclass has to supply an ad view type list.
 */
package net.caldalor.maksapp.adapter.recycler.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

public abstract class BaseHeaderViewTypeRecyclerAdapter<T extends RecyclerView.ViewHolder> extends net.caldalor.mframework.base.adapter.recycler.BaseViewTypeRecyclerAdapter<T>
{
    public static final String HEADER_0_VIEW_TYPE = "HEADER_0";

    public static final String HEADER_1_VIEW_TYPE = "HEADER_1";

    /**
     * With the default header list, HEADER_0 is keyed 16 and HEADER_1 is keyed 17.
     */
    protected static final int HEADER_ITEM_VIEW_TYPE_OFFSET = 16;

    protected static final String PREFIX_HEADER_ITEM_VIEW_TYPE = "HEADER_";

    public BaseHeaderViewTypeRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams)
    {
        super(fragmentActivity, adapterParams);
    }

    public BaseHeaderViewTypeRecyclerAdapter(Fragment fragment, Object... adapterParams)
    {
        super(fragment, adapterParams);
    }

    @Override
    public List<String> getHeaderViewTypes()
    {
        return Arrays.asList(HEADER_0_VIEW_TYPE, HEADER_1_VIEW_TYPE);
    }

    /**
     * Re-declared abstract so the obligation to provide ad view types falls on each concrete
     * subclass.
     */
    @Override
    public abstract List<String> getAdViewTypes();

    public boolean isHeaderViewTypeWithPosition(int position)
    {
        return isViewTypeWithPosition(position, PREFIX_HEADER_ITEM_VIEW_TYPE);
    }

    public boolean isHeaderViewTypeWithViewType(int viewType)
    {
        return isViewTypeWithViewType(viewType, PREFIX_HEADER_ITEM_VIEW_TYPE);
    }

    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position)
    {
        // Base binding runs first; header positions then get the header-specific binding.
        super.onBindViewHolder(holder, position);

        if (isHeaderViewTypeWithPosition(position))
        {
            onBindHeaderViewHolder(holder, position);
        }
    }

    public T onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String itemViewTypeString)
    {
        // The default returns null, so a subclass that uses header rows needs to override this.
        return null;
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Header types are tested before delegating, so a header type never reaches the
        // superclass's onCreateViewHolder.
        if (isHeaderViewTypeWithViewType(viewType))
        {
            return onCreateHeaderViewHolder(parent, viewType, getItemViewTypeStringWithViewType(viewType));
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    private void fetchHeaderViewTypes()
    {
        List<String> headerViewTypes = getHeaderViewTypes();

        if (headerViewTypes != null)
        {
            for (int i = 0; i < headerViewTypes.size(); i++)
            {
                // Keys follow list order: the header at index i gets key 16 + i.
                itemViewTypes.put(i + HEADER_ITEM_VIEW_TYPE_OFFSET, headerViewTypes.get(i));
            }
        }
    }

    /**
     * Returns position minus the header rows from 0 through position, inclusive. Example: position
     * 3 with headers at 0 and 1 gives 3 - 2 = 1.
     */
    public int countWithOutHeaderView(int position)
    {
        int count = position;

        for (int i = 0; i <= position; i++)
        {
            if (isHeaderViewTypeWithPosition(i))
            {
                count--;
            }
        }

        return count;
    }

    @Override
    public void addData(Object response, Integer section, Object... adapterParams)
    {
        super.addData(response, section, adapterParams);
        // Headers are re-registered after every data change, once the superclass has stored the
        // data.
        fetchHeaderViewTypes();
    }

    @Override
    public void setData(Object response, Integer section, Object... adapterParams)
    {
        super.setData(response, section, adapterParams);
        fetchHeaderViewTypes();
    }
}

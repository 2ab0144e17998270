/*
 * Adds ad rows on top of header handling. After each addData or setData, the names returned by
 * getAdViewTypes are registered in itemViewTypes under integer keys that start at 32. View
 * creation and binding then go to the ad hooks whenever a view type or position carries the AD_
 * prefix. A subclass supplies the names and overrides onCreateAdViewHolder and onBindAdViewHolder.
 * By default no names are registered and no holders are created.
 */
package net.caldalor.maksapp.adapter.recycler.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdViewTypeRecyclerAdapter<T extends RecyclerView.ViewHolder> extends net.caldalor.mframework.base.adapter.recycler.BaseHeaderViewTypeRecyclerAdapter<T>
{
    /**
     * Ad view type keys start here: with three ad names, i runs from 0 to 2 and the keys are 32,
     * 33 and 34.
     */
    protected static final int AD_ITEM_VIEW_TYPE_OFFSET = 32;

    protected static final String PREFIX_AD_ITEM_VIEW_TYPE = "AD_";

    public BaseAdViewTypeRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams)
    {
        super(fragmentActivity, adapterParams);
    }

    public BaseAdViewTypeRecyclerAdapter(Fragment fragment, Object... adapterParams)
    {
        super(fragment, adapterParams);
    }

    @Override
    public List<String> getAdViewTypes()
    {
        // Returning null makes fetchAdViewTypes register nothing, so no position or view type is
        // treated as an ad.
        return null;
    }

    public boolean isAdViewTypeWithPosition(int position)
    {
        return isViewTypeWithPosition(position, PREFIX_AD_ITEM_VIEW_TYPE);
    }

    public boolean isAdViewTypeWithViewType(int viewType)
    {
        return isViewTypeWithViewType(viewType, PREFIX_AD_ITEM_VIEW_TYPE);
    }

    public void onBindAdViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position)
    {
        // The superclass binds first, and ad rows then get the extra ad binding on top.
        super.onBindViewHolder(holder, position);

        if (isAdViewTypeWithPosition(position))
        {
            onBindAdViewHolder(holder, position);
        }
    }

    public T onCreateAdViewHolder(@NonNull ViewGroup parent, int viewType, String itemViewTypeString)
    {
        return null;
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Ad types are caught before the superclass fallback. The default onCreateAdViewHolder
        // returns null, so a subclass that registers ad types has to override it.
        if (isAdViewTypeWithViewType(viewType))
        {
            return onCreateAdViewHolder(parent, viewType, getItemViewTypeStringWithViewType(viewType));
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    private void fetchAdViewTypes()
    {
        List<String> adViewTypes = getAdViewTypes();

        if (adViewTypes != null)
        {
            for (int i = 0; i < adViewTypes.size(); i++)
            {
                // Each ad name is keyed by its list index plus the offset, so the name at index 1
                // is stored under 33.
                itemViewTypes.put(i + AD_ITEM_VIEW_TYPE_OFFSET, adViewTypes.get(i));
            }
        }
    }

    /**
     * Returns position minus the number of ad rows from 0 through position, including position
     * itself. Example: position 5 with ads at 2 and 4 gives 5 - 2 = 3.
     */
    public int countWithOutAdView(int position)
    {
        int count = position;

        for (int i = 0; i <= position; i++)
        {
            if (isAdViewTypeWithPosition(i))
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
        // Ad types are registered again only after the superclass has stored the new data, on
        // every add.
        fetchAdViewTypes();
    }

    @Override
    public void setData(Object response, Integer section, Object... adapterParams)
    {
        super.setData(response, section, adapterParams);
        // Same order as addData: store the data, then register the ad types.
        fetchAdViewTypes();
    }
}

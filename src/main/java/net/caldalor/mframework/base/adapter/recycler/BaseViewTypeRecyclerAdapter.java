package net.caldalor.mframework.base.adapter.recycler;

import json.JsonUtils;
import section.Section;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * BaseRecyclerAdapter which is responsible for handling view types.
 */
public abstract class BaseViewTypeRecyclerAdapter<T extends RecyclerView.ViewHolder> extends BasePaginationRecyclerAdapter<T>
{
    // Key of the view type value in the item data.
    protected static final String ITEM_VIEW_TYPE_KEY = "ItemViewType";

    // List of item view type which contains item view types starting from 0. For instance, type 0 may be post view item and type 1 may be advertisement item.
    // Use getItemViewTypes in order to set manually.
    protected SparseArray<String> itemViewTypes;





    ///////////////////////    INIT    ///////////////////////


    /**
     *
     * Constructor for BaseRecyclerAdapter. You may override processAdapterParams and handle your parameters there.
     *
     * @param adapterParams     Additional adapter parameters.
     */
    public BaseViewTypeRecyclerAdapter(FragmentActivity activity, Object... adapterParams)
    {
        super(activity, adapterParams);

        // The map must exist before fetchItemViewTypes fills it. Both run from the constructor, so
        // a getItemViewTypes override runs before the subclass's fields are initialized.
        initItemViewTypes();
        fetchItemViewTypes();
    }

    /**
     *
     * Constructor for BaseRecyclerAdapter. You may override processAdapterParams and handle your parameters there.
     *
     * @param adapterParams     Additional adapter parameters.
     */
    public BaseViewTypeRecyclerAdapter(Fragment fragment, Object... adapterParams)
    {
        super(fragment, adapterParams);

        // Same order as the activity constructor: create the map, then fill it.
        initItemViewTypes();
        fetchItemViewTypes();
    }

    /**
     * Init list.
     */
    private void initItemViewTypes()
    {
        itemViewTypes = new SparseArray<>();
    }

    /**
     * Clear view type list.
     */
    public void clearItemViewTypes()
    {
        if(itemViewTypes != null)
            itemViewTypes.clear();
    }

    /**
     * Retrieve item view type list, and use it here.
     */
    public void fetchItemViewTypes()
    {
        // The list index becomes the view type id. For example, ["post", "ad"] maps 0 to "post"
        // and 1 to "ad". A null list leaves the map unchanged.
        List<String> types = getItemViewTypes();
        if(types != null)
        {
            // put overwrites existing keys but never removes any. Keys past the new list's size
            // survive unless the map is cleared first.
            for(int i = 0; i < types.size(); i++)
                itemViewTypes.put(i, types.get(i));
        }
    }

    /**
     * Subclass returns item view types list, the index of each entry is used as its view type.
     * If view type of the item is not inserted into the list, view type fetching functions of this class will not work.
     * @return
     */
    public List<String> getItemViewTypes()
    {
        return null;
    }


    /**
     * @param section
     * @param isBackground
     * @param params
     */
    @Override
    public void postProcessData(final Section section, boolean isBackground, Object... params)
    {
        super.postProcessData(section, isBackground, params);
    }

    /**
     * Intervene to set view type sections of the data. This method does clearing of the view types and fetching them again, so please add super call to the implementing method.
     * @param data
     * @param sectionIndex
     * @param params
     */
    @Override
    public void setData(Object data, Integer sectionIndex, Object... params)
    {
        super.setData(data, sectionIndex, params);
        // Clear before refetching, so types dropped from a shorter list do not stay mapped. Going
        // from three types to two would otherwise leave key 2 in place.
        clearItemViewTypes();
        fetchItemViewTypes();
    }

    /**
     * Intervene to insert new data and set new view type sections of the data.
     * This method does clearing of the view types and fetching them again, so please add super call to the implementing method.
     * @param data
     * @param sectionIndex
     * @param params
     */
    @Override
    public void addData(Object data, Integer sectionIndex, Object... params)
    {
        super.addData(data, sectionIndex, params);
        // Same clear-then-refetch as setData, so appended data sees the current type list.
        clearItemViewTypes();
        fetchItemViewTypes();
    }



    ///////////////////////    DATA ACCESSORS    ///////////////////////



    /**
     * Derived method from getItemViewType of RecyclerView.Adapter.
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position)
    {
        // The item's "ItemViewType" string is matched against the registered names, ignoring case.
        // The key of the first match is the view type.
        String type = JsonUtils.getString(ITEM_VIEW_TYPE_KEY, getItemData(position));
        if(type != null)
        {
            for (int i = 0; i < itemViewTypes.size(); i++)
            {
                int key = itemViewTypes.keyAt(i);
                String value = itemViewTypes.valueAt(i);
                if (value.equalsIgnoreCase(type))
                {
                    return key;
                }
            }
        }

        // An item with a missing or unregistered type falls back to view type 0, the first entry
        // of getItemViewTypes.
        return 0;
    }

    /**
     * Derived method from getItemViewType of RecyclerView.Adapter, which returns ItemViewType string, rather than its index.
     * @param position
     * @return
     */
    public String getItemViewTypeStringWithPosition(int position)
    {
        // This is null when the map is empty, because the fallback 0 then has no entry.
        return itemViewTypes.get(getItemViewType(position));
    }

    /**
     * Return string view type of a view type index.
     * @param viewType
     * @return
     */
    public String getItemViewTypeStringWithViewType(int viewType)
    {
        return itemViewTypes.get(viewType);
    }

    /**
     * Get item view type within a section.
     * @param section
     * @param position
     * @return
     */
    public int getItemViewTypeWithinSection(Section section, int position)
    {
        // Same matching as getItemViewType, but the position counts within the given section.
        String type = JsonUtils.getString(ITEM_VIEW_TYPE_KEY, getItemDataWithinSection(section, position));
        if(type != null)
        {
            for (int i = 0; i < itemViewTypes.size(); i++)
            {
                int key = itemViewTypes.keyAt(i);
                String value = itemViewTypes.valueAt(i);
                if (value.equalsIgnoreCase(type))
                {
                    return key;
                }
            }
        }

        // Same fallback to 0 as getItemViewType.
        return 0;
    }

    /**
     * Get item view type string within a section.
     * @param section
     * @param position
     * @return
     */
    public String getItemViewTypeStringWithinSection(Section section, int position)
    {
        return itemViewTypes.get(getItemViewTypeWithinSection(section, position));
    }

    /**
     * Get item view type within section
     * @param sectionIndexModel
     * @param position
     * @return
     */
    public int getItemViewTypeWithinSection(Integer sectionIndexModel, int position)
    {
        Section section = getSectionAtIndex(sectionIndexModel);
        return getItemViewTypeWithinSection(section, position);
    }

    /**
     * Get item view type string within section.
     * @param sectionIndexModel
     * @param position
     * @return
     */
    public String getItemViewTypeStringWithinSection(Integer sectionIndexModel, int position)
    {
        Section section = getSectionAtIndex(sectionIndexModel);
        return getItemViewTypeStringWithinSection(section, position);
    }


    /**
     * Returns the flag of an item view type.
     * If string view type contains the flag string, then return true, else return false.
     * @param position
     * @param flag
     * @return
     */
    public boolean isViewTypeWithPosition(int position, String flag)
    {
        // This is a case-sensitive substring test, unlike the type lookup. A type named "HeaderAd"
        // matches the flag "Ad" but not "ad".
        String viewType = getItemViewTypeStringWithPosition(position);
        if(viewType != null)
            return viewType.contains(flag);
        else
            return false;
    }

    /**
     * Returns the flag of the view type.
     * If string view type contains the flag string, then return true, else return false.
     * @param viewType
     * @param flag
     * @return
     */
    public boolean isViewTypeWithViewType(int viewType, String flag)
    {
        String stringViewType = getItemViewTypeStringWithViewType(viewType);
        // A view type with no registered name gives false rather than throwing.
        if(stringViewType != null)
            return stringViewType.contains(flag);
        else
            return false;
    }

    /**
     * Returns the flag of view type within a section.
     * @param section
     * @param position
     * @param flag
     * @return
     */
    public boolean isViewTypeWithinSection(Section section, int position, String flag)
    {
        String viewType = getItemViewTypeStringWithinSection(section, position);
        if(viewType != null)
            return viewType.contains(flag);
        else
            return false;
    }

    /**
     * Returns the flag of view type within a section by using section index.
     * @param sectionIndex
     * @param position
     * @param flag
     * @return
     */
    public boolean isViewTypeWithinSection(Integer sectionIndex, int position, String flag)
    {
        Section section = getSectionAtIndex(sectionIndex);
        return isViewTypeWithinSection(section, position, flag);
    }

    /**
     * Return a list of view types that represent the header items.
     * @return
     */
    public abstract List getHeaderViewTypes();

    /**
     * Return a list of view types that represent the advertisement items.
     * @return
     */
    public abstract List getAdViewTypes();

    @Override
    @NonNull
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return null;
    }
}

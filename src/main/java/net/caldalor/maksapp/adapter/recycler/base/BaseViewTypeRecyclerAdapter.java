/*
 * Maps view-type names, which subclasses supply as an ordered list, to the integer view types that
 * RecyclerView uses; each name's list index is its integer. The table is filled at construction
 * and rebuilt after every setData or addData. getItemViewType reads the "ItemViewType" string from
 * each item's data and looks it up, ignoring case. Helpers turn a position or an integer type back
 * into its name and test that name by substring.
 */
package net.caldalor.maksapp.adapter.recycler.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.caldalor.mframework.base.adapter.recycler.BasePaginationRecyclerAdapter;

import section.Section;
import json.JsonUtils;

public abstract class BaseViewTypeRecyclerAdapter<T extends RecyclerView.ViewHolder> extends BasePaginationRecyclerAdapter<T> {

    protected static final String ITEM_VIEW_TYPE_KEY = "ItemViewType";

    /**
     * Index-to-name table whose keys run from 0 to n-1 in the order getItemViewTypes returns the
     * names, so its size also bounds the valid integer view types.
     */
    protected SparseArray<String> itemViewTypes;

    public BaseViewTypeRecyclerAdapter(FragmentActivity fragmentActivity,
                                       Object... params) {
        super(fragmentActivity, params);
        // The array must exist before fetchItemViewTypes writes to it, so both constructors keep
        // these two calls in this order.
        initItemViewTypes();
        fetchItemViewTypes();
    }

    public BaseViewTypeRecyclerAdapter(Fragment fragment, Object... params) {
        super(fragment, params);
        initItemViewTypes();
        fetchItemViewTypes();
    }

    private void initItemViewTypes() {
        itemViewTypes = new SparseArray<>();
    }

    @Override
    public void addData(Object data, Integer section, Object... parameters) {
        super.addData(data, section, parameters);
        // Clearing first drops keys left over from a longer earlier list, since put alone would
        // only overwrite indexes 0 to n-1 of the new list.
        clearItemViewTypes();
        fetchItemViewTypes();
    }

    public void clearItemViewTypes() {
        if (null == itemViewTypes) {
            return;
        }
        itemViewTypes.clear();
    }

    public void fetchItemViewTypes() {
        // A null list leaves the table empty, and every item then resolves to view type 0.
        final List<String> viewTypes = getItemViewTypes();
        if (null != viewTypes) {
            for (int i = 0; i < viewTypes.size(); i++) {
                itemViewTypes.put(i, viewTypes.get(i));
            }
        }
    }

    public abstract List getAdViewTypes();

    public abstract List getHeaderViewTypes();

    public List<String> getItemViewTypes() {
        // to override
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The lookup scans the values one by one: with names ["HEADER", "ROW"], an item whose
        // "ItemViewType" is "row" returns 1.
        final String itemViewTypeString = JsonUtils.getString(ITEM_VIEW_TYPE_KEY, getItemData(position));
        if (null != itemViewTypeString) {
            for (int i = 0; i < itemViewTypes.size(); i++) {
                final int key = itemViewTypes.keyAt(i);
                if (itemViewTypes.valueAt(i).equalsIgnoreCase(itemViewTypeString)) {
                    return key;
                }
            }
        }
        // A missing or unknown name falls back to 0, the same integer as the first listed name, so
        // such items share that type.
        return 0;
    }

    public String getItemViewTypeStringWithPosition(int position) {
        return itemViewTypes.get(getItemViewType(position));
    }

    public String getItemViewTypeStringWithViewType(int viewType) {
        return itemViewTypes.get(viewType);
    }

    public boolean isViewTypeWithPosition(int position, String type) {
        final String typeString = getItemViewTypeStringWithPosition(position);
        if (null != typeString) {
            // The match is by substring, so a type named "AD_ADMOST" passes for "AD" as well as
            // for its full name.
            return typeString.contains(type);
        }
        return false;
    }

    public boolean isViewTypeWithViewType(int viewType, String type) {
        final String typeString = getItemViewTypeStringWithViewType(viewType);
        if (null != typeString) {
            return typeString.contains(type);
        }
        return false;
    }

    @Override
    public void postProcessData(Section section, boolean cleared, Object... parameters) {
        super.postProcessData(section, cleared, parameters);
    }

    @Override
    public void setData(Object data, Integer section, Object... parameters) {
        super.setData(data, section, parameters);
        clearItemViewTypes();
        fetchItemViewTypes();
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // to override
        return null;
    }
}

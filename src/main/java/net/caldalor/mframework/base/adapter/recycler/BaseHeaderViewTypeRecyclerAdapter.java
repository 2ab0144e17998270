/*
 * Adds header rows to the view-type adapter. Header type names from getHeaderViewTypes are
 * registered in itemViewTypes at keys from 16 after each setData or addData by section index.
 * Creation and binding route rows whose type carries the "HEADER_" prefix to the header hooks
 * before falling back to the parent. getAdViewTypes is redeclared abstract here, so the ad
 * subclass below must supply it.
 */
package net.caldalor.mframework.base.adapter.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import section.Section;

import java.util.Arrays;
import java.util.List;

public abstract class BaseHeaderViewTypeRecyclerAdapter<T extends RecyclerView.ViewHolder> extends BaseViewTypeRecyclerAdapter<T> {
    public static final String HEADER_0_VIEW_TYPE = "HEADER_0";
    public static final String HEADER_1_VIEW_TYPE = "HEADER_1";
    protected static final int HEADER_ITEM_VIEW_TYPE_OFFSET = 16;
    protected static final String PREFIX_HEADER_ITEM_VIEW_TYPE = "HEADER_";

    public BaseHeaderViewTypeRecyclerAdapter(Fragment fragment, Object... adapterParams) {
        super(fragment, adapterParams);
    }

    public BaseHeaderViewTypeRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams) {
        super(fragmentActivity, adapterParams);
    }

    /**
     * By default this registers HEADER_0 at key 16 and HEADER_1 at key 17. Keys are put again on
     * every data call, so a changed list changes the mapping from the next call on.
     */
    private void fetchHeaderViewTypes() {
        List headerViewTypes = getHeaderViewTypes();
        if (headerViewTypes != null) {
            for (int i = 0; i < headerViewTypes.size(); i++) {
                this.itemViewTypes.put(i + HEADER_ITEM_VIEW_TYPE_OFFSET, (String) headerViewTypes.get(i));
            }
        }
    }

    @Override
    public void addData(Object obj, Integer sectionIndex, Object... adapterParams) {
        super.addData(obj, sectionIndex, adapterParams);
        fetchHeaderViewTypes();
    }

    /**
     * Subtracts each header row from 0 through pos. With pos 2 and headers at 0 and 1, the result
     * is 2 - 2 = 0.
     */
    public int countWithOutHeaderView(int pos) {
        int count = pos;
        for (int i = 0; i <= pos; i++) {
            if (isHeaderViewTypeWithPosition(i)) {
                count--;
            }
        }
        return count;
    }

    public List<String> getHeaderViewTypes() {
        return Arrays.asList(new String[]{HEADER_0_VIEW_TYPE, HEADER_1_VIEW_TYPE});
    }

    public boolean isHeaderViewTypeWithPosition(int pos) {
        return isViewTypeWithPosition(pos, PREFIX_HEADER_ITEM_VIEW_TYPE);
    }

    public boolean isHeaderViewTypeWithViewType(int val) {
        return isViewTypeWithViewType(val, PREFIX_HEADER_ITEM_VIEW_TYPE);
    }

    public boolean isHeaderViewTypeWithinSection(Section section, int pos) {
        return isViewTypeWithinSection(section, pos, PREFIX_HEADER_ITEM_VIEW_TYPE);
    }

    public boolean isHeaderViewWithinSection(Integer sectionIndex, int pos) {
        return isHeaderViewTypeWithinSection(getSectionAtIndex(sectionIndex), pos);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    /**
     * The parent binding always runs, and the header hook is added on top of it for header
     * positions only.
     */
    public void onBindViewHolder(@NonNull T viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if (isHeaderViewTypeWithPosition(position)) {
            onBindHeaderViewHolder(viewHolder, position);
        }
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isHeaderViewTypeWithViewType(viewType)) {
            return onCreateHeaderViewHolder(parent, viewType, getItemViewTypeStringWithViewType(viewType));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * The default creates no holder; a subclass that keeps types in getHeaderViewTypes provides
     * the holder here and receives the registered name as str.
     */
    public T onCreateHeaderViewHolder(ViewGroup viewGroup, int viewType, String str) {
        return null;
    }

    @Override
    public void setData(Object obj, Integer sectionIndex, Object... adapterParams) {
        super.setData(obj, sectionIndex, adapterParams);
        fetchHeaderViewTypes();
    }

    @Override
    public abstract List getAdViewTypes ();
}

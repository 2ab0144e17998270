/*
 * Extends the header-aware adapter with ad rows. A subclass lists its ad view type names in
 * getAdViewTypes, and after each setData or addData by section index they are registered in
 * itemViewTypes under integer keys starting at 32. View holder creation and binding check for the
 * "AD_" prefix first and hand matching rows to the ad hooks, falling back otherwise to the header
 * and base handling. Position helpers report which rows are ads and how many non-ad rows are
 * counted up to a position.
 */
package net.caldalor.mframework.base.adapter.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import section.Section;

import java.util.List;

public abstract class BaseAdViewTypeRecyclerAdapter<T extends RecyclerView.ViewHolder> extends BaseHeaderViewTypeRecyclerAdapter<T> {
    /**
     * Ad keys start here, above the header keys that start at 16, so the two ranges stay apart
     * only while there are at most 16 header types.
     */
    protected static final int AD_ITEM_VIEW_TYPE_OFFSET = 32;
    protected static final String PREFIX_AD_ITEM_VIEW_TYPE = "AD_";

    public BaseAdViewTypeRecyclerAdapter(Fragment fragment, Object... adapterParams) {
        super(fragment, adapterParams);
    }

    public BaseAdViewTypeRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams) {
        super(fragmentActivity, adapterParams);
    }

    /**
     * The keys are put again after every data call, so for a list of two names they land at 32 and
     * 33 each time; a null list, the default, registers nothing.
     */
    private void fetchAdViewTypes() {
        List adViewTypes = getAdViewTypes();
        if (adViewTypes != null) {
            for (int i = 0; i < adViewTypes.size(); i++) {
                this.itemViewTypes.put(i + AD_ITEM_VIEW_TYPE_OFFSET, (String) adViewTypes.get(i));
            }
        }
    }

    @Override
    public void addData(Object obj, Integer sectionIndex, Object... adapterParams) {
        super.addData(obj, sectionIndex, adapterParams);
        fetchAdViewTypes();
    }

    /**
     * Subtracts every ad row from position 0 through pos inclusive. With pos 4 and ads at 1 and 3,
     * the result is 4 - 2 = 2.
     */
    public int countWithOutAdView(int pos) {
        int count = pos;
        for (int i = 0; i <= pos; i++) {
            if (isAdViewTypeWithPosition(i)) {
                count--;
            }
        }
        return count;
    }

    public List<String> getAdViewTypes() {
        return null;
    }

    public void insertAd(Object obj, Integer sectionIndex, Integer position) {
        insertSectionData(sectionIndex, position, obj);
    }

    public void insertAd(Object obj, Section section, Integer position) {
        insertSectionData(section, position, obj);
    }

    public boolean isAdViewTypeWithPosition(int pos) {
        return isViewTypeWithPosition(pos, PREFIX_AD_ITEM_VIEW_TYPE);
    }

    public boolean isAdViewTypeWithViewType(int val) {
        return isViewTypeWithViewType(val, PREFIX_AD_ITEM_VIEW_TYPE);
    }

    public boolean isAdViewTypeWithinSection(Integer sectionIndex, int pos) {
        return isAdViewTypeWithinSection(getSectionAtIndex(sectionIndex), pos);
    }

    public boolean isAdViewTypeWithinSection(Section section, int pos) {
        return isViewTypeWithinSection(section, pos, PREFIX_AD_ITEM_VIEW_TYPE);
    }

    public void onBindAdViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    /**
     * The header adapter's version runs first, so a row is bound by the base code, then by the
     * header hook if it is a header, then by the ad hook if it is an ad.
     */
    public void onBindViewHolder(@NonNull T viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if (isAdViewTypeWithPosition(position)) {
            onBindAdViewHolder(viewHolder, position);
        }
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isAdViewTypeWithViewType(viewType)) {
            return onCreateAdViewHolder(parent, viewType, getItemViewTypeStringWithViewType(viewType));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * The default creates no holder; a subclass that returns ad types from getAdViewTypes supplies
     * the holder here and receives the registered name.
     */
    public T onCreateAdViewHolder(ViewGroup viewGroup, int viewType, String itemViewTypeString) {
        return null;
    }

    @Override
    public void setData(Object obj, Integer sectionIndex, Object... adapterParams) {
        super.setData(obj, sectionIndex, adapterParams);
        fetchAdViewTypes();
    }
}

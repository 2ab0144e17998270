/*
 * Treats header and ad rows together as predefined views. It answers by position, by view type or
 * within a section whether a row is either kind, and counts the rows that are neither.
 */
package net.caldalor.mframework.base.adapter.recycler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import section.Section;

public abstract class BasePreDefinedViewRecyclerAdapter<T extends RecyclerView.ViewHolder> extends BaseAdViewTypeRecyclerAdapter<T> {

    public BasePreDefinedViewRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams) {
        super(fragmentActivity, adapterParams);
    }

    public BasePreDefinedViewRecyclerAdapter(Fragment fragment, Object... adapterParams) {
        super(fragment, adapterParams);
    }

    /**
     * Each position counts once even when both checks match. With pos 5, a header at 0 and an ad
     * at 3, the result is 5 - 2 = 3.
     */
    public int countWithOutPreDefinedView(int pos) {
        int count = pos;
        for (int i = 0; i <= pos; i++) {
            if (isPreDefinedViewWithViewPosition(i)) {
                count--;
            }
        }
        return count;
    }

    public boolean isPreDefinedViewWithViewPosition(int position) {
        return isHeaderViewTypeWithPosition(position) || isAdViewTypeWithPosition(position);
    }

    public boolean isPreDefinedViewWithViewType(int viewType) {
        return isHeaderViewTypeWithViewType(viewType) || isAdViewTypeWithViewType(viewType);
    }

    public boolean isPreDefinedViewWithViewPosition(Section section, int position) {
        return isHeaderViewTypeWithinSection(section, position) || isAdViewTypeWithinSection(section, position);
    }

    public boolean isPreDefinedViewWithViewPosition(Integer sectionIndex, int position) {
        return isPreDefinedViewWithViewPosition(getSectionAtIndex(sectionIndex), position);
    }
}

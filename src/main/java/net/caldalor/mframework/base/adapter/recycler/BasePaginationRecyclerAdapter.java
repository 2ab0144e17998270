/*
 * Tracks page numbers for paged responses. When pagination is enabled and data arrives for the
 * section that getPaginationSection names, the section pre-process hook reads the "page" and
 * "total_pages" integers from the raw response through JsonUtils into currentPage and totalPages.
 * Both stay 0 until such a response is handled.
 */
package net.caldalor.mframework.base.adapter.recycler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import section.Section;
import json.JsonUtils;

public abstract class BasePaginationRecyclerAdapter<T extends RecyclerView.ViewHolder> extends BaseFilterableRecyclerAdapter<T> {
    protected static final String CURRENT_PAGE_KEY = "page";
    protected static final int FIRST_PAGE = 1;
    protected static final String TOTAL_PAGES_KEY = "total_pages";
    protected int currentPage;
    protected int totalPages;

    public BasePaginationRecyclerAdapter(Fragment fragment, Object... adapterParams) {
        super(fragment, adapterParams);
    }

    public BasePaginationRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams) {
        super(fragmentActivity, adapterParams);
    }

    public static int extractCurrentPage(Object obj) {
        return JsonUtils.getInt(CURRENT_PAGE_KEY, obj);
    }

    public static int extractTotalPages(Object obj) {
        return JsonUtils.getInt(TOTAL_PAGES_KEY, obj);
    }

    /**
     * Compares against 1, the same value as FIRST_PAGE.
     */
    public static boolean isFirstPage(Object obj) {
        return extractCurrentPage(obj) == 1;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public Integer getPaginationSection() {
        return BaseSectionRecyclerAdapter.SECTION_UNKOWN;
    }

    public int getTotalPages() {
        return this.totalPages;
    }

    public boolean isPaginationEnabled() {
        return false;
    }

    /**
     * The parent hook runs first. For a response whose page is 2 and total_pages 5, currentPage
     * becomes 2 and totalPages 5. With the defaults, pagination is off and nothing is read.
     */
    public void preProcessData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        super.preProcessData(obj, section, isAddData, adapterParams);
        if (isPaginationEnabled() && section.getId().equals(getPaginationSection())) {
            this.currentPage = extractCurrentPage(obj);
            this.totalPages = extractTotalPages(obj);
        }
    }
}

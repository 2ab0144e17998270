/*
 * Tracks the current and total page of paged responses. When a subclass enables pagination and
 * data arrives for the section from getPaginationSection, preProcessData reads the "page" and
 * "total_pages" values from the raw response via JsonUtils. This happens before the response is
 * converted into items. With pagination off, which is the default, currentPage and totalPages stay
 * at 0.
 */
package net.caldalor.maksapp.adapter.recycler.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import section.Section;
import json.JsonUtils;

public abstract class BasePaginationRecyclerAdapter<T extends RecyclerView.ViewHolder> extends net.caldalor.mframework.base.adapter.recycler.BaseFilterableRecyclerAdapter<T>
{
    /**
     * Pages are counted from 1, so isFirstPage is true only when the response's "page" value
     * equals 1.
     */
    protected static final int FIRST_PAGE = 1;

    protected static final String CURRENT_PAGE_KEY = "page";

    protected static final String TOTAL_PAGES_KEY = "total_pages";

    protected int currentPage;

    protected int totalPages;

    public BasePaginationRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams)
    {
        super(fragmentActivity, adapterParams);
    }

    public BasePaginationRecyclerAdapter(Fragment fragment, Object... adapterParams)
    {
        super(fragment, adapterParams);
    }

    public boolean isPaginationEnabled()
    {
        return false;
    }

    public int getCurrentPage()
    {
        return currentPage;
    }

    public int getTotalPages()
    {
        return totalPages;
    }

    /**
     * The default is section id 0; in preProcessData it is compared with the incoming section's
     * getId().
     */
    public Integer getPaginationSection()
    {
        return net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter.SECTION_UNKOWN;
    }

    public static int extractCurrentPage(Object response)
    {
        return JsonUtils.getInt(CURRENT_PAGE_KEY, response);
    }

    public static int extractTotalPages(Object response)
    {
        return JsonUtils.getInt(TOTAL_PAGES_KEY, response);
    }

    public static boolean isFirstPage(Object response)
    {
        return extractCurrentPage(response) == FIRST_PAGE;
    }

    @Override
    public void preProcessData(Object response, Section section, boolean append, Object... dataParams)
    {
        // The superclass pre-processing runs first, before the page values are read.
        super.preProcessData(response, section, append, dataParams);

        if (isPaginationEnabled())
        {
            // Responses for any other section leave currentPage and totalPages as they were.
            if (section.getId().equals(getPaginationSection()))
            {
                currentPage = net.caldalor.mframework.base.adapter.recycler.BasePaginationRecyclerAdapter.extractCurrentPage(response);
                totalPages = net.caldalor.mframework.base.adapter.recycler.BasePaginationRecyclerAdapter.extractTotalPages(response);
            }
        }
    }
}

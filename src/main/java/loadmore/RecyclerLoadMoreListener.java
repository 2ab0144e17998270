package loadmore;

/**
 * Asked by LoadMoreRecyclerView for the page after currentPage once the list is scrolled near its
 * end.
 */
public interface RecyclerLoadMoreListener {
    void onLoadMore(int currentPage, int totalItemsCount);
}

package net.caldalor.maksapp.widgets.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import loadmore.RecyclerLoadMoreListener;

/**
 * A RecyclerView that asks its listener for the next page once the last visible row is within
 * VISIBLE_THRESHOLD rows of the end. It asks once and waits until markLoadingIsFinished is called.
 * Pages count from 1, the page shown first: the first request is onLoadMore(1, count), for page 2.
 * Needs a LinearLayoutManager (or a subclass).
 */
public class LoadMoreRecyclerView extends RecyclerView {

    static final int VISIBLE_THRESHOLD = 5;

    private RecyclerLoadMoreListener listener;
    private boolean loading;
    private int currentPage = 1;
    private int lastItemCount;

    public LoadMoreRecyclerView(@NonNull Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(RecyclerLoadMoreListener listener) {
        this.listener = listener;
    }

    public void markLoadingIsFinished() {
        loading = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager layoutManager = getLayoutManager();
        if (listener == null || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        // Fewer rows than before means the list was loaded again from its first page.
        if (itemCount < lastItemCount) {
            currentPage = 1;
        }
        lastItemCount = itemCount;
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (!loading && itemCount > 0 && lastVisible + VISIBLE_THRESHOLD >= itemCount) {
            loading = true;
            listener.onLoadMore(currentPage++, itemCount);
        }
    }
}

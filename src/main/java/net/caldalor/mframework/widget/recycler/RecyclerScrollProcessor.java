/*
 * Tracks a RecyclerView's first visible and first fully visible item positions as it scrolls and
 * reports each change to a registered listener. onScrolled runs the position check after every
 * scroll step, using the layout manager's find methods, while onScrollStateChanged records whether
 * the list can still scroll down when a drag begins. The last seen positions persist between
 * calls, so a callback fires only when a position differs from the one stored before it.
 */
package net.caldalor.mframework.widget.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScrollProcessor extends RecyclerView.OnScrollListener {
    public interface InsistScrollUpListener {

    }

    public interface FirstVisibleItemListener {
        void onFirstCompletelyVisibleItemPositionChanged(RecyclerView recyclerView, int newFirstCompletelyVisibleItemPosition);

        void onFirstVisibleItemPositionChanged(RecyclerView recyclerView, int newFirstVisibleItemPosition);
    }

    /**
     * Both start at Integer.MIN_VALUE so the first real position always counts as a change and is
     * reported.
     */
    private int lastFirstCompletelyVisibleItemPosition, lastFirstVisibleItemPosition;
    /**
     * Whether the list could still scroll down when the most recent drag began.
     */
    private boolean lastScrollStateDraggingCanScrollDown;
    private FirstVisibleItemListener firstVisibleItemListener;
    private InsistScrollUpListener insistScrollUpListener;

    public RecyclerScrollProcessor() {
        construct();
    }

    private void construct() {
        this.lastFirstCompletelyVisibleItemPosition = Integer.MIN_VALUE;
        this.lastFirstVisibleItemPosition = Integer.MIN_VALUE;
    }



    /**
     * Works only with a LinearLayoutManager or a subclass; with any other layout manager nothing
     * is tracked. Positions equal to NO_POSITION, as with an empty list, are skipped without
     * changing the stored value.
     */
    private void onScrollStateChangedForFirstVisibleItemListener(@NonNull RecyclerView recyclerView, int newState, int dy) {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager))
            return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int newFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

        if (newFirstCompletelyVisibleItemPosition != RecyclerView.NO_POSITION) {
            // A new position is stored even when no listener is set, so a listener added later
            // hears only of later changes.
            if (newFirstCompletelyVisibleItemPosition != lastFirstCompletelyVisibleItemPosition) {
                lastFirstCompletelyVisibleItemPosition = newFirstCompletelyVisibleItemPosition;
                if (firstVisibleItemListener != null)
                    firstVisibleItemListener.onFirstCompletelyVisibleItemPositionChanged(recyclerView, newFirstCompletelyVisibleItemPosition);
            }
        }

        int newFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (newFirstVisibleItemPosition != RecyclerView.NO_POSITION) {
            if (newFirstVisibleItemPosition != lastFirstVisibleItemPosition) {
                lastFirstVisibleItemPosition = newFirstVisibleItemPosition;
                if (firstVisibleItemListener != null)
                    firstVisibleItemListener.onFirstVisibleItemPositionChanged(recyclerView, newFirstVisibleItemPosition);
            }
        }
    }

    private void onScrollStateChangedForInsistScrollUpListener(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // canScrollVertically with a positive argument asks whether content remains below the
            // current view.
            lastScrollStateDraggingCanScrollDown = recyclerView.canScrollVertically(Integer.MAX_VALUE);
        }
        recyclerView.canScrollVertically(Integer.MAX_VALUE);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        onScrollStateChangedForInsistScrollUpListener(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Position checks run on every scroll step, not only when the scroll state changes.
        onScrollStateChangedForFirstVisibleItemListener(recyclerView, dx, dy);
    }

    public void setFirstVisibleItemListener(FirstVisibleItemListener listener) {
        this.firstVisibleItemListener = listener;
    }

    public void setInsistScrollUpListener(InsistScrollUpListener listener) {

    }
}

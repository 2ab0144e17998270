package net.caldalor.maksapp.adapter.recycler.layout;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that sizes its rows so that itemsPerPage of them fill the list, each
 * followed by a divider of dividerSize pixels. For example, 3 items in 600 px with 6 px dividers
 * are 194 px each.
 */
public class LinearLayoutPagerManager extends LinearLayoutManager {

    private final int itemsPerPage;
    private final int dividerSize;

    public LinearLayoutPagerManager(Context context, int orientation, boolean reverseLayout, int itemsPerPage, int dividerSize) {
        super(context, orientation, reverseLayout);
        this.itemsPerPage = itemsPerPage;
        this.dividerSize = dividerSize;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (getOrientation() == HORIZONTAL) {
            params.width = getItemSize(getWidth() - getPaddingLeft() - getPaddingRight());
        } else {
            params.height = getItemSize(getHeight() - getPaddingTop() - getPaddingBottom());
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }

    private int getItemSize(int pageSize) {
        return Math.max(0, pageSize / itemsPerPage - dividerSize);
    }
}

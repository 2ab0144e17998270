/*
 * A ViewPager that stops intercepting touch events while a fake drag is running, so a drag driven
 * from code is not taken over by the pager's own touch handling.
 */
package net.caldalor.maksapp.widgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class FakeDragFixedViewPager
        extends ViewPager {

    public FakeDragFixedViewPager(
            @NonNull Context context) {
        super(context);
    }

    public FakeDragFixedViewPager(
            @NonNull Context context,
            @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(
            MotionEvent event) {
        // Do not intercept touch events while a fake drag is in progress.
        if (isFakeDragging()) {
            // Returning false lets the events pass on to child views rather than into the pager's
            // drag logic.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}

/*
 * A ViewPager whose user swiping can be switched off with setSwipeLocked; changing the current
 * page from code is not blocked by this class.
 */
package net.caldalor.maksapp.widgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LockableViewPager extends ViewPager {

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean swipeLocked;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, && short-circuits, so super is never called and the event is neither
        // intercepted nor consumed; canScrollHorizontally likewise reports false. The lock
        // defaults to false.
        return !swipeLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !swipeLocked && super.onTouchEvent(ev);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !swipeLocked && super.canScrollHorizontally(direction);
    }

    public boolean getSwipeLocked() {
        return swipeLocked;
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

}

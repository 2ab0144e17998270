/*
 * Turns touches on a RecyclerView's items into tap and long-press callbacks that carry the adapter
 * position, the section holding it, the position inside that section and the item's data.
 * onInterceptTouchEvent feeds the GestureDetector only for items that have an adapter position and
 * aren't pre-defined views. The detector's listener records the gesture in
 * lastGestureDetectedEvent and then calls fireListener, and triggerListener reads that field to
 * pick a callback. Long presses wait on a Timer whose task posts back to the list, and an
 * ACTION_UP over an item cancels that timer.
 */
package net.caldalor.mframework.widget.recycler;

import section.Section;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import net.caldalor.mframework.base.adapter.pager.BasePagerAdapter;
import net.caldalor.mframework.base.adapter.recycler.BaseJsonRecyclerAdapter;
import net.caldalor.mframework.base.adapter.recycler.BasePreDefinedViewRecyclerAdapter;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;
import net.caldalor.mframework.base.adapter.recycler.BaseSelectionRecyclerAdapter;

public class RecyclerTouchProcessor implements RecyclerView.OnItemTouchListener {

    public static final int EVENT_ON_UNKNOWN = -1;
    public static final int EVENT_ON_SINGLE_TAP_UP = 0;
    public static final int EVENT_ON_SINGLE_TAP_UP_CONFIRMED = 1;
    public static final int EVENT_ON_DOUBLE_TAP_UP = 2;
    public static final int EVENT_ON_LONG_PRESS = 3;

    /**
     * Extra wait in milliseconds, counted from when GestureDetector reports a long press, before
     * LongPressTask fires; the finger must stay down through it, since an ACTION_UP over an item
     * cancels the timer.
     */
    static final long LONG_PRESS_DELAY = 2500; // 2.5 saniye

    private GestureDetector gestureDetector;
    private LongPressListener longPressListener;
    private SingleTapUpListener singleTapUpListener;
    private DoubleTapUpListener doubleTapUpListener;
    /**
     * Created lazily by TouchGestureListener.onLongPress and reused for later presses; null means
     * no long press is scheduled.
     */
    private Timer longPressTimer;
    /**
     * The gesture callbacks write this right before calling fireListener, and triggerListener's
     * switch reads it; it keeps its value until the next gesture overwrites it.
     */
    private int lastGestureDetectedEvent = EVENT_ON_UNKNOWN;

    public RecyclerTouchProcessor(Context context) {
        // This detector only stores the confirmed single tap; nothing here calls triggerListener,
        // so no listener callback runs for a processor built with this constructor.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                lastGestureDetectedEvent = EVENT_ON_SINGLE_TAP_UP_CONFIRMED;
                return true;
            }
        });
    }

    public RecyclerTouchProcessor(Context context, RecyclerView recyclerView) {
        gestureDetector = new GestureDetector(context, new TouchGestureListener(this, recyclerView));
    }

    // Accessors used by the gesture listener and its timer task.
    public static View findChildView(RecyclerTouchProcessor processor, RecyclerView recyclerView, MotionEvent e, boolean goForward) {
        return processor.getChildView(recyclerView, e, goForward);
    }

    public static void setLastGestureDetectedEvent(RecyclerTouchProcessor processor, int lastGestureDetectedEvent) {
        processor.lastGestureDetectedEvent = lastGestureDetectedEvent;
    }

    public static void fireListener(RecyclerTouchProcessor processor, RecyclerView recyclerView, MotionEvent e) {
        processor.triggerListener(recyclerView, e);
    }

    public static boolean testChildPreDefinedView(RecyclerTouchProcessor processor, RecyclerView recyclerView, MotionEvent e) {
        return processor.isChildPreDefinedView(recyclerView, e);
    }

    public static Timer getLongPressTimer(RecyclerTouchProcessor processor) {
        return processor.longPressTimer;
    }

    public static void setLongPressTimer(RecyclerTouchProcessor processor, Timer longPressTimer) {
        processor.longPressTimer = longPressTimer;
    }

    private int childAdapterPosition(RecyclerView recyclerView, MotionEvent e) {
        View child = getChildView(recyclerView, e, false);
        if (null != child) {
            return recyclerView.getChildAdapterPosition(child);
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Timer.cancel discards any scheduled LongPressTask; nulling the field matters because a
     * cancelled Timer rejects new tasks, and onLongPress creates a new one only when the field is
     * null.
     */
    private void disposeLongPressTimer() {
        if (longPressTimer != null) {
            longPressTimer.cancel();
            longPressTimer = null;
        }
    }

    /**
     * Without goForward this is the item view under the point. With goForward and a ViewGroup
     * item, it returns the first entry built by getViewHierarchyUnderChild, the last shown
     * descendant hit in the depth-first walk; the item itself is kept when no descendant is hit.
     */
    private View getChildView(RecyclerView recyclerView, MotionEvent e, boolean goForward) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (goForward && child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            List<View> allChildren = new ArrayList<>();
            getViewHierarchyUnderChild(viewGroup, e.getRawX(), e.getRawY(), allChildren);
            if (!allChildren.isEmpty()) {
                child = allChildren.get(0);
            }
        }
        return child;
    }

    /**
     * Null unless the list's adapter is a BaseJsonRecyclerAdapter.
     */
    private Object getItemData(RecyclerView recyclerView, int itemPosition) {
        Object result = null;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseJsonRecyclerAdapter) {
            BaseJsonRecyclerAdapter baseJsonRecyclerAdapter = (BaseJsonRecyclerAdapter) adapter;
            result = baseJsonRecyclerAdapter.getItemData(itemPosition);
        }
        return result;
    }

    /**
     * Looks only at the item's direct children; if several are RecyclerView or ViewPager, the last
     * one wins. Null when the item isn't a ViewGroup or has none.
     */
    private View hasAdapterView(View view) {
        View result = null;

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View v = vg.getChildAt(i);
                if ((v instanceof RecyclerView) || (v instanceof ViewPager)) {
                    result = v;
                }
            }
        }

        return result;
    }

    /**
     * False when no item is under the touch, when it has no adapter position, or when the adapter
     * isn't a BasePreDefinedViewRecyclerAdapter.
     */
    private boolean isChildPreDefinedView(RecyclerView recyclerView, MotionEvent e) {
        int viewPosition = childAdapterPosition(recyclerView, e);
        if (viewPosition != RecyclerView.NO_POSITION) {
            return isChildPreDefinedView(recyclerView, viewPosition);
        }
        return false;
    }

    private boolean isChildPreDefinedView(RecyclerView recyclerView, int viewPosition) {
        boolean isChildPreDefinedView = false;

        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter instanceof BasePreDefinedViewRecyclerAdapter) {
            isChildPreDefinedView = ((BasePreDefinedViewRecyclerAdapter) adapter).isPreDefinedViewWithViewPosition(viewPosition);
        }

        return isChildPreDefinedView;
    }

    /**
     * Resolves the item under the event into position, inner flag, section, sectionPosition and
     * data, then dispatches on lastGestureDetectedEvent, which callers must set first.
     */
    private void triggerListener(RecyclerView recyclerView, MotionEvent e) {
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (null != view) {
            int position = recyclerView.getChildAdapterPosition(view);
            // Moves the list-relative touch point into the item's coordinates so it can be
            // compared with adapterView.getX()/getY(), which are relative to the item. Example:
            // item top 200 and touch y 260 give clickedY 60, inside a nested list at y 40 with
            // height 100 (40..140, bounds inclusive).
            float clickedX = e.getX() - view.getLeft();
            float clickedY = e.getY() - view.getTop();

            View adapterView = hasAdapterView(view);

            boolean hasAdapterViewAndClicked =
                    null != adapterView &&
                            clickedX >= adapterView.getX() &&
                            clickedX <= adapterView.getX() + adapterView.getWidth() &&
                            clickedY >= adapterView.getY() &&
                            clickedY <= adapterView.getY() + adapterView.getHeight();

            boolean isInner = false;
            // Stays Integer.MIN_VALUE for an inner hit that finds no inner child, and for a plain
            // tap when the adapter isn't a BaseSectionRecyclerAdapter.
            int sectionPosition = Integer.MIN_VALUE;
            Object data = null;
            // Nested RecyclerView or ViewPager hits are resolved only if a listener asks via
            // chekForHasAdapterView; otherwise data comes from the outer adapter.
            if ((null != singleTapUpListener && singleTapUpListener.chekForHasAdapterView()) || (null != longPressListener && longPressListener.chekForHasAdapterView())) {
                if (hasAdapterViewAndClicked) {
                    isInner = true;
                    if (adapterView instanceof ViewPager) {
                        ViewPager viewPager = (ViewPager) adapterView;
                        sectionPosition = viewPager.getCurrentItem();

                        PagerAdapter pagerAdapter = viewPager.getAdapter();
                        if (pagerAdapter instanceof BasePagerAdapter) {
                            data = ((BasePagerAdapter) pagerAdapter).getItemData(sectionPosition);
                        }
                    } else if (adapterView instanceof RecyclerView) {
                        RecyclerView innerRecyclerView = (RecyclerView) adapterView;
                        View childViewUnder = innerRecyclerView.findChildViewUnder(clickedX - adapterView.getX(), clickedY - adapterView.getY());
                        if (null != childViewUnder) {
                            sectionPosition = innerRecyclerView.getChildAdapterPosition(childViewUnder);
                            if (RecyclerView.NO_POSITION != sectionPosition) {
                                RecyclerView.Adapter innerAdapter = innerRecyclerView.getAdapter();
                                if (innerAdapter instanceof BaseJsonRecyclerAdapter) {
                                    data = ((BaseJsonRecyclerAdapter) innerAdapter).getItemData(sectionPosition);
                                }
                            }
                        }
                    }
                } else {
                    data = getItemData(recyclerView, position);
                }
            } else {
                data = getItemData(recyclerView, position);
            }

            Section section = null;
            int sectionOffset = 0;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof BaseSectionRecyclerAdapter) {
                BaseSectionRecyclerAdapter baseSectionRecyclerAdapter = (BaseSectionRecyclerAdapter) adapter;

                Iterator iterator = baseSectionRecyclerAdapter.getOrderedSections().iterator();

                // Walks non-empty sections in order, subtracting each size from itemIndex until it
                // goes negative; sectionOffset then counts the items before the found section.
                // Example: sizes 3 and 5, position 4: after the first, offset 3 and index 1; after
                // the second, offset 8 and index -4, so the second section is chosen, the offset
                // drops back to 3 and sectionPosition becomes 4 - 3 = 1. Past every section,
                // section stays null.
                int itemIndex = position;
                while (iterator.hasNext()) {
                    Section s_ = (Section) iterator.next();

                    AbstractCollection list = baseSectionRecyclerAdapter.getSectionData(s_);
                    if (null != list && !list.isEmpty()) {

                        sectionOffset += list.size();
                        itemIndex -= list.size();

                        if (itemIndex < 0) {
                            section = s_;
                            sectionOffset -= list.size();
                            break;
                        }
                    }
                }

                // An inner hit keeps the position taken from the nested view; otherwise it is the
                // index within the found section.
                if (!isInner) {
                    sectionPosition = position - sectionOffset;
                }
            }


            // Single-tap and long-press callbacks need a non-null section, so they run only with a
            // BaseSectionRecyclerAdapter whose non-empty sections cover the position, and only if
            // the listener and that section both enable the gesture.
            switch (lastGestureDetectedEvent) {
                case EVENT_ON_SINGLE_TAP_UP:
                case EVENT_ON_SINGLE_TAP_UP_CONFIRMED:
                    if (null != singleTapUpListener) {
                        // Seçili viewlar tekrardan çizdiriliyor.
                        RecyclerView.Adapter currentAdapter = recyclerView.getAdapter();
                        if (currentAdapter instanceof BaseSelectionRecyclerAdapter) {
                            BaseSelectionRecyclerAdapter selectionRecyclerAdapter = (BaseSelectionRecyclerAdapter) currentAdapter;
                            // Selection moves on any single tap while a single-tap listener is
                            // set, even if the callback below is skipped; the old and new rows are
                            // both notified so each redraws in its new state.
                            if (selectionRecyclerAdapter.isSelectionEnabled()) {
                                int oldPosition = selectionRecyclerAdapter.getSelectedPosition();
                                selectionRecyclerAdapter.setSelectedPosition(position);
                                if (oldPosition != RecyclerView.NO_POSITION) {
                                    selectionRecyclerAdapter.notifyItemChanged(oldPosition);
                                }
                                selectionRecyclerAdapter.notifyItemChanged(position);
                            }
                        }

                        if (singleTapUpListener.isSingleTapEnabled() && null != section && section.isSingleTapEnabled()) {
                            singleTapUpListener.onSingleTapUp(position, isInner, section, sectionPosition, data);
                        }
                    }

                    break;

                // Double taps go through the resolution above but run no callback.
                case EVENT_ON_DOUBLE_TAP_UP:
                    break;

                case EVENT_ON_LONG_PRESS:
                    if (null != longPressListener && longPressListener.isLongPressEnabled() && null != section && section.isLongPressEnabled()) {
                        longPressListener.onLongPress(position, isInner, section, sectionPosition, data);
                    }
                    break;
            }
        }
    }

    //region GETTERS - SETTERS
    public DoubleTapUpListener getDoubleTapUpListener() {
        return null;
    }

    public LongPressListener getLongPressListener() {
        return longPressListener;
    }

    public SingleTapUpListener getSingleTapUpListener() {
        return singleTapUpListener;
    }

    public void setDoubleTapUpListener(DoubleTapUpListener doubleTapUpListener) {

    }

    public void setLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public void setSingleTapUpListener(SingleTapUpListener singleTapUpListener) {
        this.singleTapUpListener = singleTapUpListener;
    }
    //endregion

    /**
     * Recursive metot. Eğer altta viewgroup arar, içerisindekilerde, içerisindeki viewgrouplarda bulacak şekilde recursive caller olarak çağırır.
     * @param viewGroup işlem yapılacalar viewgroup.
     * @param clickedX tıklanan x koordinatı.
     * @param clickedY tıklanan y koordinatı.
     * @param allChildren return değer uygun view altına collection.
     */
    public void getViewHierarchyUnderChild(ViewGroup viewGroup, float clickedX, float clickedY, List<View> allChildren) {

        int[] childLocationOnScreen = new int[2];
        int childCount = viewGroup.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);

            // Get the child's location on screen
            child.getLocationOnScreen(childLocationOnScreen);

            // Compute the child's bounds, taking the top left position from the int array
            int childLeftPosition = childLocationOnScreen[0];
            int childRightPosition = childLeftPosition + child.getWidth();
            int childTopPosition = childLocationOnScreen[1];
            int childBottomPosition = childTopPosition + child.getHeight();

            // Inserting at index 0 puts later hits first; a descendant is added after its parent,
            // so item > layout > button yields [button, layout]. isShown also requires every
            // ancestor to be visible.
            if (child.isShown() && clickedX >= childLeftPosition && clickedX <= childRightPosition &&
                    clickedY >= childTopPosition && clickedY <= childBottomPosition) {
                // The point was within the bounds for this child, add it to the potentially clicked child Views
                allChildren.add(0, child);
            }

            // If this child is a ViewGroup, search its child Views too
            if (child instanceof ViewGroup) {
                // Recurses into every ViewGroup child, hit or not, so a descendant lying outside
                // its parent's bounds can still match.
                getViewHierarchyUnderChild((ViewGroup) child, clickedX, clickedY, allChildren);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (null != view) {
            int position = recyclerView.getChildAdapterPosition(view);
            boolean isChildPreDefined = false;
            if (position != RecyclerView.NO_POSITION) {
                isChildPreDefined = isChildPreDefinedView(recyclerView, position);
            }

            // Touches on pre-defined views or on items without an adapter position never reach the
            // detector, so they produce no gestures.
            if (position != RecyclerView.NO_POSITION && !isChildPreDefined) {
                gestureDetector.onTouchEvent(e);
            }

            // Lifting the finger cancels a pending long press, but only when the up lands over an
            // item; an up over empty space leaves the timer running.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                disposeLongPressTimer();
            }
        }

        // Never claims the gesture, so scrolling and the items' own click handling continue, and
        // RecyclerView never routes events to onTouchEvent below.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        // Do Nothing
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Do Nothing
    }

    public interface DoubleTapUpListener {

    }

    /**
     * Returning true from chekForHasAdapterView makes triggerListener resolve touches inside a
     * nested RecyclerView or ViewPager; isInner then says that sectionPosition and data come from
     * that nested view.
     */
    public interface LongPressListener {
        boolean chekForHasAdapterView();

        boolean isLongPressEnabled();

        void onLongPress(int position, boolean isInner, Section section, int sectionPosition, Object data);

    }

    public interface SingleTapUpListener {
        boolean chekForHasAdapterView();

        boolean isSingleTapEnabled();

        void onSingleTapUp(int position, boolean isInner, Section section, int sectionPosition, Object data);
    }
}

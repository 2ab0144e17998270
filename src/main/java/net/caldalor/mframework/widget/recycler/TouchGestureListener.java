/*
 * Turns GestureDetector callbacks into processor events. Double and single taps set
 * lastGestureDetectedEvent and fire the processor's listener at once unless the deepest view under
 * the finger is a button, while long presses are deferred through the processor's shared Timer and
 * a LongPressTask.
 */
package net.caldalor.mframework.widget.recycler;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Timer;

public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RecyclerTouchProcessor processor;
    public final RecyclerView recyclerView;

    public TouchGestureListener(RecyclerTouchProcessor processor, RecyclerView recyclerView) {
        this.processor = processor;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Only Button blocks a double tap here; ImageButton isn't a Button subclass, so it does
        // not.
        View childUnder = processor.findChildView(processor, recyclerView, e, true);
        boolean isDoubleTapAllowed = !(childUnder instanceof Button);
        if (isDoubleTapAllowed) {
            processor.setLastGestureDetectedEvent(processor, RecyclerTouchProcessor.EVENT_ON_DOUBLE_TAP_UP);
            RecyclerTouchProcessor.fireListener(processor, recyclerView, e);
        }
        return isDoubleTapAllowed;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        // Schedules on the processor's single Timer, creating it if absent; the task fires after
        // LONG_PRESS_DELAY unless an ACTION_UP over an item cancels the timer first.
        if (processor.getLongPressListener() != null && !processor.testChildPreDefinedView(processor, recyclerView, e)) {
            if (processor.getLongPressTimer(processor) == null) {
                processor.setLongPressTimer(processor, new Timer());
            }
            processor.getLongPressTimer(processor).schedule(new LongPressTask(this, e), RecyclerTouchProcessor.LONG_PRESS_DELAY);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Runs only after the double-tap timeout passes without a second tap; taps on a Button or
        // ImageButton are left to that button.
        View childUnder = RecyclerTouchProcessor.findChildView(processor, recyclerView, e, true);
        boolean isSingleTapAllowed = true;
        if (childUnder instanceof Button || childUnder instanceof ImageButton) {
            isSingleTapAllowed = false;
        }

        if (isSingleTapAllowed) {
            processor.setLastGestureDetectedEvent(processor, RecyclerTouchProcessor.EVENT_ON_SINGLE_TAP_UP_CONFIRMED);
            processor.fireListener(processor, recyclerView, e);
        }

        return isSingleTapAllowed;
    }
}

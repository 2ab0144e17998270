package net.caldalor.mframework.widget.recycler;

import android.view.MotionEvent;

import java.util.TimerTask;

/**
 * Fires the long-press listener once the timer delay ends. run() executes on the Timer's
 * background thread and posts the listener call to the list, so it runs on the main thread.
 */
public class LongPressTask extends TimerTask {
    private final TouchGestureListener touchGestureListener;
    private final MotionEvent event;

    public LongPressTask(TouchGestureListener touchGestureListener, MotionEvent event) {
        this.touchGestureListener = touchGestureListener;
        this.event = event;
    }

    @Override
    public void run() {
        touchGestureListener.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ((TouchGestureListener) touchGestureListener).processor.setLastGestureDetectedEvent(((TouchGestureListener) touchGestureListener).processor, RecyclerTouchProcessor.EVENT_ON_LONG_PRESS);
                ((TouchGestureListener) touchGestureListener).processor.fireListener(((TouchGestureListener) touchGestureListener).processor, ((TouchGestureListener) touchGestureListener).recyclerView, event);
            }
        });
    }
}

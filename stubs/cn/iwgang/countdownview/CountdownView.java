/*
 * Stand-in for CountdownView (cn.iwgang.countdownview, a countdown text view no registry serves): it shows the time
 * left as HH:MM:SS, ticking each second, and tells its end listener when it reaches zero. It keeps the member names
 * as the app calls them: f = start counting down from the given milliseconds.
 */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView countdownView);
    }

    private OnCountdownEndListener endListener;
    private long endTime;
    private final Runnable tick = this::tick;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    /** Starts counting down from millis; zero or less shows 00:00:00 and ends at once. */
    public void f(long millis) {
        removeCallbacks(tick);
        endTime = SystemClock.uptimeMillis() + Math.max(0, millis);
        tick();
    }

    private void tick() {
        long left = Math.max(0, endTime - SystemClock.uptimeMillis());
        long seconds = (left + 999) / 1000;
        setText(String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        if (left > 0) {
            postDelayed(tick, Math.min(1000, left));
        } else if (endListener != null) {
            endListener.onEnd(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}

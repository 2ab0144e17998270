/*
 * Stand-in for the AdMost SDK's banner (see admost/sdk/base/AdMost.java). A load gets no fill: the listener is told
 * onFail with the no-fill code on the main thread, and the view stays empty.
 */
package admost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import admost.sdk.listener.AdMostViewListener;

public class AdMostView {

    private static final int NO_FILL = 400;
    /** The view status while no ad is in the view; only a filled load would change it. */
    private static final int NO_AD = 0;

    private final AdMostViewListener listener;
    private final FrameLayout view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean loading;
    private boolean paused;
    private boolean loadWhenResumed;
    private boolean destroyed;

    public AdMostView(Activity activity, String zoneId, int size, AdMostViewListener listener) {
        this.listener = listener;
        this.view = new FrameLayout(activity);
    }

    public void load() {
        if (destroyed) {
            return;
        }
        if (paused) {
            loadWhenResumed = true;
            return;
        }
        loading = true;
        handler.post(() -> {
            loading = false;
            listener.onFail(NO_FILL);
        });
    }

    public int getViewStatus() {
        return NO_AD;
    }

    public View getView() {
        return view;
    }

    public boolean isLoading() {
        return loading;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (loadWhenResumed) {
            loadWhenResumed = false;
            load();
        }
    }

    public void destroy() {
        destroyed = true;
        loading = false;
        handler.removeCallbacksAndMessages(null);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

/*
 * Stand-in for the CookieBar2 library (a message bar shown over an activity; no registry serves it). It keeps the
 * builder's member names as the app calls them: g = title, c = background colour, e = icon, f = message,
 * b = gravity, h = show. The bar is a plain view (white text, as the library's default) added to the activity's
 * content and removed after its duration.
 */
package org.aviran.cookiebar2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CookieBar {

    private final Activity activity;
    private String title;
    private String message;
    private int backgroundColorRes;
    private int iconRes;
    private long duration = 2000L;
    private int gravity = Gravity.TOP;

    private CookieBar(Activity activity) {
        this.activity = activity;
    }

    public static CookieBar build(Activity activity) {
        return new CookieBar(activity);
    }

    public CookieBar g(String title) {
        this.title = title;
        return this;
    }

    public CookieBar c(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
        return this;
    }

    public CookieBar e(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public CookieBar f(String message) {
        this.message = message;
        return this;
    }

    public CookieBar setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public CookieBar b(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void h() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        if (backgroundColorRes != 0) {
            bar.setBackgroundResource(backgroundColorRes);
        }
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            if (iconRes != 0) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            }
            bar.addView(titleView);
        }
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextColor(Color.WHITE);
        bar.addView(messageView);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        bar.postDelayed(() -> content.removeView(bar), duration);
    }
}

/*
 * Small helpers for a media player screen: a clamped download percentage, "mm:ss" time text, and
 * system UI flags chosen by the device's SDK level.
 */
package app.files;

import android.os.Build;
import android.view.View;

public abstract class PlayerUtils {
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * The result is clamped to 0..100. For example, 50 of 200 gives 0.25 * 100 = 25, a total of 0
     * gives 0, and 300 of 200 gives 100.
     */
    public static int percent(long downloaded, long total) {
        return Math.min(Math.max(0,total > 0 ? (int) ((downloaded * 1.0 / total) * 100) : 0),100);
    }
    public static String formatTime(long millis) {
        StringBuilder duration = new StringBuilder();
        // total minutes, not limited to the current hour
        long minutes = (millis / (1000 * 60));
        // Seconds within the current minute. For example, 125000 ms gives 2 minutes and 5 seconds,
        // so "02:05". Minutes are not capped at 59, so 3700000 ms gives "61:40".
        long seconds = ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (minutes >= 10) {
            duration.append(minutes);
        }
        else if (minutes > 0) {
            duration.append(0).append(minutes);
        }
        else {
            duration.append(0).append(0);
        }
        duration.append(":");
        if (seconds >= 10) {
            duration.append(seconds);
        }
        else if (seconds > 0){
            duration.append(0).append(seconds);
        }
        else {
            duration.append(0).append(0);
        }

        return duration.toString();
    }


    /**
     * A null view is ignored. Passing true resets the flags to visible bars, and false hides the
     * bars using the strongest flags the SDK level supports.
     */
    public static void setImmersive(View view, boolean immersive){
        if(null == view)
            return;
        if(immersive)
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        else{
            // API 19 and later hide the navigation and status bars with a stable layout. Levels 16
            // to 18 use fullscreen plus low profile, and older levels only dim with low profile.
            if (sdkVersion >= 19)
                view.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
            else if (sdkVersion >= 16)
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            else
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
}

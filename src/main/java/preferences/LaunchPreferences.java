package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's persistent key/value store (selected team, followed matches, votes, counters, …). */
public final class LaunchPreferences {

    private static final String FILE_NAME = "launch_preferences";

    private static LaunchPreferences instance;

    private final Context context;

    private LaunchPreferences(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new LaunchPreferences(context);
    }

    public static LaunchPreferences getInstance() {
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /** Stores the value; mode is the Context mode the preferences file is opened with. */
    public void putString(String key, String value, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, mode);
        preferences.edit().putString(key, value).apply();
    }
}

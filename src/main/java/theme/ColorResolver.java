package theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Resolves the app's colours and drawables by resource id or by resource name. */
public final class ColorResolver {

    private static ColorResolver instance;

    private final Context context;

    private ColorResolver(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new ColorResolver(context);
    }

    public static ColorResolver getInstance() {
        return instance;
    }

    public int getColor(int resId, Resources.Theme theme) {
        return context.getResources().getColor(resId, theme);
    }

    /** The colour resource with this name; 0 (transparent) when there is none. */
    public int getColor(String name) {
        int resId = identifier(name, "color");
        return resId == 0 ? 0 : getColor(resId, null);
    }

    public Drawable getDrawable(int resId, Resources.Theme theme) {
        return context.getResources().getDrawable(resId, theme);
    }

    /** The drawable resource with this name; null when there is none. */
    public Drawable getDrawable(String name) {
        int resId = identifier(name, "drawable");
        return resId == 0 ? null : getDrawable(resId, null);
    }

    private int identifier(String name, String type) {
        return name == null || name.isEmpty() ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

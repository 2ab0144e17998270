package config;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import model.ItemList;
import model.ItemWrapper;

/**
 * Serves the app's configuration resources as the JSON model: a raw resource or a string holding JSON text, or a
 * string array whose items are JSON (or plain text). Each read parses afresh, so callers may change what they get.
 */
public final class AppConfigStore {

    private static AppConfigStore instance;

    private final Context context;

    private AppConfigStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new AppConfigStore(context);
    }

    public static AppConfigStore getInstance() {
        return instance;
    }

    /** The parsed configuration of a raw, string or array resource; null when it has none. */
    public Object getValue(int resId) {
        Resources resources = context.getResources();
        switch (resources.getResourceTypeName(resId)) {
            case "raw":
                return ItemWrapper.parse(readRawResource(resId));
            case "string":
                return ItemWrapper.parse(resources.getString(resId));
            case "array":
                ItemList items = new ItemList();
                for (String item : resources.getStringArray(resId)) {
                    Object parsed = ItemWrapper.parse(item);
                    items.add(parsed == null ? item : parsed);
                }
                return items;
            default:
                return null;
        }
    }

    /** The configuration of the raw, string or array resource with this name; null when there is none. */
    public Object getValue(String name) {
        for (String type : new String[]{"raw", "string", "array"}) {
            int resId = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (resId != 0) {
                return getValue(resId);
            }
        }
        return null;
    }

    /** The text of a raw resource. */
    public String readRawResource(int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}

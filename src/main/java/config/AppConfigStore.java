package config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import data.DataMap;
import model.ItemList;
import model.ItemWrapper;

/**
 * Serves the app's configuration resources as the JSON model: a raw resource or a string holding JSON text, a
 * string array whose items are JSON (or plain text), or an xml resource whose elements are the model (an element of
 * {@code <item>} children is a list, one of other children a map keyed by their names, and a leaf its text). Each read
 * parses afresh, so callers may change what they get.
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

    /** The parsed configuration of a raw, string, array or xml resource; null when it has none. */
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
            case "xml":
                try (XmlResourceParser parser = resources.getXml(resId)) {
                    while (parser.next() != XmlPullParser.START_TAG) {
                        // skip to the root element
                    }
                    return readElement(parser);
                } catch (XmlPullParserException | IOException e) {
                    return null;
                }
            default:
                return null;
        }
    }

    /** The configuration of the raw, string, array or xml resource with this name; null when there is none. */
    public Object getValue(String name) {
        for (String type : new String[]{"raw", "string", "array", "xml"}) {
            int resId = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (resId != 0) {
                return getValue(resId);
            }
        }
        return null;
    }

    /** Reads the element the parser is on, up to its end tag. */
    private static Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        ItemList items = new ItemList();
        DataMap<String, Object> fields = new DataMap<>();
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                Object value = readElement(parser);
                if (name.equals("item")) {
                    items.add(value);
                } else {
                    fields.put(name, value);
                }
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (!items.isEmpty() || (fields.isEmpty() && parser.getName().equals("list"))) {
            return items;
        }
        return fields.isEmpty() ? text.toString().trim() : fields;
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

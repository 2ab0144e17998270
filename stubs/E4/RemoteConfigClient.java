/*
 * Stand-in for Firebase Remote Config's client (the real one needs Google Play services and Firebase's servers).
 * It answers from the defaults resource the app sets; fetching finds nothing newer, so activating changes nothing.
 */
package E4;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigClient {

    private static RemoteConfigClient instance;

    private final Map<String, String> defaults = new HashMap<>();
    private RemoteConfigSettings settings;

    private RemoteConfigClient() {
    }

    public static synchronized RemoteConfigClient getInstance() {
        if (instance == null) {
            instance = new RemoteConfigClient();
        }
        return instance;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Reads a defaults xml resource: {@code <defaultsMap><entry><key/><value/></entry>…</defaultsMap>}. */
    public void setDefaults(int xmlResId) {
        try (XmlResourceParser parser = applicationContext().getResources().getXml(xmlResId)) {
            String key = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable remote config defaults " + xmlResId, e);
        }
    }

    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public RemoteConfigParameter getValue(String key) {
        return new RemoteConfigParameter(defaults.get(key));
    }

    private static Context applicationContext() throws ReflectiveOperationException {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}

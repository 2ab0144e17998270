package net.caldalor.maksapp.helpers;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * A screen the menu opens sends one screen view to each Google Analytics tracker the app configures and one to
 * Firebase, named by the menu config; a tap sends its event once to each.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** What the analytics stand-ins have logged since the last call, sorted. */
    static List<String> hits() {
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("GoogleAnalytics") || item.tag.equals("FirebaseAnalytics")) {
                hits.add(item.tag + " " + item.msg);
            }
        }
        ShadowLog.clear();
        hits.sort(null);
        return hits;
    }

    @Test
    public void aScreenViewAndATapAreRecordedOnce() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            launcher.launch("maksapp://menu/transfer_room");
            assertEquals(List.of(
                    "FirebaseAnalytics view_item Bundle[{item_name=Transfer Odası}]",
                    "GoogleAnalytics " + R.xml.global_tracker + " Transfer Odası {t=screenview}",
                    "GoogleAnalytics " + R.xml.app_tracker + " Transfer Odası {t=screenview}"), hits());

            // The tap's event, then the settings dialog it opens, which is a screen of its own.
            launcher.tap("drawer_header_settings_button");
            assertEquals(List.of(
                    "FirebaseAnalytics ButtonTouch_AppMenuHeader Bundle[{item_name=Settings, item_category=AppMenuHeader}]",
                    "FirebaseAnalytics view_item Bundle[{item_name=Ayarlar}]",
                    "GoogleAnalytics " + R.xml.global_tracker + " Ayarlar {t=screenview}",
                    "GoogleAnalytics " + R.xml.global_tracker + " Transfer Odası {t=event, ea=ButtonTouch_AppMenuHeader, ec=Settings}",
                    "GoogleAnalytics " + R.xml.app_tracker + " Ayarlar {t=screenview}",
                    "GoogleAnalytics " + R.xml.app_tracker + " Transfer Odası {t=event, ea=ButtonTouch_AppMenuHeader, ec=Settings}"), hits());
        } finally {
            launcher.close();
        }
    }
}

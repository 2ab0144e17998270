package net.caldalor.maksapp.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import com.obsalio.Obsalio;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import preferences.LaunchPreferences;

/**
 * The drawer header's settings: the notification toggles of R.string.settings, kept in the preferences and sent to the
 * push service as the user's attributes; the news and team-match toggles follow the master toggle.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private AppLauncher launcher;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
        launcher.launch(null);
    }

    @After
    public void tearDown() {
        launcher.close();
    }

    private RecyclerView openSettings() {
        assertTrue(launcher.tap("drawer_header_settings_button"));
        return ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
    }

    /** The switch of the toggle row with this text. */
    private static Switch toggle(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            if (title != null && text.equals(title.getText().toString()) && row.findViewById(R.id.toggle) != null) {
                return row.findViewById(R.id.toggle);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static Object sentAttribute(String key) {
        Map<String, Object> attributes = ReflectionHelpers.getStaticField(Obsalio.class, "userAttributes");
        return attributes.get(key);
    }

    @Test
    public void aToggleIsKeptAndSent() {
        RecyclerView list = openSettings();
        assertTrue(toggle(list, "Son dakika haberleri").isChecked());

        toggle(list, "Son dakika haberleri").performClick();

        assertEquals("false", LaunchPreferences.getInstance().getString("pref_general_news_fcm", null));
        assertEquals("false", sentAttribute("pca"));
        ShadowDialog.getLatestDialog().findViewById(R.id.close_button).performClick();
        launcher.settle();
        assertFalse(toggle(openSettings(), "Son dakika haberleri").isChecked());
    }

    @Test
    public void theMasterToggleEnablesTheOthers() {
        RecyclerView list = openSettings();
        assertTrue(toggle(list, "Takımımın maçları").isEnabled());

        toggle(list, "Bildirimler").performClick();
        launcher.settle();

        assertEquals("false", sentAttribute("pcb"));
        assertFalse(toggle(list, "Takımımın maçları").isEnabled());
        assertFalse(toggle(list, "Son dakika haberleri").isEnabled());
        assertTrue(toggle(list, "Takımımın maçları").isChecked());
    }
}

package net.caldalor.maksapp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The code reads some resources by literal id; the build must give them exactly those ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void literalIdsReachTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("remote_config_defaults", res.getResourceEntryName(2132148231));
        assertEquals("custom_progress", res.getResourceEntryName(2131558561));
        assertEquals(R.string.deeplink_scheme, 2131951812);
    }
}

package net.caldalor.maksapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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
    public void literalIdsReachTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("remote_config_defaults", res.getResourceEntryName(2132148231));
        assertEquals(R.string.deeplink_scheme, 2131951812);
        try (InputStream in = res.openRawResource(2131886087)) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"api_list\""));
        }
    }
}

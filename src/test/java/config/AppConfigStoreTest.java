package config;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import data.DataMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigStoreTest {

    @Test
    public void loadsARawJsonConfigByItsLiteralIdAndByName() {
        AppConfigStore.init(RuntimeEnvironment.getApplication());
        DataMap byId = (DataMap) AppConfigStore.getInstance().getValue(2131886087);
        assertTrue(byId.containsKey("api_list"));
        assertTrue(((DataMap) AppConfigStore.getInstance().getValue("api_config")).containsKey("generic"));
    }
}

package net.caldalor.mframework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;
import net.caldalor.maksapp.R;
import net.caldalor.mframework.base.activity.BaseActivity;
import net.caldalor.mframework.base.fragment.BaseParameterFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The lifecycle rules of the framework's activity and fragment chains. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseChainTest {

    static final List<String> events = new ArrayList<>();

    public static class ScreenActivity extends BaseActivity {
        boolean viewsFoundBeforeOnCreateBody;

        @Override public int getContentViewResId() { return R.layout.custom_progress; }
        @Override public void makeContentViewConnections() { events.add("connections"); }
        @Override public void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            viewsFoundBeforeOnCreateBody = findViewById(R.id.thumb) != null && events.contains("connections");
        }
        @Override public void addActivityPersistantListeners() { events.add("addPersistent"); }
        @Override public void removeActivityPersistantListeners() { events.add("removePersistent"); }
        @Override public void addActivityTemporaryListeners() { events.add("addTemporary"); }
        @Override public void removeActivityTemporaryListeners() { events.add("removeTemporary"); }
    }

    public static class PageFragment extends BaseParameterFragment {
        @Override public int getContentViewResId() { return R.layout.custom_progress; }
        @Override public void makeContentViewConnections() { events.add("page connections " + (getView().findViewById(R.id.thumb) != null)); }
        @Override public void parametersChanged(Object parameters) { events.add("page parameters " + parameters); }
        @Override public void fragmentTransactionShow(boolean isFromCache) { super.fragmentTransactionShow(isFromCache); events.add("page shown " + isFromCache); }
        @Override public void fragmentTransactionHide() { events.add("page hidden"); }
    }

    public static class OtherFragment extends BaseParameterFragment {
    }

    @Test
    public void activityMakesItsViewsBeforeItsBodyAndPairsItsListeners() {
        events.clear();
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        assertTrue(controller.get().viewsFoundBeforeOnCreateBody);
        assertEquals(List.of("connections", "addPersistent", "addTemporary"), events);
        controller.pause().stop().destroy();
        assertEquals(List.of("connections", "addPersistent", "addTemporary", "removeTemporary", "removePersistent"), events);
    }

    @Test
    public void aFragmentIsShownFreshOnceThenFromCache() {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        events.clear();
        activity.changeFragmentByHideAndShow(PageFragment.class, "news", android.R.id.content);
        assertEquals(List.of("page connections true", "page parameters news", "page shown false"), events);
        PageFragment page = (PageFragment) activity.getCurrentFragment(android.R.id.content);
        assertFalse(page.isFromCache());

        events.clear();
        activity.changeFragmentByHideAndShow(OtherFragment.class, null, android.R.id.content);
        activity.changeFragmentByHideAndShow(PageFragment.class, "news", android.R.id.content);
        assertEquals(List.of("page hidden", "page shown true"), events);
        assertTrue(page.isFromCache());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PageFragment.class.toString()));

        events.clear();
        activity.changeFragmentByHideAndShow(OtherFragment.class, null, android.R.id.content);
        activity.changeFragmentByHideAndShow(PageFragment.class, "videos", android.R.id.content);
        assertEquals(List.of("page hidden", "page parameters videos", "page shown true"), events);
    }
}

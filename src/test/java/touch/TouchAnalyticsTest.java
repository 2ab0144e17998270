package touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import analytics.AnalyticsClickListener;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.caldalor.maksapp.helpers.AnalyticsHelper;
import net.caldalor.maksapp.manager.AnalyticsManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import section.Section;

/** Row taps and button clicks log their analytics event first, then run the screen's action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouchAnalyticsTest {

    final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsHelper.instance = null;
        AnalyticsManager.instance = null;
        AnalyticsHelper.initialize(context);
        AnalyticsManager.initialize(context, Map.of(1, 7));
    }

    /** What the two analytics stand-ins have logged so far. */
    static List<String> logged() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("FirebaseAnalytics") || item.tag.equals("GoogleAnalytics")) {
                lines.add(item.tag + " " + item.msg);
            }
        }
        return lines;
    }

    /** An event hit of tracker 7 with that category and action. */
    static void assertGaEvent(String hit, String category, String action) {
        assertTrue(hit, hit.startsWith("GoogleAnalytics 7 ") && hit.contains("t=event")
                && hit.contains("ec=" + category) && hit.contains("ea=" + action));
    }

    static Bundle bundle(String itemName) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemName);
        return bundle;
    }

    class NewsTap extends BaseItemTouchListener {
        @Override public String getEventName(int p, boolean i, Section s, int sp, Object d) { return "RecyclerViewTouch_News"; }
        @Override public String getItemName(int p, boolean i, Section s, int sp, Object d) { return String.valueOf(sp); }
        @Override public Bundle getBundle(int p, boolean i, Section s, int sp, Object d) { return bundle(String.valueOf(sp)); }
        @Override public void onSingleTapUp(int p, boolean i, Section s, int sp, Object d) {
            super.onSingleTapUp(p, i, s, sp, d);
            seen.add("opened " + d + " after " + logged().size() + " hits");
        }
    }

    class SpinClick extends AnalyticsClickListener {
        @Override public String getEventName(View view) { return "ButtonTouch_LuckyWheel"; }
        @Override public String getItemName(View view) { return "Spin"; }
        @Override public Bundle getAnalyticsBundle(View view) { return null; }
        @Override public void onClick(View view) {
            super.onClick(view);
            seen.add("spun after " + logged().size() + " hits");
        }
    }

    @Test
    public void aRowTapIsLoggedToBothTrackersBeforeTheRowOpens() {
        new NewsTap().onSingleTapUp(5, false, null, 3, "news/42");
        List<String> hits = logged();
        assertEquals(2, hits.size());
        assertEquals("FirebaseAnalytics RecyclerViewTouch_News Bundle[{item_name=3}]", hits.get(0));
        assertGaEvent(hits.get(1), "3", "RecyclerViewTouch_News");
        assertEquals(List.of("opened news/42 after 2 hits"), seen);
    }

    @Test
    public void aClickWithoutBundleGoesOnlyToGoogleAnalyticsBeforeItsAction() {
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new SpinClick());
        button.performClick();
        List<String> hits = logged();
        assertEquals(1, hits.size());
        assertGaEvent(hits.get(0), "Spin", "ButtonTouch_LuckyWheel");
        assertEquals(List.of("spun after 1 hits"), seen);
    }
}

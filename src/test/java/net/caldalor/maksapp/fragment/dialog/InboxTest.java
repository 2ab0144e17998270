package net.caldalor.maksapp.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.detail.NewsDetailActivityV2;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The drawer header's inbox lists the pushes the device received today; a row opens the push's link. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the pushes stay in the SDK's inbox: the empty case runs first
public class InboxTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private AppLauncher launcher;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
    }

    @After
    public void tearDown() {
        launcher.close();
    }

    /** Opens the inbox from the drawer header and returns its list. */
    private RecyclerView openInbox() {
        launcher.launch(null);
        assertTrue(launcher.tap("drawer_header_inbox_button"));
        return ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
    }

    @Test
    public void anInboxItemOpensItsLink() {
        launcher.push("Derbide kazanan belli oldu", "https://www.sportsnews.example/haber/SXNH1001SXQ", System.currentTimeMillis());
        RecyclerView inbox = openInbox();

        assertTrue(launcher.visibleTexts().contains("Derbide kazanan belli oldu"));
        launcher.tapRow(inbox, 0);

        NewsDetailActivityV2 detail = (NewsDetailActivityV2) launcher.current();
        assertEquals("1001", detail.getContentDetail().content);
    }

    @Test
    public void onlyTodaysPushesAreListed() {
        long now = System.currentTimeMillis();
        launcher.push("Dünkü bildirim", "https://www.sportsnews.example/haber/SXNH1002SXQ", now - DAY);
        launcher.push("Bugünkü bildirim", "https://www.sportsnews.example/haber/SXNH1005SXQ", now);
        openInbox();

        List<String> texts = launcher.visibleTexts();
        assertTrue(texts.contains("Bugünkü bildirim"));
        assertFalse(texts.contains("Dünkü bildirim"));
        assertFalse(texts.contains("Bildirim yok"));
    }

    @Test
    public void anEmptyInboxSaysSo() {
        openInbox();

        assertTrue(launcher.visibleTexts().contains("Bildirim yok"));
    }

    /** A link outside the app's site and content goes to the browser. */
    @Test
    public void anItemLinkingElsewhereOpensTheBrowser() {
        String link = "https://www.other-site.example/duyuru";
        launcher.push("Duyuru", link, System.currentTimeMillis());
        launcher.tapRow(openInbox(), 0);

        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
    }
}

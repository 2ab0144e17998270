package net.caldalor.maksapp.activity.dedicated;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.activity.detail.NewsDetailActivityV2;
import net.caldalor.maksapp.activity.detail.VideoDetailActivity;
import net.caldalor.maksapp.fragment.front.tablayout.HomePageTabLayoutFragment;
import net.caldalor.mframework.helper.content.ContentHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import preferences.LaunchPreferences;

/**
 * What the platform hands the main screen: a push's notification opens the push's link, links to the site's hosts open
 * their content, other links (a menu link to no item too) leave the app on its home page; every 15th launch asks for
 * the notification permission.
 */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {

    private AppLauncher launcher;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
    }

    @After
    public void tearDown() {
        launcher.close();
    }

    @Test
    public void aPushWithALinkOpensItsScreen() {
        launcher.push("Derbide kazanan belli oldu", "maksapp://content/cu/SXNH1001SXQ", System.currentTimeMillis());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);

        launcher.launchWith(shadowOf(notification.contentIntent).getSavedIntent());

        NewsDetailActivityV2 detail = (NewsDetailActivityV2) launcher.current();
        assertEquals("1001", detail.getContentDetail().content);
    }

    /** An app link with a content and an ad part, in either order, opens the content, then the ad on top. */
    @Test
    public void aContentAndAdLinkOpensBoth() {
        ContainerActivity activity = launcher.launch("maksapp://content/cu/SXNH1001SXQ/adu/SXVD2001SXQ");

        Intent content = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivityV2.class.getName(), content.getComponent().getClassName());
        assertEquals("1001", ((ContentHelper.ContentDetail) content.getParcelableExtra("content_detail")).content);
        VideoDetailActivity ad = (VideoDetailActivity) launcher.current();
        assertEquals("2001", ad.getContentDetail().content);

        activity = launcher.launch("maksapp://content/adu/SXVD2001SXQ/cu/SXNH1001SXQ");
        content = shadowOf(activity).getNextStartedActivity();
        assertEquals("1001", ((ContentHelper.ContentDetail) content.getParcelableExtra("content_detail")).content);
        assertEquals("2001", ((VideoDetailActivity) launcher.current()).getContentDetail().content);
    }

    @Test
    public void aLinkToTheMobileSiteOpensItsContent() {
        launcher.launch("https://m.sportsnews.example/video/SXVD2001SXQ");

        VideoDetailActivity detail = (VideoDetailActivity) launcher.current();
        assertEquals("2001", detail.getContentDetail().content);
    }

    /** A link to another site, or an app link to no known content, opens nothing, not even the browser. */
    @Test
    public void unknownLinksLeaveTheAppOnItsHomePage() {
        ContainerActivity activity = launcher.launch("https://www.other-site.example/haber/SXNH1001SXQ");
        assertSame(activity, launcher.current());
        assertTrue(activity.getCurrentFragment(R.id.container_id) instanceof HomePageTabLayoutFragment);

        activity = launcher.launch("maksapp://content/cu/duyuru");
        assertSame(activity, launcher.current());
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
    }

    @Test
    public void aMenuLinkToNoItemOpensTheHomePage() throws Exception {
        ContainerActivity activity = launcher.launch("maksapp://menu/no_such_item");
        assertTrue(activity.getCurrentFragment(R.id.container_id) instanceof HomePageTabLayoutFragment);

        launcher.close();
        launcher = new AppLauncher();
        activity = launcher.launch("maksapp://menu");
        assertTrue(activity.getCurrentFragment(R.id.container_id) instanceof HomePageTabLayoutFragment);
    }

    @Test
    public void theNotificationPermissionIsAskedEvery15thLaunch() throws Exception {
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        LaunchPreferences.getInstance().putString(version, "14", 0);
        assertNull(shadowOf(launcher.launch(null)).getLastRequestedPermission());

        ContainerActivity fifteenth = launcher.launch(null);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(fifteenth).getLastRequestedPermission().requestedPermissions);
    }
}

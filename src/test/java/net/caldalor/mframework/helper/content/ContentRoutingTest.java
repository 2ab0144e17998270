package net.caldalor.mframework.helper.content;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import config.AppConfigStore;

/** Content links, as the backend and the screens write them, reach their detail screens through the routing config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentRoutingTest {

    private static final String DETAIL = "net.caldalor.maksapp.activity.detail.";

    @Before
    public void setUp() {
        AppConfigStore.init(RuntimeEnvironment.getApplication());
        ContentHelper.instance = null;
        ContentHelper.init(RuntimeEnvironment.getApplication(), 2131886148);
    }

    @Test
    public void contentLinksOpenTheirDetailScreenWithTheirId() {
        assertRoute("https://www.sportsnews.example/haber/SXNH12SXQ", "NewsDetailActivityV2", "12");
        assertRoute("https://www.sportsnews.example/haber/sxnh12sxq", "NewsDetailActivityV2", "12");
        assertRoute("https://www.sportsnews.example/video/SXVD3SXQ", "VideoDetailActivity", "3");
        assertRoute("https://www.sportsnews.example/mac/SXMC5008SXQ", "LiveCommentaryDetailActivity", "5008");
        assertRoute("https://www.sportsnews.example/iddaa/bulten/detay/SXBB41SXQ", "BetBulletinDetailActivity", "41");
        assertRoute("https://www.sports-news.example/iddaa/yazar/mac/detay/SXBM7SXQ", "BetWriterMatchDetailActivity", "7");
        assertRoute("SXWITR123456SXQ", "WhoIsThisWinnersActivity", "123456");
    }

    @Test
    public void otherLinksFallBackToTheBrowserOrTheInternalPage() {
        ContentHelper.ContentDetail external = ContentHelper.getInstance().detectContent("https://www.example.org/sayfa");
        assertEquals("Unknown_External", external.humanReadableValue);
        assertEquals(17, external.contentType);

        ContentHelper.ContentDetail internal = ContentHelper.getInstance().detectContent("https://www.example.org/sayfa?open_type=internal");
        assertEquals("Unknown_Internal", internal.humanReadableValue);
        assertEquals(DETAIL + "UnknownInternalDetailActivity", internal.className);
    }

    private static void assertRoute(String url, String activity, String id) {
        ContentHelper.ContentDetail detail = ContentHelper.getInstance().detectContent(url);
        assertEquals(DETAIL + activity, detail.className);
        assertEquals(id, detail.content);
        assertEquals(url, detail.sourceUrl);
    }
}

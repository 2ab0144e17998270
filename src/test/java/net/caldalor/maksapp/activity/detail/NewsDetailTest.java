package net.caldalor.maksapp.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dailymotion.player.android.sdk.PlayerView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.adapter.recycler.NewsDetailRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.view.holder.NewsDetailTagsRowHolder;
import net.caldalor.maksapp.helpers.ContentNavigator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** A news link opens the news detail: its text, body, tags, the related news the backend picks and its video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class NewsDetailTest {

    private AppLauncher launcher;
    private NewsDetailActivityV2 detail;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
    }

    @After
    public void tearDown() {
        launcher.close();
    }

    private RecyclerView open(String newsId) throws Exception {
        launcher.launch("https://www.sportsnews.example/haber/SXNH" + newsId + "SXQ");
        detail = (NewsDetailActivityV2) launcher.current();
        // The rows of the answers are drawn on the next frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return detail.findViewById(R.id.recycler_LoadMoreRecyclerView);
    }

    /** The row showing the news body. */
    private static WebView body(RecyclerView rows) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof WebView) {
                return (WebView) rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The values of the key in the rows of that type. */
    private static List<String> rows(RecyclerView rows, String type, String key) {
        NewsDetailRecyclerAdapter adapter = (NewsDetailRecyclerAdapter) rows.getAdapter();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (type.equals(JsonUtils.getString("ItemViewType", adapter.getItemData(i)))) {
                values.add(JsonUtils.getString(key, adapter.getItemData(i)));
            }
        }
        return values;
    }

    @Test
    public void aNewsLinkShowsTheNewsWithItsBodyTagsAndRelatedNews() throws Exception {
        RecyclerView rows = open("1001");

        List<String> texts = launcher.visibleTexts();
        assertTrue(texts.contains("Kartal SK derbide Aslanlar FK'yı 2-1 yendi"));
        assertTrue(texts.contains("Haber: Spor Servisi"));
        NewsDetailTagsRowHolder.NewsDetailTagsAdapter tags =
                (NewsDetailTagsRowHolder.NewsDetailTagsAdapter) ((RecyclerView) rows.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals("Kartal SK", JsonUtils.getString("tag", tags.getItemData(0)));
        assertEquals("Aslanlar FK", JsonUtils.getString("tag", tags.getItemData(1)));
        assertTrue(new String(Base64.decode(shadowOf(body(rows)).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8)
                .contains("Son dakika golüyle gelen galibiyet"));
        assertEquals(List.of("1002", "1023", "1005", "1009", "1007"), rows(rows, "related_news", "id"));
    }

    @Test
    public void theTextSizeButtonsZoomTheBodyInSteps() throws Exception {
        RecyclerView rows = open("1001");
        WebView body = body(rows);

        launcher.tap("fontSizeUpButton");
        assertEquals(120, body.getSettings().getTextZoom());
        launcher.tap("fontSizeDownButton");
        launcher.tap("fontSizeDownButton");
        assertEquals(83, body.getSettings().getTextZoom());
    }

    @Test
    public void theCommentsButtonOpensTheNewsComments() throws Exception {
        open("1005");

        launcher.tap("activity_news_detail_v2_fab_chat");

        CommentsActivity comments = (CommentsActivity) launcher.current();
        assertEquals("1005", comments.getIntent().getStringExtra(DetailActivity.CONTENT_ID_KEY));
    }

    /** Videos play on Wi-Fi only; the test device is on a mobile network. */
    private static void onWifi() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    @Test
    public void aNewsWithAVideoPlaysItAboveTheNewsUntilTheCloseButton() throws Exception {
        onWifi();
        open("1003");
        ViewGroup visual = detail.findViewById(R.id.activity_news_detail_v2_visual_container);
        View close = detail.findViewById(R.id.activity_news_detail_v2_visual_container_close_player);

        PlayerView player = (PlayerView) visual.getChildAt(visual.getChildCount() - 1);
        WebView page = (WebView) ((ViewGroup) player.getChildAt(0)).getChildAt(0);
        assertEquals("x8kspr1", Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("video"));
        assertEquals(View.GONE, close.getVisibility());
        // The close button shows once the player has told the video's time past two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, close.getVisibility());

        launcher.tap("activity_news_detail_v2_visual_container_close_player");

        assertFalse(visual.getChildAt(visual.getChildCount() - 1) instanceof PlayerView);
        assertEquals(View.GONE, close.getVisibility());
    }

    @Test
    public void theVideoOfANewsLeftBeforeItsPlayerIsReadyIsNotPlaced() throws Exception {
        onWifi();
        open("1001");

        // The news with the video is picked, then another one; each answer waits on the main thread.
        ContentNavigator.navigateToContent(detail, "https://www.sportsnews.example/haber/SXNH1003SXQ");
        Thread.sleep(1000);
        ContentNavigator.navigateToContent(detail, "https://www.sportsnews.example/haber/SXNH1001SXQ");
        Thread.sleep(1000);
        launcher.settle();

        ViewGroup visual = detail.findViewById(R.id.activity_news_detail_v2_visual_container);
        assertEquals(1, visual.getChildCount());
        assertTrue(launcher.visibleTexts().contains("Kartal SK derbide Aslanlar FK'yı 2-1 yendi"));
    }

    @Test
    public void onAMobileNetworkANewsWithAVideoShowsOnlyItsImage() throws Exception {
        open("1003");
        ViewGroup visual = detail.findViewById(R.id.activity_news_detail_v2_visual_container);

        assertEquals(1, visual.getChildCount());
        assertEquals(View.VISIBLE, visual.getChildAt(0).getVisibility());
    }
}

package net.caldalor.maksapp.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.adapter.recycler.NewsDetailRecyclerAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A news link opens the news detail: its text, body, tags and the related news the backend picks. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    private AppLauncher launcher;
    private NewsDetailActivity detail;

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
        detail = (NewsDetailActivity) launcher.current();
        return detail.viewPager.getChildAt(0).findViewById(R.id.recycler);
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
        assertTrue(texts.containsAll(List.of("Kartal SK", "Aslanlar FK")));
        assertTrue(shadowOf(body(rows)).getLastLoadData().data.contains("Son dakika golüyle gelen galibiyet"));
        assertEquals(List.of("1002", "1023", "1005", "1009", "1007"), rows(rows, "related_news", "id"));
    }

    @Test
    public void relatedNewsComeFromTheRecommendationEngineWhenTheNewsAsksForIt() throws Exception {
        RecyclerView rows = open("1023");

        assertEquals(List.of("1001", "1002", "1005", "1009", "1007"), rows(rows, "related_news", "id"));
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

        launcher.tap("readCommentsFab");

        CommentsActivity comments = (CommentsActivity) launcher.current();
        assertEquals("1005", comments.getIntent().getStringExtra(DetailActivity.CONTENT_ID_KEY));
    }
}

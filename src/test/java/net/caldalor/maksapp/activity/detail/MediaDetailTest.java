package net.caldalor.maksapp.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.widgets.simpledrawee.zoomable.ZoomableDraweeView;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gallery and video links open their detail screens with the backend's photos, video and related videos. */
@RunWith(RobolectricTestRunner.class)
public class MediaDetailTest {

    private AppLauncher launcher;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
    }

    @After
    public void tearDown() {
        launcher.close();
    }

    /** The value of the key in each row of the list. */
    private static List<String> rows(RecyclerView list, String key) {
        BaseSectionRecyclerAdapter adapter = (BaseSectionRecyclerAdapter) list.getAdapter();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            values.add(JsonUtils.getString(key, adapter.getItemData(i)));
        }
        return values;
    }

    @Test
    public void aGalleryLinkShowsItsPhotosInOrderWithTitles() throws Exception {
        launcher.launch("https://www.sportsnews.example/galeri/SXPG3001SXQ");
        PhotoGalleryDetailActivity gallery = (PhotoGalleryDetailActivity) launcher.current();
        RecyclerView photos = gallery.findViewById(R.id.recycler_LoadMoreRecyclerView);

        // The competition ticket row comes first.
        assertEquals(List.of("Maç öncesi tribünler", "İlk gol", "Son düdük"), rows(photos, "title").subList(1, 4));
        List<String> texts = launcher.visibleTexts();
        assertTrue(texts.containsAll(List.of("1/3", "Maç öncesi tribünler", "Taraftarlar stadı erkenden doldurdu.")));
    }

    @Test
    public void aDoubleTapZoomsAPhotoInAndOut() throws Exception {
        launcher.launch("https://www.sportsnews.example/galeri/SXPG3002SXQ");
        ZoomableDraweeView photo = launcher.current().findViewById(R.id.zoomable_photo);

        doubleTap(photo);
        assertEquals(ZoomableDraweeView.DOUBLE_TAP_SCALE, photo.getScaleX(), 0f);
        doubleTap(photo);
        assertEquals(1f, photo.getScaleX(), 0f);
    }

    private static void doubleTap(ZoomableDraweeView view) {
        long now = SystemClock.uptimeMillis();
        for (long at : new long[]{now, now + 100}) {
            view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50, 50, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(at, at + 30, MotionEvent.ACTION_UP, 50, 50, 0));
        }
    }

    @Test
    public void aVideoLinkPlaysTheVideoAndPagesThroughTheRelatedVideos() throws Exception {
        launcher.launch("https://www.sportsnews.example/video/SXVD2001SXQ");
        VideoDetailActivity video = (VideoDetailActivity) launcher.current();

        assertTrue(launcher.visibleTexts().contains("Kartal SK 2-1 Aslanlar FK | Maç özeti"));
        VideoView player = (VideoView) ((ViewGroup) video.findViewById(R.id.IMAPlayerFragmentContainer)).getChildAt(0);
        assertEquals("https://media.sportsnews.example/video/2001.mp4", shadowOf(player).getVideoURIString());
        RecyclerView related = video.findViewById(R.id.recycler_LoadMoreRecyclerView);
        related.scrollToPosition(related.getAdapter().getItemCount() - 1);
        launcher.settle();

        // The competition ticket row and both pages of related videos (the ticket row's arrival alone may already
        // bring the second page).
        assertEquals(14, related.getAdapter().getItemCount());
        assertFalse(rows(related, "id").contains("2001"));
    }
}

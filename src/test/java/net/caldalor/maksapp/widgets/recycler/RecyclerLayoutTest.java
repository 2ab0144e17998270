package net.caldalor.maksapp.widgets.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import net.caldalor.maksapp.adapter.recycler.layout.LinearLayoutPagerManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Paging of the load-more list and the row sizing of the N-per-page layout manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerLayoutTest {

    /** Twenty rows of 100 px, or of the size the layout manager gives them. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
            return new RecyclerView.ViewHolder(row) { };
        }
        @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }
        @Override public int getItemCount() { return 20; }
    }

    static void layOut(RecyclerView view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void theNextPageIsAskedOnceNearTheEndUntilLoadingFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new Rows());
        List<String> asked = new ArrayList<>();
        list.setListener((currentPage, totalItemsCount) -> asked.add(currentPage + "/" + totalItemsCount));
        layOut(list, 100, 500);

        list.scrollBy(0, 1000);
        assertEquals(List.of(), asked);
        list.scrollBy(0, 100);
        assertEquals(List.of("1/20"), asked);
        list.scrollBy(0, 100);
        assertEquals(List.of("1/20"), asked);

        list.markLoadingIsFinished();
        list.scrollBy(0, 100);
        assertEquals(List.of("1/20", "2/20"), asked);
    }

    @Test
    public void threeRowsAndTheirDividersFillOnePage() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        ShapeDrawable divider = new ShapeDrawable();
        divider.setIntrinsicWidth(6);
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        decoration.setDrawable(divider);
        list.addItemDecoration(decoration);
        list.setLayoutManager(new LinearLayoutPagerManager(context, RecyclerView.HORIZONTAL, false, 3, 6));
        list.setAdapter(new Rows());
        layOut(list, 600, 200);

        assertEquals(194, list.getChildAt(0).getWidth());
        assertEquals(200, list.getChildAt(1).getLeft());
        assertEquals(594, list.getChildAt(2).getRight());
        assertEquals(3, list.getChildCount());
    }
}

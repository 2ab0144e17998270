package net.caldalor.maksapp.activity;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.SearchRecyclerAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The search screen lists the content that mentions the query, newest first, and says so when there is none. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    @Test
    public void aSearchListsTheContentThatMentionsTheQuery() throws Exception {
        AppLauncher launcher = new AppLauncher();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, search("Kanarya Spor")).setup();
        try {
            launcher.settle();
            SearchActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.recycler_LoadMoreRecyclerView);
            SearchRecyclerAdapter results = (SearchRecyclerAdapter) list.getAdapter();
            View noResults = activity.findViewById(R.id.recycler_embed_message_container_LinearLayout);

            assertEquals("Kanarya Spor", activity.getTitle().toString());
            assertEquals(4, results.getItemCount());
            assertEquals("Kanarya Spor yıldız golcüsüyle sözleşme uzattı", JsonUtils.getString("title", results.getItemData(0)));
            assertEquals("Kanarya Spor yıldız golcüsüyle sözleşme uzattı",
                    ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
            assertEquals(View.GONE, noResults.getVisibility());

            controller.newIntent(search("Mert Yılmaz"));
            launcher.settle();
            assertEquals(0, results.getItemCount());
            assertEquals(View.VISIBLE, noResults.getVisibility());
            assertEquals("Sonuç yok", ((TextView) activity.findViewById(R.id.recycler_embed_message_container_title_TextView)).getText().toString());
        } finally {
            controller.pause().stop().destroy();
            launcher.close();
        }
    }
}

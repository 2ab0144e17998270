package net.caldalor.maksapp.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.transparent.TransparentActivity;

/**
 * Searches the app for the query it is started with (ACTION_SEARCH, SearchManager.QUERY: a team or player name).
 */
public class SearchActivity extends TransparentActivity {

    @Override
    public int getContentViewResId() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(true);
        showQuery(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showQuery(intent);
    }

    private void showQuery(Intent intent) {
        String query = Intent.ACTION_SEARCH.equals(intent.getAction()) ? intent.getStringExtra(SearchManager.QUERY) : null;
        setTitle(query);
        ((TextView) findViewById(R.id.search_query)).setText(query);
    }
}

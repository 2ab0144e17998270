/*
 * Shows a team's fixtures as compact fixture rows, built and bound through
 * SimpleFixtureRecyclerAdapter's static helpers, and records where the upcoming matches begin.
 * processData passes the response's "matches" list through unchanged. postProcessData then scans
 * that list for the first match not yet started, and getFirstNotStartedMatchPosition returns the
 * result. The row binder's query callback opens SearchActivity with the query text.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.app.SearchManager;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import model.ItemList;

import section.Section;
import json.JsonUtils;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.SearchActivity;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

public class TeamFixtureRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {
    
    private static final int NOT_START_MATCH_OFFSET = 2;
    /**
     * Index of the first match whose matchIsStarted is "N", minus NOT_START_MATCH_OFFSET. It stays
     * 0 until a scan finds such a match, and it keeps its earlier value when a later scan finds
     * none.
     */
    private int firstNotStartedMatchPosition;
    
    public int getFirstNotStartedMatchPosition() {
        return firstNotStartedMatchPosition;
    }

    public TeamFixtureRecyclerAdapter(Fragment fragment, Object... dataParam) {
        super(fragment, dataParam);
    }
    

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        return JsonUtils.getList("matches", obj);
    }

    /**
     * Runs after the base post-processing, so it scans the final data list and stops at the first
     * unstarted match. For example, if matches 0 to 4 have started and match 5 has "N", the result
     * is 3. A first unstarted match at index 0 or 1 gives -2 or -1.
     */
    @Override
    public void postProcessData(Section section, boolean hasWaitingSection, Object... dataParam) {
        super.postProcessData(section, hasWaitingSection, dataParam);
        if (getData() != null) {
            for (int i = 0; i < getData().size(); i++) {
                Object currentMatch = getItemData(i);
                String isStart = JsonUtils.getString("matchIsStarted",currentMatch);
                if (isStart.equalsIgnoreCase("N")) {
                    firstNotStartedMatchPosition = i - NOT_START_MATCH_OFFSET;
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Every non-predefined view type gets the same compact fixture row, made by the shared
        // factory so that its holder matches the binder used in onBindViewHolder.
        if (!isPreDefinedViewWithViewType(viewType)) {
            View rowView = inflater.inflate(R.layout.view_item_row_fixture_compact_second_version, parent, false);
            viewHolder = SimpleFixtureRecyclerAdapter.onCreateSimpleFixtureCompactRowViewHolder(rowView);
        }
        
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof SimpleFixtureRecyclerAdapter.RowViewHolderCompact) {
            SimpleFixtureRecyclerAdapter.RowViewHolderCompact row = (SimpleFixtureRecyclerAdapter.RowViewHolderCompact)holder;
            Object itemData = getItemData(position);
            // The callback turns the row's query into an ACTION_SEARCH intent for SearchActivity
            // and puts the text in SearchManager.QUERY, the extra that search activities read.
            SimpleFixtureRecyclerAdapter.onBindSimpleFixtureCompactRowViewHolder(getContext(), row, itemData, query -> {
              Intent searchIntent = new Intent(getContext(), SearchActivity.class);
              searchIntent.setAction(Intent.ACTION_SEARCH);
              searchIntent.putExtra(SearchManager.QUERY, query);
              getContext().startActivity(searchIntent);
            });
        }
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        return viewHolderClass.equals(SimpleFixtureRecyclerAdapter.RowViewHolderCompact.class);
    }
    
}

/*
 * Feeds competition event progress data into a nested RecyclerView on a home-page row.
 * setRecyclerViewData reuses the adapter already on the list or, for a FragmentActivity context,
 * builds a new one, gives it the data and attaches it. The adapter takes the response's data list
 * as its items. It creates every non-predefined row through CompetitionRecyclerAdapter's event
 * progress factory with its own layout.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import json.JsonUtils;

import model.ItemList;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.CompetitionRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

import section.Section;

public class HomepageCompetitionEventsProgressRowHolder extends RecyclerView.ViewHolder {
    private Context context;
    private Section section;
    private RecyclerView recyclerView;

    public HomepageCompetitionEventsProgressRowHolder(@NonNull View itemView, Context context, RecyclerView recyclerView, Section section) {
        super(itemView);
        this.context = context;
        this.recyclerView = recyclerView;
        this.section = section;
    }

    public Context getContext() {
        return context;
    }

    public void setRecyclerViewData(Object eventData) {
        // An existing adapter of this type is refreshed in place. Otherwise the data is set before
        // the new adapter is attached. A context that is not a FragmentActivity leaves the list as
        // it is.
        if (recyclerView.getAdapter() instanceof HomepageCompetitionEventsProgressRecyclerAdapter) {
            HomepageCompetitionEventsProgressRecyclerAdapter adapter = (HomepageCompetitionEventsProgressRecyclerAdapter) recyclerView.getAdapter();
            adapter.setData(eventData);
            adapter.notifyDataSetChanged();
        } else if (context instanceof FragmentActivity) {
            HomepageCompetitionEventsProgressRecyclerAdapter adapter = new HomepageCompetitionEventsProgressRecyclerAdapter((FragmentActivity) context);
            adapter.setData(eventData);
            recyclerView.setAdapter(adapter);
        }
    }

    public class HomepageCompetitionEventsProgressRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

        public HomepageCompetitionEventsProgressRecyclerAdapter(FragmentActivity fragmentActivity, Object... objects) {
            super(fragmentActivity, objects);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            getItemData(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Every custom view type maps to the event progress row factory with the new-row
            // layout. Predefined types return the superclass holder.
            if (!isPreDefinedViewWithViewType(viewType)) {
                return CompetitionRecyclerAdapter.onCreateEventProgressRowViewHolder(inflater, R.layout.view_competition_event_progress_new_row, parent);
            }
            return holder;

        }

        @Override
        public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
            // The section and flags are ignored, and the items are the list under data.
            return JsonUtils.getList("data", obj);
        }
    }
}

package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import json.JsonUtils;
import model.ItemList;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;
import section.Section;

/**
 * Search results: one row per item of the answer's "results", with its title and headline.
 */
public class SearchRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

    public SearchRecyclerAdapter(FragmentActivity activity, Object... params) {
        super(activity, params);
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        return JsonUtils.getList("results", obj);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (!isPreDefinedViewWithViewType(viewType)) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_result, parent, false);
            holder = new RowViewHolder(row, row.findViewById(R.id.title), row.findViewById(R.id.headline));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof RowViewHolder) {
            Object item = getItemData(position);
            ((RowViewHolder) holder).title.setText(JsonUtils.getString("title", item));
            ((RowViewHolder) holder).headline.setText(JsonUtils.getString("headline", item));
        }
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        return viewHolderClass.equals(RowViewHolder.class);
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView headline;

        public RowViewHolder(View itemView, TextView title, TextView headline) {
            super(itemView);
            this.title = title;
            this.headline = headline;
        }
    }
}

/*
 * Shows a news item's tags as text cells in a nested RecyclerView. setRecyclerViewData reuses the
 * NewsDetailTagsAdapter already on the list, or builds one when the context is a FragmentActivity,
 * then hands it the data and attaches it. The adapter reads the response's data list as its items
 * and inflates the tag cell layout for every non-predefined view type. It sets each cell's text
 * from the item's tag value.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import android.content.Context;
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
 * Holder that lists the tags of a news detail in a nested recycler view.
 */
public class NewsDetailTagsRowHolder extends RecyclerView.ViewHolder {
    private Context context;
    private Section section;
    private RecyclerView recyclerView;

    /**
     * Keeps the text view found at creation, so binding only has to set text.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagView;

        public TagViewHolder(View itemView, TextView tagView) {
            super(itemView);
            this.tagView = tagView;
        }
    }

    public NewsDetailTagsRowHolder(@NonNull View itemView, Context context, RecyclerView recyclerView, Section section) {
        super(itemView);
        this.context = context;
        this.recyclerView = recyclerView;
        this.section = section;
    }

    public Context getContext() {
        return context;
    }

    public void setRecyclerViewData(Object data) {
        // An existing adapter is refreshed in place, and a new adapter gets its data before it is
        // attached. Any other kind of context leaves the list unchanged.
        if (recyclerView.getAdapter() instanceof NewsDetailTagsAdapter) {
            NewsDetailTagsAdapter adapter = (NewsDetailTagsAdapter) recyclerView.getAdapter();
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        } else if (context instanceof FragmentActivity) {
            NewsDetailTagsAdapter adapter = new NewsDetailTagsAdapter((FragmentActivity) context);
            adapter.setData(data);
            recyclerView.setAdapter(adapter);
        }
    }

    public class NewsDetailTagsAdapter extends ItemViewDecoratorRecyclerAdapter {

        public NewsDetailTagsAdapter(FragmentActivity fragmentActivity, Object... objects) {
            super(fragmentActivity, objects);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Object item = getItemData(position);


            // Holders of other classes, such as predefined ones from the superclass, get only the
            // superclass bind.
            if (holder instanceof TagViewHolder) {
                TagViewHolder tagViewHolder = (TagViewHolder) holder;
                tagViewHolder.tagView.setText(JsonUtils.getString("tag", item));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // All custom view types share the tag cell layout, since the adapter declares no type
            // names.
            if (!isPreDefinedViewWithViewType(viewType)) {

                View view = inflater.inflate(R.layout.view_newsdetail_tag_cell, parent, false);
                TextView textView = view.findViewById(2131363102);
                holder = new TagViewHolder(view, textView);
            }
            return holder;

        }

        @Override
        public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
            // The section and add flag are ignored, and each element of the data list becomes one
            // tag cell.
            return JsonUtils.getList("data", obj);
        }
    }
}

/*
 * Shows a list of shortcut rows, each a single title, taken from the "shortcuts" list of a
 * JSON-like object only when that object's "is_visible" flag is true. processData picks the rows,
 * onCreateViewHolder inflates a title row for every view type the base adapter does not predefine,
 * and onBindViewHolder fills each row's title from the item's "title" value.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import model.ItemList;

import json.JsonUtils;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

import section.Section;

public class ShortcutsRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

    public ShortcutsRecyclerAdapter(FragmentActivity fragmentActivity, Object... params) {
        super(fragmentActivity, params);
    }

    public ShortcutsRecyclerAdapter(Fragment fragment, Object... params) {
        super(fragment, params);
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public RowViewHolder(View itemView, TextView title) {
            super(itemView);

            this.title = title;
        }
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        // Only a true visibility flag yields rows; in any other case the section gets null,
        // meaning no items.
        if (JsonUtils.getBoolean("is_visible", obj) == true) {
            return JsonUtils.getList("shortcuts", obj);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first so its predefined holders are handled there; only a
        // RowViewHolder gets its title set here.
        super.onBindViewHolder(holder, position);
        Object data = getItemData(position);

        if (holder instanceof RowViewHolder) {
            ((RowViewHolder) holder).title.setText(JsonUtils.getString("title", data));
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Predefined view types keep the holder the base adapter built; every other type becomes a
        // shortcut title row.
        if (isPreDefinedViewWithViewType(viewType) == false) {
            View view = inflater.inflate(R.layout.view_category_shortcut_row, parent, false);

            TextView title = view.findViewById(R.id.title);

            vh = new RowViewHolder(view, title);
        }

        return vh;
    }
}

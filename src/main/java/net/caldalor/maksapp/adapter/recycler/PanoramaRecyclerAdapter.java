/*
 * Shows a ranked list where each row holds an order number, a team logo, a player name and a count
 * text, with optional header rows between groups. processData walks the incoming list and, before
 * every item whose "needHeader" flag is true, inserts a copy of that item tagged with the HEADER_0
 * view type. onCreateHeaderViewHolder and onBindHeaderViewHolder turn these copies into headers
 * that show the item's "type". Plain rows go through onCreateViewHolder and onBindViewHolder.
 * alternateBackgroundColors limits alternating backgrounds to these plain rows.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import data.DataMap;
import model.ItemList;

import json.JsonUtils;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

import section.Section;

public class PanoramaRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Holds the four views of a ranking row, looked up once when the row is created.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView order;
        public SimpleDraweeView logo;
        public TextView name;
        public TextView value;

        public RowViewHolder(View itemView, TextView order, SimpleDraweeView logo, TextView name, TextView value) {
            super(itemView);
            this.order = order;
            this.logo = logo;
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Holds the single title view of a header row.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public HeaderViewHolder(View itemView, TextView title) {
            super(itemView);
            this.title = title;
        }
    }

    /**
     * Stored under "ItemViewType" on the header copies that processData inserts.
     */
    private static final String HEADER_0_VIEW_TYPE = "HEADER_0";

    public PanoramaRecyclerAdapter(Fragment fragment, Object... params) {
        super(fragment, params);
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        // The exact class comparison means header rows and any subclass of RowViewHolder keep
        // their own background, so only plain rows alternate.
        return viewHolderClass.equals(RowViewHolder.class);
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder itemHolder, int position) {
        super.onBindHeaderViewHolder(itemHolder, position);

        // A header is a copy of the row below it, so its title is the "type" of the first row in
        // its group.
        Object itemData = getItemData(position);

        if (itemHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder)itemHolder).title.setText(JsonUtils.getString("type", itemData));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof RowViewHolder) {
            Object itemData = getItemData(position);
            RowViewHolder rowViewHolder = (RowViewHolder) holder;
            // String.valueOf matters here: passing a bare int to setText would treat it as a
            // string resource id.
            rowViewHolder.order.setText(String.valueOf(JsonUtils.getInt("order", itemData)));
            // The logo URL is the "96x96" entry inside the item's "teamLogo" map.
            DataMap teamLogoImage = JsonUtils.getMap("teamLogo", itemData);
            rowViewHolder.logo.setImageURI(JsonUtils.getString("96x96", teamLogoImage));
            rowViewHolder.name.setText(JsonUtils.getString("playerName", itemData));
            rowViewHolder.value.setText(JsonUtils.getString("count_text", itemData));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int position, String headerViewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every header uses the same layout, so the position and header type arguments are not
        // consulted.
        View view = inflater.inflate(R.layout.row_headline_panorama, parent, false);
        TextView titleTextView = view.findViewById(R.id.title);
        return new HeaderViewHolder(view, titleTextView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder defaultViewHolder = super.onCreateViewHolder(parent, viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (!isPreDefinedViewWithViewType(viewType)) {
            View view = inflater.inflate(R.layout.row_panorama, parent, false);

            TextView orderTextView = view.findViewById(R.id.order);
            SimpleDraweeView teamLogoDraweeView = view.findViewById(2131362431);
            TextView nameTextView = view.findViewById(R.id.name);
            TextView valueTextView = view.findViewById(R.id.value);

            return new RowViewHolder(view, orderTextView, teamLogoDraweeView, nameTextView, valueTextView);
        }

        return defaultViewHolder;
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        ItemList translatedData = new ItemList();
        // Example: [A(needHeader), B, C(needHeader)] becomes [header(A), A, B, header(C), C];
        // items without the flag pass through unchanged and keep their order.
        ItemList items = JsonUtils.getList(null, obj);
        for (Object item : items) {
            if (JsonUtils.getBoolean("needHeader", item)) {

                // Header row built from a copy of the item it precedes
                DataMap header = new DataMap();
                // Copying lets the header carry its own ItemViewType without changing the item it
                // precedes, which stays a normal row.
                header.copyFrom(item);
                header.put("ItemViewType", HEADER_0_VIEW_TYPE);
                translatedData.add(header);
            }
            translatedData.add(item);
        }
        return translatedData;
    }

}

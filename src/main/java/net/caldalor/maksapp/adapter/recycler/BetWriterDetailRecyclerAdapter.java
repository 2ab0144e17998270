/*
 * Shows a writer's profile header followed by that writer's comment entries, with no ad zones.
 * processData accepts the response only when its "online" flag is Y, then turns the writer map
 * itself into the header row and its "comments" list into the rows below it.
 * onCreateHeaderViewHolder and onBindHeaderViewHolder build and fill the header with photo and
 * name, while onCreateViewHolder and onBindViewHolder handle comment rows showing title,
 * description and date text. Only comment rows alternate their backgrounds.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import data.DataMap;
import model.ItemList;

import section.Section;
import json.JsonUtils;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class BetWriterDetailRecyclerAdapter extends AdmostRecyclerAdapter {

    public BetWriterDetailRecyclerAdapter(FragmentActivity fragmentActivity, Object... param) {
        super(fragmentActivity, param);
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String viewType) {
        // No ad zones for any view type in this list.
        return false;
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        // The writer header is left out of background alternation; only comment rows take part.
        return DetailViewHolder.class.equals(viewHolderClass);
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindHeaderViewHolder(viewHolder, position);

        Object itemData = getItemData(position);
        if (viewHolder instanceof WriterHeaderViewHolder) {
            WriterHeaderViewHolder writerHeaderViewHolder = (WriterHeaderViewHolder) viewHolder;

            // The "image" value is a path, appended to a fixed site address to form the full image
            // URL.
            String imageUrl = "https://www.newsportal.example" +
                    JsonUtils.getString("image", itemData);
            writerHeaderViewHolder.getImageView().setImageURI(imageUrl);
            writerHeaderViewHolder.getNameView().setText(JsonUtils.getString("name", itemData));

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        Object itemData = getItemData(position);
        if (holder instanceof DetailViewHolder) {
            DetailViewHolder detailViewHolder = (DetailViewHolder) holder;

            detailViewHolder.titleView.setText(JsonUtils.getString("title", itemData));
            detailViewHolder.descView.setText(JsonUtils.getString("desc", itemData));

            // The date text is shown exactly as received; unlike the voucher list, no parsing or
            // reformatting happens here.
            detailViewHolder.dateTextView.setText(JsonUtils.getString("dateText", itemData));

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String viewTypeString) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_bet_writer_detail_view_holder, parent, false);
        SimpleDraweeView imageView = headerView.findViewById(R.id.writerImageView);
        TextView nameView = headerView.findViewById(R.id.writerNameView);
        // The header views are looked up once here and kept in the holder for binding.
        return new WriterHeaderViewHolder(headerView, imageView, nameView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Predefined view types keep the base holder; all other types are comment rows built from
        // item_bet_writer_detail, whose dateView id is stored as dateTextView.
        if (!isPreDefinedViewWithViewType(viewType)) {
            View rootView = inflater.inflate(R.layout.item_bet_writer_detail, parent, false);
            TextView labelView = rootView.findViewById(R.id.labelView);
            TextView titleView = rootView.findViewById(R.id.titleView);
            TextView descView = rootView.findViewById(R.id.descView);
            TextView dateTextView = rootView.findViewById(R.id.dateView);

            viewHolder = new DetailViewHolder(rootView, labelView, titleView, descView, dateTextView);
        }
        return viewHolder;
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        String isOnline = JsonUtils.getString("online", obj);
        // The null check must come first, since calling equalsIgnoreCase on null would throw; any
        // value other than Y in either case, such as N or an empty string, makes processData
        // return null instead of a list.
        if (isOnline == null || isOnline.isEmpty() || !isOnline.equalsIgnoreCase("Y")) {
            return null;
        }

        // Stays empty when obj is not a DataMap or its comments entry is not an ItemList, so in
        // that case no header row is shown either.
        ItemList dataItemList = new ItemList();

        // The comments list is removed from the writer map before that map is reused as the header
        // item, so the header row no longer holds the nested list. This changes the caller's
        // obj.
        if (obj instanceof DataMap) {
            DataMap dataMap = (DataMap) obj;
            Object o = dataMap.remove("comments");
            if (o instanceof ItemList) {

                // The writer data itself becomes the header row
                dataMap.put("ItemViewType", "HEADER_0");

                // The removed comments list itself is reused and modified, with the writer map
                // inserted before its first comment.
                dataItemList = (ItemList) o;
                dataItemList.add(0, obj);
            }
        }

        return dataItemList;
    }

    /**
     * Shows the writer photo through Fresco's SimpleDraweeView, which loads from the URI set in
     * onBindHeaderViewHolder.
     */
    public class WriterHeaderViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;

        public TextView nameView;

        public WriterHeaderViewHolder(View itemView, SimpleDraweeView imageView, TextView nameView) {
            super(itemView);
            this.imageView = imageView;
            this.nameView = nameView;
        }

        public SimpleDraweeView getImageView() {
            return imageView;
        }

        public TextView getNameView() {
            return nameView;
        }
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;

        public TextView titleView;

        public TextView descView;

        public TextView dateTextView;

        public DetailViewHolder(View itemView, TextView labelView, TextView titleView, TextView descView, TextView dateTextView) {
            super(itemView);
            this.titleView = titleView;
            this.descView = descView;
            this.labelView = labelView;
            this.dateTextView = dateTextView;
        }
    }

}

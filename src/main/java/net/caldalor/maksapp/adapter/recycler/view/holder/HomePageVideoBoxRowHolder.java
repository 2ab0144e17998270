/*
 * Shows video thumbnails with titles in a nested RecyclerView. setRecyclerViewData reuses the
 * VideoBoxAdapter already on the list, or creates and attaches one when the context is a
 * FragmentActivity, after handing it the response. The adapter takes the response's data list as
 * its items and inflates one layout for every non-predefined view type. It binds each item's
 * thumbnail and title into a VideoBoxViewHolder.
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

import com.facebook.drawee.view.SimpleDraweeView;

import json.JsonUtils;

import model.ItemList;

import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

import section.Section;

public class HomePageVideoBoxRowHolder extends RecyclerView.ViewHolder {
    private Context context;
    private Section section;
    private RecyclerView recyclerView;

    /**
     * Keeps the image and title views found at creation, so binding does not search the layout
     * again.
     */
    public static class VideoBoxViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        public TextView titleView;

        public VideoBoxViewHolder(@NonNull View itemView, SimpleDraweeView imageView, TextView titleView) {
            super(itemView);

            this.imageView = imageView;
            this.titleView = titleView;
        }
    }

    public HomePageVideoBoxRowHolder(@NonNull View itemView, Context context, RecyclerView recyclerView, Section section) {
        super(itemView);
        this.context = context;
        this.recyclerView = recyclerView;
        this.section = section;
    }

    public Context getContext() {
        return context;
    }

    public void setRecyclerViewData(Object vIdeoDataBox) {
        // An existing adapter is reused and fully refreshed. A new adapter gets its data before it
        // is attached, so no notify call is needed. With no matching adapter and a context that is
        // not a FragmentActivity, nothing happens.
        if (recyclerView.getAdapter() instanceof VideoBoxAdapter) {
            VideoBoxAdapter adapter = (VideoBoxAdapter) recyclerView.getAdapter();
            adapter.setData(vIdeoDataBox);
            adapter.notifyDataSetChanged();
        } else if (context instanceof FragmentActivity) {
            VideoBoxAdapter adapter = new VideoBoxAdapter((FragmentActivity) context);
            adapter.setData(vIdeoDataBox);
            recyclerView.setAdapter(adapter);
        }
    }

    public class VideoBoxAdapter extends ItemViewDecoratorRecyclerAdapter {
        public VideoBoxAdapter(FragmentActivity fragmentActivity, Object... objects) {
            super(fragmentActivity, objects);
        }



        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Object item = getItemData(position);
            // The thumbnail value is loaded as an image URI string and the title value is shown as
            // text, both read from the item.
            if (holder instanceof VideoBoxViewHolder) {
                VideoBoxViewHolder videoBoxViewHolder = (VideoBoxViewHolder) holder;
                videoBoxViewHolder.imageView.setImageURI(JsonUtils.getString("thumbnail", item));
                videoBoxViewHolder.titleView.setText(JsonUtils.getString("title", item));
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Every custom view type gets the same layout, as this adapter declares no type names
            // of its own. Predefined types keep the superclass holder.
            if (!isPreDefinedViewWithViewType(viewType)) {

                View view = inflater.inflate(2131558861, parent, false);
                SimpleDraweeView imageView = view.findViewById(2131362836);
                TextView textView = view.findViewById(2131363102);
                holder = new VideoBoxViewHolder(view, imageView, textView);
            }
            return holder;

        }

        @Override
        public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
            // Ignores the section and the add flag. The items are the list under data, whatever
            // JsonUtils.getList returns for it.
            return JsonUtils.getList("data",obj);
        }
    }
}

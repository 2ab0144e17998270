/*
 * Shows a list of bet writers, where each row is an image, a title and a text read from the row's
 * map. Every view type that the base adapter does not predefine gets the same writer layout, so
 * every such row is bound as a writer row.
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

import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class BetWritersRecyclerAdapter extends AdmostRecyclerAdapter {

    public BetWritersRecyclerAdapter(Fragment fragment, Object... objArr) {
        super(fragment, objArr);
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String str) {
        // No ad zone is enabled for any tag.
        return false;
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        // Only writer rows alternate background colors.
        return BetWriterViewHolder.class.equals(viewHolderClass);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        Object itemData = getItemData(i);
        if (holder instanceof BetWriterViewHolder) {
            BetWriterViewHolder betWriterViewHolder = (BetWriterViewHolder) holder;
            // The image value is a path appended to a fixed media host prefix.
            betWriterViewHolder.imageView.setImageURI("https://www.media.example" + JsonUtils.getString("image", itemData));
            betWriterViewHolder.titleText.setText(JsonUtils.getString("title", itemData));
            betWriterViewHolder.textView.setText(JsonUtils.getString("text", itemData));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder onCreateViewHolder = super.onCreateViewHolder(viewGroup, i);
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Predefined view types keep the holder built by the base adapter.
        if (isPreDefinedViewWithViewType(i)) {
            return onCreateViewHolder;
        }
        // Every other view type gets the writer layout, whatever its type string is.
        View view = from.inflate(R.layout.item_bet_writer, viewGroup, false);
        return new BetWriterViewHolder(view, (SimpleDraweeView) view.findViewById(R.id.imageView), (TextView) view.findViewById(R.id.titleText), (TextView) view.findViewById(R.id.textView));
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class BetWriterViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        public TextView titleText;
        public TextView textView;

        public BetWriterViewHolder(View view, SimpleDraweeView simpleDraweeView, TextView textView, TextView textView2) {
            super(view);
            this.imageView = simpleDraweeView;
            this.titleText = textView;
            this.textView = textView2;
        }
    }
}

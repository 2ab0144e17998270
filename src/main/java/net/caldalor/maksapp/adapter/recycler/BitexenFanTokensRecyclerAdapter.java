/*
 * Lists fan tokens beneath a banner header. processData prepends a header marker to the incoming
 * token list, onCreateHeaderViewHolder builds the banner holder for any header type, and binding
 * shows one of two banner drawables chosen at random. Each token row shows the token image and a
 * buy button carrying the price. The static header create and bind helpers need only an inflater,
 * a context and a holder, so other adapters can reuse the banner.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import section.Section;
import json.JsonUtils;
import data.DataMap;
import model.ItemList;
import model.ItemWrapper;
import compat.DrawableHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

public class BitexenFanTokensRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

    public static final String BITEXEN_GENERIC_HEADER_VIEW_TYPE = "HEADER_2";

    public BitexenFanTokensRecyclerAdapter(Fragment fragment, Object... objArr) {
        super(fragment, objArr);
    }

    /**
     * Holders of any other class are ignored.
     */
    public static void onBindBitexenGenericHeaderViewHolder(@NonNull Context context, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof BitexenGenerixHeaderViewHolder) {
            BitexenGenerixHeaderViewHolder holder = (BitexenGenerixHeaderViewHolder) viewHolder;
            // Pick one of the two banner drawables at random
            int[] iArr = new int[]{2131231193, 2131231194};
            // nextInt(2) returns 0 or 1, so each bind picks either drawable with equal odds, and
            // the banner may change whenever the header is rebound.
            Drawable drawable = DrawableHelper.getDrawable(context, iArr[new Random().nextInt(iArr.length)]);
            holder.bitexenBanner.setImageDrawable(drawable);
        }
    }

    /**
     * Inflates without attaching to the parent, leaving the RecyclerView to add the view.
     */
    public static RecyclerView.ViewHolder onCreateBitexenGenericHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131558790, viewGroup, false);
        return new BitexenGenerixHeaderViewHolder(view, view.findViewById(2131362027));
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> cls) {
        // Only token rows alternate backgrounds; the banner header does not.
        return cls.equals(RowViewHolder.class);
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindHeaderViewHolder(viewHolder, i);
        if (viewHolder instanceof BitexenGenerixHeaderViewHolder) {
            onBindBitexenGenericHeaderViewHolder(getContext(), viewHolder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        Object itemData = getItemData(i);
        if (viewHolder instanceof RowViewHolder) {
            RowViewHolder holder = (RowViewHolder) viewHolder;
            holder.tokenImage.setImageURI(JsonUtils.getString("tokenImage", itemData));
            // Example: a tokenPrice of "12.5" gives the button text "SATIN AL (12.5₺)".
            holder.buyNow.setText("SATIN AL (" + JsonUtils.getString("tokenPrice", itemData) + "₺)");
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup viewGroup, int i, String str) {
        // The position and type string are ignored, so every header type, including the HEADER_0
        // marker from processData, becomes the banner.
        return onCreateBitexenGenericHeaderViewHolder(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder onCreateViewHolder = super.onCreateViewHolder(viewGroup, i);
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (isPreDefinedViewWithViewType(i)) {
            return onCreateViewHolder;
        }

        // Every type not defined by the base class is inflated as a token row.
        View inflate = from.inflate(2131558823, viewGroup, false);
        return new RowViewHolder(inflate, inflate.findViewById(2131362340), inflate.findViewById(2131362053));
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        // A null list is returned unchanged, so no header is added when there is no data.
        ItemList itemList = JsonUtils.getList(null, obj);
        if (itemList != null) {
            Map hashMap = new HashMap();
            hashMap.put("ItemViewType", "HEADER_0");
            // Inserting at index 0 puts the header first; three tokens give four items, the header
            // followed by the tokens in their original order.
            itemList.add(0, ItemWrapper.wrap(DataMap.fromMap(hashMap)));
        }
        return itemList;
    }

    /**
     * Row holder: tokenImage shows the token picture and buyNow the price label.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView buyNow;
        public SimpleDraweeView tokenImage;

        public RowViewHolder(@NonNull View view, SimpleDraweeView simpleDraweeView, TextView textView) {
            super(view);
            this.tokenImage = simpleDraweeView;
            this.buyNow = textView;
        }
    }

    public static class BitexenGenerixHeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView bitexenBanner;

        public BitexenGenerixHeaderViewHolder(@NonNull View view, ImageView imageView) {
            super(view);
            this.bitexenBanner = imageView;
        }
    }
}

/*
 * Shows a nested list of prizes inside one outer row. setRecyclerViewData hands the payload to a
 * PrizesAdapter, which pulls the item list from it. The adapter inflates a prize card for every
 * view type the base class does not predefine and binds each card's image and title from the
 * item's fields. It is attached to the nested RecyclerView on the first call and refreshed in
 * place on later calls, so a rebound holder keeps the same adapter.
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

import model.ItemList;
import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;
import section.Section;

public class BitexenPrizesRowHolder  extends RecyclerView.ViewHolder {

    private Context context;

    public Context getContext() {
        return context;
    }

    private RecyclerView recyclerView;

    public BitexenPrizesRowHolder(@NonNull View itemView, Context context, RecyclerView recyclerView) {
        super(itemView);
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * The first call installs a new adapter, which requires a FragmentActivity context; with any
     * other context nothing is shown. Later calls swap the data into the existing adapter and call
     * notifyDataSetChanged so the nested list redraws.
     */
    public void setRecyclerViewData(Object data) {
        if(this.recyclerView.getAdapter() instanceof PrizesAdapter) {
            PrizesAdapter adapter = (PrizesAdapter) this.recyclerView.getAdapter();
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        } else {
            if (this.context instanceof FragmentActivity) {
                BaseSectionRecyclerAdapter adapter = new BitexenPrizesRowHolder.PrizesAdapter((FragmentActivity) this.context);
                adapter.setData(data);
                this.recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Inner, not static, so each adapter belongs to the row holder that created it.
     */
    public class PrizesAdapter extends ItemViewDecoratorRecyclerAdapter {
        public PrizesAdapter(FragmentActivity activity, Object... params) {
            super(activity, params);
        }

        @Override
        public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
            // Items come only from the "prizes" key of the payload; section, isAddData and adapterParams
            // are ignored.
            ItemList prizesMatches = JsonUtils.getList("prizes", obj);

            return prizesMatches;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The base class is asked first so its predefined view types keep their own holders.
            // Its result is discarded for every other type, which gets a prize card instead.
            RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            if (!isPreDefinedViewWithViewType(viewType)) {
                View view = inflater.inflate(R.layout.bitexen_lig_odulleri_item, parent, false);

                SimpleDraweeView image = view.findViewById(R.id.thumb);
                TextView title = view.findViewById(R.id.title);
                PrizeViewHolder holder = new PrizeViewHolder(view, image, title);

                return holder;
            } else {
                return vh;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The base bind runs first, and only prize cards are filled afterwards, so predefined
            // rows stay as the base class bound them.
            super.onBindViewHolder(holder, position);

            Object data = getItemData(position);
            if (holder instanceof PrizeViewHolder) {
                PrizeViewHolder prizeViewHolder = (PrizeViewHolder) holder;

                // Both values are read from this position's item object, and the image view loads
                // the URL string it is given.
                prizeViewHolder.image.setImageURI(JsonUtils.getString("prizeImageUrl", data));
                prizeViewHolder.title.setText(JsonUtils.getString("prizeTitle", data));
            }
        }
    }


    public static class PrizeViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView title;

        public PrizeViewHolder(View itemView, SimpleDraweeView image, TextView title) {
            super(itemView);
            this.image = image;
            this.title = title;
        }
    }
}

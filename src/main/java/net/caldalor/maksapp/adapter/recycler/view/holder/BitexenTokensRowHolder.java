/*
 * Shows a nested row of token images inside one outer list row. setRecyclerViewData passes the
 * payload to a TokensAdapter, which takes its items from the payload's tokens list. Each item is
 * rendered as a single image card loaded from the item's URL. The adapter is attached to the
 * nested RecyclerView once, and afterwards only its data is replaced and refreshed.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class BitexenTokensRowHolder extends RecyclerView.ViewHolder {

    private Context context;

    public Context getContext() {
        return context;
    }

    private RecyclerView recyclerView;

    public BitexenTokensRowHolder(@NonNull View itemView, Context context, RecyclerView recyclerView) {
        super(itemView);
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Takes the reuse path when the nested list already carries a TokensAdapter, for example when
     * this holder is bound again. Otherwise a new adapter is created only if the context is a
     * FragmentActivity; with any other context the call has no effect.
     */
    public void setRecyclerViewData(Object data) {
        if(this.recyclerView.getAdapter() instanceof BitexenTokensRowHolder.TokensAdapter) {
            BitexenTokensRowHolder.TokensAdapter adapter = (BitexenTokensRowHolder.TokensAdapter) this.recyclerView.getAdapter();
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        } else {
            if (this.context instanceof FragmentActivity) {
                BaseSectionRecyclerAdapter adapter = new BitexenTokensRowHolder.TokensAdapter((FragmentActivity) this.context);
                adapter.setData(data);
                this.recyclerView.setAdapter(adapter);
            }
        }
    }

    public class TokensAdapter extends ItemViewDecoratorRecyclerAdapter {
        public TokensAdapter(FragmentActivity activity, Object... params) {
            super(activity, params);
        }

        @Override
        public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
            // The list is taken from the tokens key alone, whatever section, isAddData or
            // adapterParams hold.
            ItemList tokensMatches = JsonUtils.getList("tokens", obj);

            return tokensMatches;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Predefined view types keep the holder built by the base class. All other types get a
            // token card, inflated without attaching it to the parent because RecyclerView
            // attaches it itself.
            RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            if (!isPreDefinedViewWithViewType(viewType)) {
                View view = inflater.inflate(R.layout.bitexen_tokenlar_item, parent, false);

                SimpleDraweeView image = view.findViewById(R.id.token);
                BitexenTokensRowHolder.TokenViewHolder holder = new BitexenTokensRowHolder.TokenViewHolder(view, image);

                return holder;
            } else {
                return vh;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // After the base bind, only token cards are filled, with the image URL taken from the
            // item's tokenImage field.
            super.onBindViewHolder(holder, position);

            Object data = getItemData(position);
            if (holder instanceof BitexenTokensRowHolder.TokenViewHolder) {
                BitexenTokensRowHolder.TokenViewHolder tokenViewHolder = (BitexenTokensRowHolder.TokenViewHolder) holder;

                tokenViewHolder.image.setImageURI(JsonUtils.getString("tokenImage", data));
            }
        }
    }

    public static class TokenViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;

        public TokenViewHolder(View itemView, SimpleDraweeView image) {
            super(itemView);
            this.image = image;
        }
    }
}

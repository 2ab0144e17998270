/*
 * Displays a nested list of country flag images inside one outer row. The constructor attaches a
 * Euro2024CountriesRecyclerAdapter to the nested RecyclerView up front, so setEuro2024CountiesData
 * only has to push new data into it and refresh it. The adapter reads its items from the payload's
 * data list and declares a single item view type. For that type it inflates and binds a flag
 * holder.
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

import java.util.List;

import model.ItemList;
import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;
import section.Section;

public class Euro2024CountriesRowHolder extends RecyclerView.ViewHolder {
    private Context context;
    private RecyclerView recyclerView;
    private Section section;

    public Euro2024CountriesRowHolder(@NonNull View itemView, Context context, RecyclerView recyclerView, Section section) {
        super(itemView);
        this.context = context;
        this.recyclerView = recyclerView;
        this.section = section;
        // Runs in the constructor so the adapter exists before any data arrives;
        // setEuro2024CountiesData relies on finding it.
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Skips creation when the RecyclerView is absent or already carries this adapter type, so
        // an existing adapter and its data are kept.
        if(this.recyclerView != null && !(this.recyclerView.getAdapter() instanceof Euro2024CountriesRowHolder.Euro2024CountriesRecyclerAdapter)) {
            Euro2024CountriesRowHolder.Euro2024CountriesRecyclerAdapter adapter = new Euro2024CountriesRowHolder.Euro2024CountriesRecyclerAdapter((FragmentActivity) context);
            recyclerView.setAdapter(adapter);
        }
    }

    public void setEuro2024CountiesData(Object data){
        if(this.recyclerView != null) {
            // The cast expects the adapter installed by initRecyclerView. A null RecyclerView or a
            // null adapter turns the call into a no-op.
            Euro2024CountriesRowHolder.Euro2024CountriesRecyclerAdapter adapter = (Euro2024CountriesRowHolder.Euro2024CountriesRecyclerAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public class Euro2024CountriesRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter {
        public Euro2024CountriesRecyclerAdapter(FragmentActivity activity, Object... params) {
            super(activity, params);
        }

        @Override
        public List getItemViewTypes() {
            return SingletonListHelper.wrapInList("CountriesFlagImage");
        }

        @Override
        public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
            // A null payload yields a null list without reaching JsonUtils.
            if (obj != null)
                return JsonUtils.getList("data", obj);
            else
                return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            if (!isPreDefinedViewWithViewType(viewType)) {
                // The integer view type is mapped back to its declared string. A string other than
                // CountriesFlagImage leaves the switch and falls through to the base holder.
                switch (getItemViewTypeStringWithViewType(viewType)) {
                    case "CountriesFlagImage": {
                        View view = inflater.inflate(R.layout.item_euro_2024_countries_flag_image, parent, false);
                        SimpleDraweeView flagImage = view.findViewById(R.id.thumb);
                        Euro2024CountriesFlagViewHolder holder = new Euro2024CountriesFlagViewHolder(view, flagImage);

                        return holder;
                    }

                }
            } else {
                return vh;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding is done here without the base class bind; only flag holders receive data,
            // taken from the item's flagUrl field.
            Object data = getItemData(position);

            if(holder instanceof Euro2024CountriesFlagViewHolder) {
                Euro2024CountriesFlagViewHolder flagViewHolder = (Euro2024CountriesFlagViewHolder) holder;
                flagViewHolder.thumb.setImageURI(JsonUtils.getString("flagUrl", data));
            }
        }

        public static class Euro2024CountriesFlagViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView thumb;

            public Euro2024CountriesFlagViewHolder(@NonNull View itemView, SimpleDraweeView thumb) {
                super(itemView);
                this.thumb = thumb;
            }
        }
    }
}

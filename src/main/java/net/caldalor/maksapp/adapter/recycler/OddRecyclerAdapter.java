/*
 * Shows a list of betting odds, one row per odd with its name, a change arrow and its value. The
 * first adapter parameter picks how incoming data is turned into rows, and processAdapterParams
 * stores that choice in location. processData then either uses the list as it comes, or joins the
 * "odd" lists of every bet detail into one list. onCreateViewHolder builds an OddViewHolder for
 * every view type the base class does not handle itself, and onBindViewHolder fills it from the
 * item's "name", "change" and "value" fields.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;

import json.JsonUtils;

import java.util.AbstractCollection;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

import compat.DrawableHelper;

import section.Section;

public class OddRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Keeps the three views looked up once in onCreateViewHolder, so binding a recycled row does
     * not search the layout again.
     */
    public static class OddViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public TextView odd;

        public OddViewHolder(@NonNull View itemView, TextView title, ImageView icon, TextView odd) {
            super(itemView);
            this.title = title;
            this.icon = icon;
            this.odd = odd;
        }
    }

    /** Index of the location among the adapter params */
    public static final int LOCATION_PARAM_ORDER = 0;

    /** Data is the list of odds itself */
    public static final int ODD_RECYCLER_LOCATION_LC_BETS = 0;

    /** Data is a list of bet details, each holding its odds under "odd" */
    public static final int ODD_RECYCLER_LOCATION_BET_BULLETIN_V2 = 1;

    /**
     * Data layout selector compared against the ODD_RECYCLER_LOCATION_ constants in processData;
     * as an int field it stays 0 (ODD_RECYCLER_LOCATION_LC_BETS) until processAdapterParams
     * receives a parameter.
     */
    private int location;

    public OddRecyclerAdapter(FragmentActivity activity, Object... params) {
        super(activity, params);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base class binds first, then only OddViewHolder rows are filled here; holders
        // created by the base class are left to it.
        super.onBindViewHolder(holder, position);
        Object itemData = getItemData(position);
        if (holder instanceof OddViewHolder) {
            OddViewHolder oddViewHolder = (OddViewHolder)holder;
            oddViewHolder.title.setText(JsonUtils.getString("name", itemData));

            String changeValue = JsonUtils.getString("change", itemData);
            // A null or empty "change" hides the icon, while "u" or "d" (any case) picks the up or
            // down arrow; any other value leaves the icon visible but without an image.
            if(changeValue != null && !changeValue.isEmpty()) {

                if(changeValue.equalsIgnoreCase("u"))
                    oddViewHolder.icon.setImageDrawable(DrawableHelper.getDrawable(getContext(), R.drawable.greenarrowup));
                else if(changeValue.equalsIgnoreCase("d"))
                    oddViewHolder.icon.setImageDrawable(DrawableHelper.getDrawable(getContext(), R.drawable.greenarrowdown));
                else
                    oddViewHolder.icon.setImageDrawable(null);

                oddViewHolder.icon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space so the value column stays aligned, and clearing
                // the drawable stops a recycled row from showing the previous item's arrow.
                oddViewHolder.icon.setVisibility(View.INVISIBLE);
                oddViewHolder.icon.setImageDrawable(null);
            }

            oddViewHolder.odd.setText(JsonUtils.getString("value", itemData));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base class creates its holder first; that holder is returned only for its own
        // predefined view types.
        RecyclerView.ViewHolder defaultViewHolder = super.onCreateViewHolder(parent, viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (!isPreDefinedViewWithViewType(viewType)) {
            View view = inflater.inflate(R.layout.row_odd, parent, false);
            TextView titleTextView = view.findViewById(R.id.title);
            ImageView iconImageView = view.findViewById(2131362340);
            TextView oddTextView = view.findViewById(R.id.odd);
            return new OddViewHolder(view, titleTextView, iconImageView, oddTextView);
        }

        return defaultViewHolder;
    }

    @Override
    public void processAdapterParams(Object ... params) {
        super.processAdapterParams(params);
        if (params != null && params.length > 0) {
            // The cast unboxes the parameter, so it must be an Integer; anything else throws
            // ClassCastException and null throws NullPointerException.
            this.location = (int) params[LOCATION_PARAM_ORDER];
        }
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object ... adapterParams) {
        switch (this.location) {
            case ODD_RECYCLER_LOCATION_LC_BETS:
                return JsonUtils.getList(null, obj);
            case ODD_RECYCLER_LOCATION_BET_BULLETIN_V2:
                ItemList mergedOddItemList = null;
                // For example, [{odd:[a,b]}, {odd:[c]}] becomes [a, b, c]; a null or empty detail
                // list returns null rather than an empty list.
                AbstractCollection betDetails = JsonUtils.getList(null, obj);
                if (betDetails != null && !betDetails.isEmpty()) {
                    mergedOddItemList = new ItemList();
                    for (DataMap betDetail : (AbstractCollection<DataMap>) betDetails) {
                        mergedOddItemList.addAll(JsonUtils.getList("odd", betDetail));
                    }
                }
                return mergedOddItemList;
            default:
                // An unknown location yields no data at all.
                return null;
        }
    }
}

/*
 * Builds a voucher list grouped by bet writer. processData turns the incoming item list into rows:
 * each writer entry becomes a writer header with a vouchers header inserted after it, and every
 * other entry passes through as a voucher row. The two header types are created and bound here.
 * Voucher rows reuse the view holder and bind helper of BetWriterMatchDetailRecyclerAdapter, so
 * both adapters draw vouchers the same way. The type strings written in processData must match
 * getHeaderViewTypes and the cases in onCreateHeaderViewHolder.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import section.Section;
import json.JsonUtils;
import data.DataMap;
import model.ItemList;

import java.util.Arrays;
import java.util.List;

import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class BetWritersVouchersRecyclerAdapter extends AdmostRecyclerAdapter {
    public BetWritersVouchersRecyclerAdapter(Fragment fragment, Object... objArr) {
        super(fragment, objArr);
    }

    /**
     * Returns true only for the voucher holder class, so neither header type takes part in the
     * alternating backgrounds.
     */
    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> cls) {
        return cls.equals(BetWriterMatchDetailRecyclerAdapter.VoucherViewHolder.class);
    }

    /**
     * These strings are the ItemViewType values written by processData; renaming one here without
     * the other leaves those rows without a matching header layout.
     */
    @Override
    public List<String> getHeaderViewTypes() {
        return Arrays.asList(new String[]{"HEADER_0", "HEADER__vouchers_1"});
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindHeaderViewHolder(viewHolder, i);
        Object itemData = getItemData(i);
        // Writer headers show writerName from their own map; the vouchers header has a fixed
        // layout and nothing to bind.
        if (viewHolder instanceof Header0ViewHolder) {
            ((Header0ViewHolder) viewHolder).title.setText(JsonUtils.getString("writerName", itemData));
        } else if (viewHolder instanceof BetWriterMatchDetailRecyclerAdapter.VouchersHeader1ViewHolder) {
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        Object itemData = getItemData(i);
        if (viewHolder instanceof BetWriterMatchDetailRecyclerAdapter.VoucherViewHolder) {
            BetWriterMatchDetailRecyclerAdapter.onBindVoucherViewHolder((BetWriterMatchDetailRecyclerAdapter.VoucherViewHolder) viewHolder, itemData);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup viewGroup, int i, String str) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        TextView textView;
        View view;
        // The base result is fetched first so it can be returned for any type string not handled
        // below.
        RecyclerView.ViewHolder onCreateHeaderViewHolder = super.onCreateHeaderViewHolder(viewGroup, i, str);
        String itemViewTypeStringWithViewType = getItemViewTypeStringWithViewType(i);
        switch (itemViewTypeStringWithViewType) {
            case "HEADER_0":
                view = from.inflate(2131558780, viewGroup, false);
                textView = view.findViewById(2131363102);
                return new Header0ViewHolder(view, textView);
            case "HEADER__vouchers_1":
                view = from.inflate(2131558785, viewGroup, false);
                return new BetWriterMatchDetailRecyclerAdapter.VouchersHeader1ViewHolder(view);
            default:
                return onCreateHeaderViewHolder;
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder onCreateViewHolder = super.onCreateViewHolder(viewGroup, i);
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Base-defined view types keep the base holder; every other type is taken as a voucher
        // row, since this adapter declares no item types of its own.
        if (isPreDefinedViewWithViewType(i)) {
            return onCreateViewHolder;
        }
        View inflate = from.inflate(2131558924, viewGroup, false);
        return new BetWriterMatchDetailRecyclerAdapter.VoucherViewHolder(inflate, inflate.findViewById(2131363181), inflate.findViewById(2131363119));
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        // A non-ItemList input yields an empty list rather than null.
        ItemList itemList = new ItemList();
        if (obj instanceof ItemList) {
            for (Object next : (ItemList) obj) {
                // A writer entry becomes the writer header, followed by the vouchers header
                if (JsonUtils.getString("writerId", next) != null) {
                    // A writer entry that is not a DataMap cannot be tagged and is dropped, yet
                    // its vouchers header is still added.
                    if (next instanceof DataMap) {
                        DataMap writerMap = (DataMap) next;
                        writerMap.put("ItemViewType", "HEADER_0");
                        itemList.add(writerMap);
                    }
                    DataMap dataMap = new DataMap();
                    dataMap.put("ItemViewType", "HEADER__vouchers_1");
                    itemList.add(dataMap);
                } else {
                    // Example: [writer{writerId:"7"}, v1, v2] becomes [writer as HEADER_0,
                    // vouchers header, v1, v2], with v1 and v2 added unchanged.
                    itemList.add(next);
                }
            }
        }
        return itemList;
    }

    /**
     * Holds the title text view found in the writer header layout, filled from writerName on bind.
     */
    public static class Header0ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public Header0ViewHolder(@NonNull View view, TextView textView) {
            super(view);
            this.title = textView;
        }
    }
}

/*
 * Lists one row per configured bet type, showing the type's name and its odd from a response.
 * processData walks the bet type list held in AppConfigStore, looks up each type's code in the
 * response's "bets" map, and builds a map with "betText" and "odd" for every row.
 * onCreateViewHolder inflates item_bet_writer_bet rows and onBindViewHolder copies those two
 * values into the row's text views.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;

import section.Section;
import json.JsonUtils;
import config.AppConfigStore;

import java.util.AbstractMap;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

public class BetWriterBetsRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

    public BetWriterBetsRecyclerAdapter(FragmentActivity fragmentActivity, Object... param) {
        super(fragmentActivity, param);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        Object data = getItemData(position);
        if (holder instanceof BetItemViewHolder) {
            BetItemViewHolder betBetItemViewHolder = (BetItemViewHolder) holder;
            betBetItemViewHolder.getBetTextView().setText(JsonUtils.getString("betText", data));
            betBetItemViewHolder.getOddView().setText(JsonUtils.getString("odd", data));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Predefined view types keep the holder from the base adapter; every other type becomes a
        // bet row.
        if (!isPreDefinedViewWithViewType(viewType)) {
            View rootView = inflater.inflate(R.layout.item_bet_writer_bet, parent, false);

            if (rootView instanceof LinearLayout) {
                // 64 dp converted to pixels for the current screen, for example 128 px at a
                // density of 2; the minimum width is applied only when the root layout is a
                // LinearLayout.
                final int viewWidthPx = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 64f,
                        getContext().getResources().getDisplayMetrics()
                );
                rootView.setMinimumWidth(viewWidthPx);
            }

            TextView betTextView = rootView.findViewById(R.id.betTextView);
            TextView oddView = rootView.findViewById(R.id.oddView);

            viewHolder = new BetItemViewHolder(rootView, betTextView, oddView);
        }
        return viewHolder;
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        ItemList listItemList = new ItemList();
        // Without a "bets" map the loop is skipped and the returned list is empty.
        DataMap oddsMap = JsonUtils.getMap("bets", obj);

        if (oddsMap != null) {
            ItemList betTypeList = (ItemList) AppConfigStore.getInstance().getValue(R.string.bet_type_list);

            // Row order follows the configured bet type list rather than the odds map, and keys in
            // the map that match no configured code never appear.
            for (Object betTypeEntry : betTypeList) {
                String betCode = JsonUtils.getString("code", betTypeEntry);
                String betName = JsonUtils.getString("name", betTypeEntry);

                // The bet type's code is the key into the odds map.
                String odd = JsonUtils.getString(betCode, oddsMap);

                AbstractMap<String, String> listItemMap = new DataMap<String, String>();
                listItemMap.put("betText", betName);
                listItemMap.put("odd", odd);

                listItemList.add(listItemMap);
            }
        }

        return listItemList;
    }

    /**
     * The getters and the public fields refer to the same two views found in onCreateViewHolder.
     */
    public class BetItemViewHolder extends RecyclerView.ViewHolder {

        public TextView betTextView;

        public TextView oddView;

        public BetItemViewHolder(View itemView, TextView betTextView, TextView oddView) {
            super(itemView);
            this.betTextView = betTextView;
            this.oddView = oddView;
        }

        public TextView getBetTextView() {
            return betTextView;
        }

        public TextView getOddView() {
            return oddView;
        }
    }

}

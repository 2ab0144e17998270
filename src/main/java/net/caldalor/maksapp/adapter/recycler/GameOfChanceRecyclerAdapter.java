/*
 * Turns a game result payload into one flat list of rows: drawn balls, cities, counts and prizes,
 * in that order. processData reads the game name from the first adapter parameter and walks the
 * four keys in keyOrderList. It tags each entry with "ItemViewType" and keeps the ball rows in the
 * numbers field as well as in the combined list. onCreateViewHolder maps the four tags onto three
 * holder classes, and onBindViewHolder fills them from "text1" and "text2".
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import json.JsonUtils;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

import section.Section;

public class GameOfChanceRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {
    public static final String BALL_ITEM_VIEW_TYPE = "numbers";
    public static final String CITY_ITEM_VIEW_TYPE = "cities";
    public static final String COUNTS_ITEM_VIEW_TYPE = "counts";
    /**
     * Index in adapterParams where the Map holding "game" is expected; processData reads index 0
     * directly.
     */
    public static final int OTHER_PARAMS_PARAM_ORDER = 0;
    public static final String PRIZES_ITEM_VIEW_TYPE = "prizes";
    private static final String TEXT_1 = "text1";
    private static final String TEXT_2 = "text2";
    /**
     * Fixes the order of the groups in the output list; getItemViewTypes returns the same four
     * strings.
     */
    static final List<String> keyOrderList = Arrays.asList(BALL_ITEM_VIEW_TYPE, CITY_ITEM_VIEW_TYPE, COUNTS_ITEM_VIEW_TYPE, PRIZES_ITEM_VIEW_TYPE);
    /**
     * Ball rows from the latest processData call, replaced on each call.
     */
    private ItemList numbers;

    public GameOfChanceRecyclerAdapter(Fragment fragment, Object... params) {
        super(fragment, params);
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> vhType) {
        return vhType.equals(CountPrizeViewHolder.class);
    }

    @Override
    public List<String> getItemViewTypes() {
        return Arrays.asList(BALL_ITEM_VIEW_TYPE, CITY_ITEM_VIEW_TYPE, COUNTS_ITEM_VIEW_TYPE, PRIZES_ITEM_VIEW_TYPE);
    }

    /**
     * Valid only after processData has run, because numbers is assigned there; for sanstopu the
     * count includes the "+" row.
     */
    public int getNumbersSize() {
        return this.numbers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        super.onBindViewHolder(vh, position);
        Object item = this.getItemData(position);
        // Ball rows show only "text1"; city, count and prize rows show "text1" and "text2" side by
        // side.
        if (vh instanceof SingleTextViewHolder) {
            SingleTextViewHolder stvh = (SingleTextViewHolder) vh;
            stvh.text.setText(JsonUtils.getString("text1", item));
        } else if (vh instanceof CitiesViewHolder) {
            CitiesViewHolder cvh = (CitiesViewHolder) vh;
            cvh.firstText.setText(JsonUtils.getString("text1", item));
            cvh.secondText.setText(JsonUtils.getString("text2", item));
        } else if (vh instanceof CountPrizeViewHolder) {
            CountPrizeViewHolder cvh = (CountPrizeViewHolder) vh;
            cvh.firstText.setText(JsonUtils.getString("text1", item));
            cvh.secondText.setText(JsonUtils.getString("text2", item));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // There is no default case, so an unmatched tag keeps the superclass holder.
        switch (this.getItemViewTypeStringWithViewType(viewType)) {
            case BALL_ITEM_VIEW_TYPE:
                View ballView = inflater.inflate(R.layout.list_item_lucky_ball, parent, false);
                TextView number = ballView.findViewById(R.id.number);
                viewHolder = new SingleTextViewHolder(ballView, number);
                break;
            case CITY_ITEM_VIEW_TYPE:
                View cityView = inflater.inflate(R.layout.list_item_winning_city, parent, false);
                TextView cityName = cityView.findViewById(R.id.leftText);
                TextView site = cityView.findViewById(R.id.rightText);
                viewHolder = new CitiesViewHolder(cityView, cityName, site);
                break;
            // Prizes and counts share one layout and one holder class, and so also share the
            // alternating background.
            case PRIZES_ITEM_VIEW_TYPE:
            case COUNTS_ITEM_VIEW_TYPE:
                View luckyMatchView = inflater.inflate(R.layout.list_item_lucky_match, parent, false);
                TextView matchCount = luckyMatchView.findViewById(R.id.leftText);
                TextView rightText = luckyMatchView.findViewById(R.id.rightText);
                viewHolder = new CountPrizeViewHolder(luckyMatchView, matchCount, rightText);
                break;
        }
        return viewHolder;
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        String game = null;

        // Both lists start empty on every call, so a payload with none of the four keys returns an
        // empty list rather than null.
        ItemList all = new ItemList();
        this.numbers = new ItemList();

        if (adapterParams != null && adapterParams.length > 0) {
            Object firstParam = adapterParams[0];
            if (firstParam instanceof Map) {
                Map<String, Object> oP = (Map) firstParam;
                // The game name is read only from the first entry of adapterParams, and only when
                // that entry is a Map holding "game".
                if (oP.containsKey("game")) {
                    game = oP.get("game").toString();
                }
            }
        }

        // Non-ball entries must be DataMaps: they are cast, tagged and appended as they are. Ball
        // entries may be any value and are wrapped in new DataMaps whose "text1" is String.valueOf
        // of the value.
        for (String key : keyOrderList) {
            AbstractCollection numsCol = JsonUtils.getList(key, obj);
            if (numsCol != null) {
                for (Object v : numsCol) {
                    if (!key.equalsIgnoreCase(BALL_ITEM_VIEW_TYPE)) {
                        ((DataMap) v).put("ItemViewType", key);
                        continue;
                    }
                    DataMap vi = new DataMap();
                    vi.put("ItemViewType", key);
                    vi.put("text1", String.valueOf(v));
                    this.numbers.add(vi);
                }
                if (!key.equalsIgnoreCase(BALL_ITEM_VIEW_TYPE)) {
                    all.appendAll(numsCol);
                    continue;
                }

                // For sanstopu a "+" is shown before the last ball.
                if ("sanstopu".equalsIgnoreCase(game) && this.numbers.size() > 0) {
                    DataMap vi = new DataMap();
                    vi.put("ItemViewType", BALL_ITEM_VIEW_TYPE);
                    vi.put("text1", "+");
                    this.numbers.add(this.numbers.size()-1, vi);
                }
                // The ball rows, including any "+", go into the combined list after that
                // insertion, ahead of cities, counts and prizes.
                all.appendAll(this.numbers);
            }
        }
        return all;
    }

    /**
     * Holder for city rows, with left and right text views.
     */
    public static class CitiesViewHolder extends RecyclerView.ViewHolder {
        private TextView firstText;
        private TextView secondText;

        public CitiesViewHolder(View itemView, TextView firstText, TextView secondText) {
            super(itemView);
            this.firstText = firstText;
            this.secondText = secondText;
        }
    }

    /**
     * Holder shared by count and prize rows; it is the only class with alternating backgrounds.
     */
    public static class CountPrizeViewHolder extends RecyclerView.ViewHolder {
        private TextView firstText;
        private TextView secondText;

        public CountPrizeViewHolder(View itemView, TextView firstText, TextView secondText) {
            super(itemView);
            this.firstText = firstText;
            this.secondText = secondText;
        }
    }

    /**
     * Holder for a single ball or the "+" marker.
     */
    public static class SingleTextViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public SingleTextViewHolder(View itemView, TextView text) {
            super(itemView);
            this.text = text;
        }
    }
}

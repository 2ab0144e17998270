/*
 * Turns a map of hippodrome results into a flat RecyclerView list: for each entry a hippodrome
 * header, up to six leg rows, and a closing row for the "altili" value. processData writes each
 * row as a DataMap tagged with ItemViewType. The run and wining_ticket strings then pick the
 * layout in onCreateViewHolder, and the bind methods read back the keys processData wrote. All
 * headers share one layout that shows the hippodrome name.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;
import section.Section;
import json.JsonUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

public class HorseRacingRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Item view type strings stored in the rows and matched in onCreateViewHolder;
     * getItemViewTypes returns both.
     */
    public static final String RUN_ITEM_VIEW_TYPE = "run";
    public static final String WINING_TICKET_ITEM_VIEW_TYPE = "wining_ticket";

    public HorseRacingRecyclerAdapter(Fragment fragment, Object... objects) {
        super(fragment, objects);
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        ItemList result = new ItemList();
        if (obj instanceof DataMap) {
            DataMap map = (DataMap) obj;
            Set<String> keys = map.keySet();
            for (String key : keys) {
                DataMap row = JsonUtils.getMap(key, obj);

                String locationName = JsonUtils.getString("hipodrom", row);
                if (locationName != null) {
                    DataMap hippodromeRowData = new DataMap();
                    hippodromeRowData.put("ItemViewType", "HEADER_0");
                    hippodromeRowData.put("hipodrom", locationName);
                    result.add(hippodromeRowData);
                }
                // Legs are numbered 1 to 6, and a leg is shown only when both "ayak"+i and
                // "ganyan"+i exist. Example: if all six legs are present except "ganyan3", there
                // are five rows numbered 1, 2, 4, 5 and 6.
                for (int i = 1; i <= 6; i++) {

                    String data0 = JsonUtils.getString("ayak" + i, row);
                    if (data0 == null) {
                        continue;
                    }
                    String data1 = JsonUtils.getString("ganyan" + i, row);
                    if (data1 == null) {
                        continue;
                    }
                    DataMap rowData0 = new DataMap();

                    // The values go under generic column keys because the run layout shows three
                    // plain columns: the leg number, the ayak value and the ganyan value.
                    rowData0.put("column0", String.valueOf(i));
                    rowData0.put("column1", data0);
                    rowData0.put("column2", data1);
                    rowData0.put("ItemViewType", RUN_ITEM_VIEW_TYPE);

                    result.add(rowData0);
                }

                String altili = JsonUtils.getString("altili", row);
                if (altili != null) {
                    DataMap altiliField = new DataMap();
                    altiliField.put("altili", altili);
                    altiliField.put("ItemViewType", WINING_TICKET_ITEM_VIEW_TYPE);
                    result.add(altiliField);
                }
            }
        }
        return result;
    }

    @Override
    public List<String> getItemViewTypes() {
        return Arrays.asList(RUN_ITEM_VIEW_TYPE, WINING_TICKET_ITEM_VIEW_TYPE);
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        // Leg rows and the altili row alternate background colours; headers do not.
        return viewHolderClass.equals(RunViewHolder.class) || viewHolderClass.equals(WiningTicketViewHolder.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String sectionId) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View headerView = inflater.inflate(R.layout.recycler_view_row_horse_racing_hippodrome, parent, false);
        TextView title = headerView.findViewById(R.id.title);
        return new HeaderViewHolder(headerView, title);
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads the "hipodrom" value that processData copied into the header row.
        Object rowData = getItemData(position);

        if (holder instanceof HeaderViewHolder) {
            String location = JsonUtils.getString("hipodrom", rowData);
            HeaderViewHolder vh = (HeaderViewHolder) holder;
            vh.title.setText(location);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = super.onCreateViewHolder(parent, viewType);
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView;

        if (!isPreDefinedViewWithViewType(viewType)) {
            // A view type string other than run or wining_ticket leaves the base class result in
            // place.
            String viewTypeStr = getItemViewTypeStringWithViewType(viewType);

            switch (viewTypeStr) {
                case RUN_ITEM_VIEW_TYPE:
                    itemView = inflater.inflate(R.layout.resycler_view_row_horse_racing_three_rows, parent, false);
                    TextView column0 = itemView.findViewById(R.id.column0);
                    TextView column1 = itemView.findViewById(R.id.column1);
                    TextView column2 = itemView.findViewById(R.id.column2);
                    result = new RunViewHolder(itemView, column0, column1, column2);
                    break;
                case WINING_TICKET_ITEM_VIEW_TYPE:
                    itemView = inflater.inflate(R.layout.recycler_view_row_horse_racing_wining_ticket, parent, false);
                    TextView title = itemView.findViewById(R.id.title);
                    result = new WiningTicketViewHolder(itemView, title);
                    break;
            }
        }

        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Each branch reads the keys that processData wrote for that kind of row.
        Object rowData = getItemData(position);

        if (holder instanceof RunViewHolder) {
            RunViewHolder runViewHolder = (RunViewHolder) holder;

            String data0 = JsonUtils.getString("column0", rowData);
            String data1 = JsonUtils.getString("column1", rowData);
            String data2 = JsonUtils.getString("column2", rowData);
            runViewHolder.column0.setText(data0);
            runViewHolder.column1.setText(data1);
            runViewHolder.column2.setText(data2);

        } else if (holder instanceof WiningTicketViewHolder) {
            String altili = JsonUtils.getString("altili", rowData);
            WiningTicketViewHolder winingTicketViewHolder = (WiningTicketViewHolder) holder;
            winingTicketViewHolder.title.setText(altili);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public HeaderViewHolder(View itemView, TextView title) {
            super(itemView);
            this.title = title;
        }
    }

    public static class WiningTicketViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public WiningTicketViewHolder(View itemView, TextView title) {
            super(itemView);
            this.title = title;
        }
    }

    /**
     * Holds the three column views found at creation; they are filled with the leg number, the
     * ayak value and the ganyan value.
     */
    public static class RunViewHolder extends RecyclerView.ViewHolder {
        TextView column0;
        TextView column1;
        TextView column2;

        public RunViewHolder(View itemView, TextView column0, TextView column1, TextView column2) {
            super(itemView);
            this.column0 = column0;
            this.column1 = column1;
            this.column2 = column2;
        }
    }
}

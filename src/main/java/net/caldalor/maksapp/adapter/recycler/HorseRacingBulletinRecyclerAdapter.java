/*
 * Turns a race bulletin into a flat RecyclerView list in which each race header row is followed by
 * its runner rows, and binds both kinds of row. processData walks each item's "kosular" list, tags
 * each race map as HEADER_0, takes out its "yaris" runner list and appends those runners right
 * after it. Header rows are built and bound through the header callbacks, where the race time is
 * cut out of a full timestamp with the two shared formatters. Every other non-predefined row
 * becomes a BulletinRunnerViewHolder showing five runner fields.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.Date;
import java.util.Locale;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

public class HorseRacingBulletinRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Parses the full timestamp held under "date" in a race header. Both formatters use the tr-TR
     * locale and are shared by every instance of the adapter.
     */
    private static final SimpleDateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("tr", "TR"));
    /**
     * Keeps only hours and minutes, so a header whose date has the time part 14:30:00 shows 14:30.
     */
    private static final SimpleDateFormat runHourFormat = new SimpleDateFormat("HH:mm", new Locale("tr", "TR"));

    public HorseRacingBulletinRecyclerAdapter(Fragment fragment, Object... objects) {
        super(fragment, objects);
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        ItemList result = new ItemList();

        if (obj instanceof ItemList) {
            ItemList items = (ItemList) obj;
            for (Object item : items) {
                AbstractCollection<Object> runners = JsonUtils.getList("kosular", item);
                if (runners != null) {
                    for (Object object : runners) {
                        // Entries of "kosular" that are not DataMaps add no row.
                        if (object instanceof DataMap) {
                            DataMap raceMap = (DataMap) object;
                            raceMap.put("ItemViewType", "HEADER_0");

                            Object raceDetails = raceMap.remove("yaris");

                            ItemList raceList = JsonUtils.getList(null, raceDetails);

                            result.add(raceMap);
                            // A race whose "yaris" value yields no list still gets its header row,
                            // with no runners beneath it.
                            if (raceList != null) {
                                result.addAll(raceList);
                            }
                        }
                    }
                }

            }

        }
        return result;
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        return viewHolderClass.equals(BulletinRunnerViewHolder.class);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base class result is kept for predefined view types. This adapter has one row layout
        // of its own, so any other view type gets the runner layout.
        RecyclerView.ViewHolder result = super.onCreateViewHolder(parent, viewType);
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView;

        if (!isPreDefinedViewWithViewType(viewType)) {
            itemView = inflater.inflate(R.layout.recycler_view_row_horse_racing_bulletin, parent, false);
            TextView number = itemView.findViewById(R.id.number);
            TextView horseName = itemView.findViewById(R.id.horseName);
            TextView age = itemView.findViewById(R.id.age);
            TextView jockey = itemView.findViewById(R.id.jockey);
            TextView weight = itemView.findViewById(R.id.weight);
            result = new BulletinRunnerViewHolder(itemView, number, horseName, age, jockey, weight);
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String sectionId) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View headerView = inflater.inflate(R.layout.recycler_view_row_horse_racing_bulletin_header, parent, false);
        TextView title = headerView.findViewById(R.id.titleText);
        TextView detail = headerView.findViewById(R.id.detail);
        return new BulletinHeaderViewHolder(headerView, title, detail);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runner rows are the elements of a race's "yaris" list as appended by processData, so the
        // keys read here come straight from that data.
        Object rowData = getItemData(position);

        if (holder instanceof BulletinRunnerViewHolder) {
            BulletinRunnerViewHolder runnerViewHolder = (BulletinRunnerViewHolder) holder;

            String no = JsonUtils.getString("no", rowData);
            String adi = JsonUtils.getString("adi", rowData);
            String yas = JsonUtils.getString("yas", rowData);
            String jockey = JsonUtils.getString("jokey", rowData);
            String kilo = JsonUtils.getString("kilo", rowData);

            runnerViewHolder.number.setText(no);
            runnerViewHolder.horseName.setText(adi);
            runnerViewHolder.age.setText(yas);
            runnerViewHolder.jockey.setText(jockey);
            runnerViewHolder.weight.setText(kilo);

        }
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
        Object rowData = getItemData(position);

        if (holder instanceof BulletinHeaderViewHolder) {
            String dateStr = JsonUtils.getString("date", rowData);//yyyy-MM-dd HH:mm:ss
            String kosu = JsonUtils.getString("kosu", rowData);
            String cins = JsonUtils.getString("cinsAdi", rowData);
            String grupAdi = JsonUtils.getString("grupAdi", rowData);
            String ikramiye = JsonUtils.getString("ikramiye", rowData);
            String mesafe = JsonUtils.getString("mesafe", rowData);
            String pist = JsonUtils.getString("pistAdi", rowData);

            String hour;

            // A missing date is parsed as an empty string, so it fails like any malformed value
            // and falls back to "??:??" instead of breaking the bind.
            try {
                Date date = readFormat.parse(dateStr == null ? "" : dateStr);
                hour = runHourFormat.format(date);
            } catch (ParseException e) {
                hour = "??:??";
            }

            // Example: kosu "3" and a time of 14:30 give "3.Koşu 14:30  ", followed by cinsAdi, "
            // - " and grupAdi.
            String row0 = kosu + ".Koşu " + hour + "  " + cins + " - " + grupAdi;

            BulletinHeaderViewHolder vh = (BulletinHeaderViewHolder) holder;
            vh.titleText.setText(row0);

            // Example: mesafe "1400" gives "1400m(", then pistAdi, ") İkramiye:" and ikramiye.
            String row1 = mesafe + "m(" + pist + ") İkramiye:" + ikramiye;

            vh.detailText.setText(row1);

        }
    }

    /**
     * Keeps the two header text views found at creation, so binding does not search the layout
     * again.
     */
    public static class BulletinHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView detailText;

        public BulletinHeaderViewHolder(View itemView, TextView titleText, TextView detailText) {
            super(itemView);
            this.titleText = titleText;
            this.detailText = detailText;
        }
    }

    /**
     * Holds the five runner text views. onBindViewHolder fills them with no, adi, yas, jokey and
     * kilo in that order.
     */
    public static class BulletinRunnerViewHolder extends RecyclerView.ViewHolder {
        public TextView number;
        public TextView horseName;
        public TextView age;
        public TextView jockey;
        public TextView weight;

        public BulletinRunnerViewHolder(View itemView, TextView number, TextView horseName, TextView age, TextView jockey, TextView weight) {
            super(itemView);
            this.number = number;
            this.horseName = horseName;
            this.age = age;
            this.jockey = jockey;
            this.weight = weight;
        }
    }
}

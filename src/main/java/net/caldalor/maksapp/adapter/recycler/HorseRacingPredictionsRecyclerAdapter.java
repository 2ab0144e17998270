/*
 * Builds a prediction page as one flat RecyclerView list: a writer header, a headline row, an
 * optional text row, a date header and then a grid of sweepstake rows. processData reads these
 * values from a single response object and tags each row with an ItemViewType. The view-type
 * strings from getItemViewTypes and the HEADER_0 and HEADER_1 section ids then pick the layout in
 * the two create callbacks. The sweepstake grid is transposed: lists stored under keys "1" to "6"
 * become columns, and row j collects the j-th entry of each list, which onBindViewHolder writes
 * into views tagged "1" to "6".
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

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.List;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

public class HorseRacingPredictionsRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Ids of the three sections that getOrderedSections returns, in that order.
     */
    public static final int SECTION_THE_FOX = 0;
    public static final int SECTION_EDITORS_CHOICE = 1;
    public static final int SECTION_TRUF_BEAUTY = 2;


    /**
     * Item view type strings are stored in each row's ItemViewType and matched in
     * onCreateViewHolder. getItemViewTypes lists the same three.
     */
    public static final String HEADLINE_ITEM_VIEW_TYPE = "headline";


    public static final String SWEEPSTAKE_TEXT_ITEM_VIEW_TYPE = "sweepstake_text";
    public static final String SWEEPSTAKE_ITEM_VIEW_TYPE = "sweepstake";


    public HorseRacingPredictionsRecyclerAdapter(Fragment fragment, Object... objects) {
        super(fragment, objects);
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        // Only the sweepstake grid rows alternate background colours.
        return viewHolderClass.equals(PredictionSweepstakeViewHolder.class);
    }

    @Override
    public List<String> getItemViewTypes() {
        // Header rows are not listed here. Their HEADER_0 and HEADER_1 tags match the section ids
        // switched on in onCreateHeaderViewHolder.
        return Arrays.asList(HEADLINE_ITEM_VIEW_TYPE, SWEEPSTAKE_TEXT_ITEM_VIEW_TYPE, SWEEPSTAKE_ITEM_VIEW_TYPE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = super.onCreateViewHolder(parent, viewType);

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        if (!isPreDefinedViewWithViewType(viewType)) {
            // A view type string outside the three cases leaves the base class result in place.
            String viewTypeStr = getItemViewTypeStringWithViewType(viewType);


            switch (viewTypeStr) {
                case HEADLINE_ITEM_VIEW_TYPE:

                    View itemView = inflater.inflate(R.layout.recycler_view_row_horse_racing_prediction_headline, parent, false);
                    TextView headlineText = itemView.findViewById(R.id.headlineText);

                    result = new PredictionHeadlineViewHolder(itemView, headlineText);
                    break;

                case SWEEPSTAKE_TEXT_ITEM_VIEW_TYPE:
                    itemView = inflater.inflate(R.layout.recycler_view_row_horse_racing_prediction_sweepstake_text, parent, false);
                    TextView ekkuponText = itemView.findViewById(R.id.ekkuponText);
                    result = new PredictionSweepstakeTextViewHolder(itemView, ekkuponText);
                    break;

                case SWEEPSTAKE_ITEM_VIEW_TYPE:
                    itemView = inflater.inflate(R.layout.recycler_view_row_horse_racing_prediction_sweepstake, parent, false);
                    // No views are looked up here; onBindViewHolder finds the six cells by tag
                    // each time it binds.
                    result = new PredictionSweepstakeViewHolder(itemView);
                    break;


            }
        }
        return result;
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String sectionId) {
        // Section ids other than HEADER_0 and HEADER_1 keep whatever the base class created.
        RecyclerView.ViewHolder result = super.onCreateHeaderViewHolder(parent, viewType, sectionId);

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);


        switch (sectionId) {

            case "HEADER_0":

                View headerView = inflater.inflate(R.layout.recycler_view_row_horse_racing_prediction_header, parent, false);
                TextView titleText = headerView.findViewById(R.id.nameText);
                TextView originText = headerView.findViewById(R.id.title);
                // Whatever the local variable names say, the view with id nameText goes into the
                // holder's nameText field and the view with id title goes into titleText.
                result = new PredictionHeaderViewHolder(headerView, titleText, originText);
                break;
            case "HEADER_1":

                headerView = inflater.inflate(R.layout.recycler_view_row_horse_racing_race_header, parent, false);
                TextView dateText = headerView.findViewById(R.id.dateText);
                result = new PredictionDateViewHolder(headerView, dateText);
                break;


        }


        return result;
    }


    @Override
    public List<Section> getOrderedSections() {
        Section slottedSection = new Section.SectionBuilder(SECTION_THE_FOX).build();
        Section realHeadline = new Section.SectionBuilder(SECTION_EDITORS_CHOICE).build();
        Section trufBeauty = new Section.SectionBuilder(SECTION_TRUF_BEAUTY).build();

        return Arrays.asList(slottedSection, realHeadline, trufBeauty);
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        ItemList result = new ItemList();

        // HEADER 0 Start
        DataMap headerData = new DataMap();
        headerData.put("ItemViewType", "HEADER_0");
        headerData.put("name", JsonUtils.getString("name", obj));
        headerData.put("title", JsonUtils.getString("title", obj));
        result.add(headerData);
        // HEADER 0 End


        DataMap headlineMap = new DataMap();
        headlineMap.put("ItemViewType", HEADLINE_ITEM_VIEW_TYPE);
        String headline = JsonUtils.getString("headline", obj);
        headlineMap.put("headline", headline);
        result.add(headlineMap);

        String ekkuponText = JsonUtils.getString("ekkuponText", obj);

        if(ekkuponText!=null && !ekkuponText.isEmpty()) {
            DataMap ekkuponTextMap = new DataMap();
            ekkuponTextMap.put("ItemViewType", SWEEPSTAKE_TEXT_ITEM_VIEW_TYPE);
            ekkuponTextMap.put("ekkuponText",ekkuponText);
            result.add(ekkuponTextMap);
        }

            // HEADER 1 Start
        DataMap headerData1 = new DataMap();
        headerData1.put("ItemViewType", "HEADER_1");
        headerData1.put("date", JsonUtils.getString("date", obj));
        result.add(headerData1);
        // HEADER 1 End


        DataMap ekkuponMap = JsonUtils.getMap("ekkupon", obj);

        // Integer.MIN_VALUE marks that none of the keys "1" to "6" held a list; in that case no
        // grid rows are added.
        int maxArray = Integer.MIN_VALUE;

        // Finds the longest of the six lists, which sets how many grid rows are made. Example: if
        // "1" has three entries and "2" has one, there are three rows; row 0 gets keys "1" and
        // "2", and rows 1 and 2 get only key "1".
        for (int i = 1; i <= 6; i++) {
            AbstractCollection<Object> values = JsonUtils.getList(String.valueOf(i), ekkuponMap);
            if (values != null) {
                maxArray = Math.max(maxArray, values.size());
            }
        }
        if (maxArray != Integer.MIN_VALUE) {
            for (int j = 0; j < maxArray; j++) {

                DataMap item = new DataMap();
                item.put("ItemViewType", SWEEPSTAKE_ITEM_VIEW_TYPE);


                for (int i = 1; i <= 6; i++) {
                    ItemList ekkuponList = JsonUtils.getList(String.valueOf(i), ekkuponMap);
                    // A shorter list leaves its key out of later rows, and the bind step then
                    // shows that cell as empty.
                    if (ekkuponList != null && ekkuponList.size() > j) {
                        item.put(String.valueOf(i), ekkuponList.get(j));
                    }
                }
                result.add(item);
            }
        }



        return result;

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Each holder type reads the keys that processData wrote for its ItemViewType.
        Object rowData = getItemData(position);

        if (holder instanceof PredictionHeadlineViewHolder) {
            String headline = JsonUtils.getString("headline", rowData);
            PredictionHeadlineViewHolder vh = (PredictionHeadlineViewHolder) holder;
            vh.headlineText.setText(headline);
        } else if (holder instanceof PredictionSweepstakeTextViewHolder) {
            String ekkuponText = JsonUtils.getString("ekkuponText", rowData);
            PredictionSweepstakeTextViewHolder vh = (PredictionSweepstakeTextViewHolder) holder;
            vh.ekkuponText.setText(ekkuponText);
        }


        else if (holder instanceof PredictionSweepstakeViewHolder) {

            PredictionSweepstakeViewHolder vh = (PredictionSweepstakeViewHolder) holder;

            View itemView = vh.itemView;
            // The layout must tag its cells with the strings "1" to "6". A cell whose tag is not
            // found is skipped. A missing value is written as an empty string, so a reused holder
            // drops the previous row's text.
            for (int j = 1; j <= 6; j++) {
                String dataStr = JsonUtils.getString(String.valueOf(j), rowData);
                if (dataStr == null) {
                    dataStr = "";
                }
                TextView firstChipText = itemView.findViewWithTag(String.valueOf(j));
                if (firstChipText != null) {
                    firstChipText.setText(dataStr);
                }
            }
        }
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
        // The date header shows the "date" string exactly as received, without reformatting.
        Object headerRowData = getItemData(position);

        if (holder instanceof PredictionHeaderViewHolder) {
            PredictionHeaderViewHolder vh = (PredictionHeaderViewHolder) holder;
            String writerName = JsonUtils.getString("name", headerRowData);
            vh.nameText.setText(writerName);
            String title = JsonUtils.getString("title", headerRowData);
            vh.titleText.setText(title);
        } else if (holder instanceof PredictionDateViewHolder) {
            PredictionDateViewHolder vh = (PredictionDateViewHolder) holder;
            String date = JsonUtils.getString("date", headerRowData);
            vh.dateText.setText(date);
        }
    }


    /**
     * Writer header: nameText shows "name" and titleText shows "title".
     */
    public static class PredictionHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView titleText;

        public PredictionHeaderViewHolder(View itemView, TextView nameText, TextView titleText) {
            super(itemView);
            this.nameText = nameText;
            this.titleText = titleText;
        }
    }

    public static class PredictionDateViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;

        public PredictionDateViewHolder(View itemView, TextView dateText) {
            super(itemView);
            this.dateText = dateText;
        }
    }

    public static class PredictionHeadlineViewHolder extends RecyclerView.ViewHolder {

        public TextView headlineText;

        public PredictionHeadlineViewHolder(View itemView, TextView headlineText) {
            super(itemView);
            this.headlineText = headlineText;
        }
    }

    public static class PredictionSweepstakeTextViewHolder extends RecyclerView.ViewHolder {

        public PredictionSweepstakeTextViewHolder(View itemView, TextView ekkuponText) {
            super(itemView);
            this.ekkuponText = ekkuponText;
        }
        public TextView ekkuponText;
    }


    /**
     * Has no view fields; its cells are looked up by tag in onBindViewHolder.
     */
    public static class PredictionSweepstakeViewHolder extends RecyclerView.ViewHolder {

        public PredictionSweepstakeViewHolder(View itemView) {
            super(itemView);
        }
    }
}

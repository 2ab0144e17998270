/*
 * Shows one row per statistic that compares two teams. Each row has a label, each team's value as
 * text, and two horizontal bars whose widths are each value's share of their sum. processData
 * passes a non-empty ItemList through unchanged. onCreateViewHolder builds a StatisticsViewHolder
 * for any view type the base adapter does not predefine. onBindViewHolder fills that holder from
 * the row's "type", "team1" and "team2" strings, and leaves the superclass's own holders as the
 * superclass bound them.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import theme.ColorResolver;
import model.ItemList;
import json.JsonUtils;
import section.Section;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class LCStatisticsRecyclerAdapter extends AdmostRecyclerAdapter {
    public LCStatisticsRecyclerAdapter(Fragment fragment, Object... params) {
        super(fragment, params);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base holder is created first but returned only for view types the superclass
        // predefines; every other type gets the statistics row inflated below.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (!isPreDefinedViewWithViewType(viewType)) {
            View view = layoutInflater.inflate(R.layout.row_lc_statistics, parent, false);

            TextView homeTeamValue = view.findViewById(R.id.lc_statistics_textview_hometeam);
            TextView visitorTeamValue = view.findViewById(R.id.lc_statistics_textview_visitorteam);
            TextView statsType = view.findViewById(R.id.lc_statistics_textview_type);
            LinearLayout chartHomeTeam = view.findViewById(R.id.lc_statistcs_linearlayout_hometeam);
            LinearLayout chartVisitorTeam = view.findViewById(R.id.lc_statistcs_linearlayout_visitorteam);
            FrameLayout homeTeamLayout = view.findViewById(R.id.lc_statistics_framelayout_hometeam);
            FrameLayout visitorTeamLayout = view.findViewById(R.id.lc_statistics_framelayout_visitorteam);

            return new StatisticsViewHolder(view ,homeTeamValue, visitorTeamValue, statsType, chartHomeTeam,
                    chartVisitorTeam, homeTeamLayout, visitorTeamLayout);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The superclass binds its own holder types first; only statistics holders are filled
        // here, so other rows pass through unchanged.
        super.onBindViewHolder(holder, position);
        if(holder instanceof StatisticsViewHolder){
            Object rawData = getItemData(position);
            StatisticsViewHolder statisticsViewHolder = (StatisticsViewHolder) holder;

            statisticsViewHolder.typeText.setText(JsonUtils.getString("type", rawData));
            String homeTeamValue = JsonUtils.getString("team1", rawData);
            String visitorTeamValue = JsonUtils.getString("team2", rawData);
            statisticsViewHolder.homeTeamText.setText(homeTeamValue);
            statisticsViewHolder.visitorTeamText.setText(visitorTeamValue);
            // Both values must parse as floats; a null or non-numeric "team1" or "team2" makes
            // Float.parseFloat throw, after the two texts have already been set.
            float homeTeamWeight = Float.parseFloat(homeTeamValue);
            float visitorTeamWeight = Float.parseFloat(visitorTeamValue);
            Float homeTeam = homeTeamWeight;
            Float visitorTeam = visitorTeamWeight;
            // The values are summed unrounded, so the weight sum equals the sum of the bar
            // weights. For example, "3.6" and "1.2" give 4.8, so the bars take 3.6/4.8 = 75% and
            // 1.2/4.8 = 25% of their charts.
            float finalWeight = homeTeamWeight + visitorTeamWeight;

            statisticsViewHolder.homeTeamChart.setWeightSum(finalWeight);
            statisticsViewHolder.visitorTeamChart.setWeightSum(finalWeight);

            // Width 0 with a weight makes the LinearLayout size the bar purely by weight, so it
            // spans homeTeamWeight/finalWeight of its chart.
            LinearLayout.LayoutParams layoutParamsHomeTeam = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT, homeTeamWeight);
            statisticsViewHolder.homeTeamBar.setLayoutParams(layoutParamsHomeTeam);

            LinearLayout.LayoutParams layoutParamsVisitorTeam = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT, visitorTeamWeight);

            statisticsViewHolder.visitorTeamBar.setLayoutParams(layoutParamsVisitorTeam);


            // The lower value's bar gets greenprimary and the higher one graybold, with equal
            // values both graybold. For 2 vs 5 the home bar is green, for 5 vs 2 the colors swap,
            // and for 3 vs 3 both are gray.
            int colorHomeTeam = R.color.greenprimary;
            int colorVisitorTeam = R.color.graybold;

            int compare = homeTeam.compareTo(visitorTeam);

            if(compare > 0){
                colorHomeTeam = R.color.graybold;
                colorVisitorTeam = R.color.greenprimary;
            }
            else if(compare == 0){
                colorHomeTeam = R.color.graybold;
            }

            // Color resource ids are turned into color ints through the shared ColorResolver
            // before they reach the views.
            statisticsViewHolder.homeTeamBar.setBackgroundColor(ColorResolver.getInstance().getColor(colorHomeTeam, null));

            statisticsViewHolder.visitorTeamBar.setBackgroundColor(
                    ColorResolver.getInstance().getColor(colorVisitorTeam, null));
        }

    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        // Any non-empty ItemList is shown as it is; anything else, an empty list included, gives
        // null for the section.
        if(obj instanceof ItemList && !((ItemList) obj).isEmpty()){
            return (ItemList) obj;
        }
        return null;
    }

    /**
     * Keeps the row's views, found once at creation so that binding needs no lookups; as a
     * non-static inner class each instance also refers to its adapter.
     */
    public class StatisticsViewHolder extends RecyclerView.ViewHolder {
        public TextView homeTeamText;
        public TextView visitorTeamText;
        public TextView typeText;
        public LinearLayout homeTeamChart;
        public LinearLayout visitorTeamChart;
        public FrameLayout homeTeamBar;
        public FrameLayout visitorTeamBar;

        public StatisticsViewHolder(View itemView, TextView homeTeamText,TextView visitorTeamText,TextView typeText,LinearLayout homeTeamChart
                                     ,LinearLayout visitorTeamChart,FrameLayout homeTeamBar,FrameLayout visitorTeamBar) {
            super(itemView);
            this.homeTeamText=homeTeamText;
            this.visitorTeamText=visitorTeamText;
            this.typeText= typeText;
            this.homeTeamChart=homeTeamChart;
            this.visitorTeamChart=visitorTeamChart;
            this.homeTeamBar=homeTeamBar;
            this.visitorTeamBar=visitorTeamBar;

        }
    }
}

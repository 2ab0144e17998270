/*
 * League standings tab that shows rows with SimpleLeagueStandingsAdapter; its requests add stageId
 * when ApiName is the standings API.
 */
package net.caldalor.maksapp.fragment.detail;

import androidx.recyclerview.widget.RecyclerView;

import net.caldalor.maksapp.adapter.recycler.SimpleLeagueStandingsAdapter;

public class LCLiveLeagueStandings extends BaseLiveCommentaryDetailFragment {
    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new SimpleLeagueStandingsAdapter (this);
    }
}

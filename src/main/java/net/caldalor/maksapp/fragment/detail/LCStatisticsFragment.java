/*
 * Live-commentary detail tab using the base fetch and response handling, showing rows with
 * LCStatisticsRecyclerAdapter.
 */
package net.caldalor.maksapp.fragment.detail;

import androidx.recyclerview.widget.RecyclerView;

import net.caldalor.maksapp.adapter.recycler.LCStatisticsRecyclerAdapter;

public class LCStatisticsFragment extends BaseLiveCommentaryDetailFragment {
    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new LCStatisticsRecyclerAdapter (this);
    }
}

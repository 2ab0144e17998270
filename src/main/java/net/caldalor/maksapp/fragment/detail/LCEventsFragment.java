/*
 * Live-commentary detail tab using the base fetch and response handling, with rows shown by
 * LCEventsAdapter.
 */
package net.caldalor.maksapp.fragment.detail;

import androidx.recyclerview.widget.RecyclerView;

import net.caldalor.maksapp.adapter.recycler.LCEventsAdapter;

public class LCEventsFragment extends BaseLiveCommentaryDetailFragment {
    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new LCEventsAdapter (this);
    }
}

/*
 * Live-commentary detail tab that keeps the base fetch and response handling and shows rows with
 * LCCommentaryAdapter.
 */
package net.caldalor.maksapp.fragment.detail;

import androidx.recyclerview.widget.RecyclerView;

import net.caldalor.maksapp.adapter.recycler.LCCommentaryAdapter;

public class LCCommentaryFragment extends BaseLiveCommentaryDetailFragment {
    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new LCCommentaryAdapter (this);
    }
}

/*
 * Line-ups tab using the base fetch and response handling with LCLineUpsAdapter. It turns on the
 * recycler's embedded message and supplies that message's text, title, container and image through
 * the overrides below.
 */
package net.caldalor.maksapp.fragment.detail;

import androidx.recyclerview.widget.RecyclerView;

import net.caldalor.maksapp.adapter.recycler.LCLineUpsAdapter;

public class LCLineUpsFragment extends BaseLiveCommentaryDetailFragment {
    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return new LCLineUpsAdapter(this);
    }
    @Override
    public boolean isRecyclerEmbedMessageEnabled() {
        return true;
    }
    @Override
    public String recyclerEmbedMessage() {
        return "Üzgünüz kadro bilgisi mevcut değil ";
    }
    @Override
    public String recyclerEmbedMessageTitle() {
        return "Kadro yok";
    }
    @Override
    public int recyclerEmbedMessageContainerId() {
        return 2131362866;
    }
    @Override
    public int recyclerEmbedMessageImageResId() {
        return 2131231580;
    }
}

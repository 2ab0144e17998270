package listener;

import net.caldalor.mframework.widget.recycler.RecyclerTouchProcessor;

/**
 * A screen's single-tap listener for its recycler rows, as handed to RecyclerTouchProcessor.
 */
public interface OnItemSingleTapUpListener extends RecyclerTouchProcessor.SingleTapUpListener {
}

package rangeseekbar;

import com.jaygoo.widget.RangeSeekBar;

/**
 * Hears a RangeSeekBar: the start and end of a drag of one of its two thumbs, and every change of the chosen range
 * (left and right values), whether the user dragged or code set it.
 */
public interface RangeChangeListener {
    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}

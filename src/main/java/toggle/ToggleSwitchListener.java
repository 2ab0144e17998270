package toggle;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import analytics.AnalyticsClickListener;

import data.DataMap;

import net.caldalor.maksapp.helpers.SelectedMatchesManager;

/**
 * A match row's follow switch: after logging the touch it selects or unselects the match stored
 * as the switch's tag, following the switch's checked state. A switch without a match tag only
 * logs.
 */
public class ToggleSwitchListener extends AnalyticsClickListener {

    @Override
    public String getEventName(View view) {
        return "SwitchTouch_LiveScores";
    }

    @Override
    public String getItemName(View view) {
        return "Select";
    }

    @Override
    public Bundle getAnalyticsBundle(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "Select");
        bundle.putString("item_category", "LiveScores");
        return bundle;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view instanceof CompoundButton && view.getTag() instanceof DataMap) {
            SelectedMatchesManager.getInstance().updateMatchSelection((DataMap) view.getTag(), ((CompoundButton) view).isChecked());
        }
    }
}

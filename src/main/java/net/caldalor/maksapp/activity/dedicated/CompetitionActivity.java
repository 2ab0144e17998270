package net.caldalor.maksapp.activity.dedicated;

import androidx.fragment.app.FragmentActivity;

import B7.ActivityProvider;
import net.caldalor.maksapp.activity.transparent.TransparentActivity;
import net.caldalor.maksapp.manager.CompetitionManager;

/**
 * Hands itself to CompetitionManager, while it is on screen, as the activity that shows competition messages.
 */
public class CompetitionActivity extends TransparentActivity implements ActivityProvider {

    @Override
    public void onResume() {
        super.onResume();
        if (CompetitionManager.getInstance() != null) {
            CompetitionManager.getInstance().setActivityProvider(this);
        }
    }

    @Override
    public FragmentActivity getCompetitionManagerFragmentActivity() {
        return this;
    }
}

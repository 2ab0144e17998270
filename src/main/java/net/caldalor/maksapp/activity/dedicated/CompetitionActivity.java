package net.caldalor.maksapp.activity.dedicated;

import androidx.fragment.app.FragmentActivity;

import B7.ActivityProvider;
import net.caldalor.maksapp.activity.transparent.TransparentActivity;

/**
 * Hands itself to CompetitionManager as the activity that shows competition messages.
 */
public class CompetitionActivity extends TransparentActivity implements ActivityProvider {

    @Override
    public FragmentActivity getCompetitionManagerFragmentActivity() {
        return this;
    }
}

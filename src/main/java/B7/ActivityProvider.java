package B7;

import androidx.fragment.app.FragmentActivity;

/** Hands CompetitionManager the activity it shows its messages on. */
public interface ActivityProvider {

    FragmentActivity getCompetitionManagerFragmentActivity();
}

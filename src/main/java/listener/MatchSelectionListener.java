package listener;

import data.DataMap;

/**
 * Told by SelectedMatchesManager when a match is selected or unselected.
 */
public interface MatchSelectionListener {
    void onMatchSelectionStatusChanged(DataMap match);
}

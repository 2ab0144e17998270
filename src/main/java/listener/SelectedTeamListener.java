package listener;

/**
 * Told by TeamFollowManager when the selected team or the followed teams change.
 */
public interface SelectedTeamListener {
    void onSelectedTeamChange();

    void onFollowingTeamsChange();
}

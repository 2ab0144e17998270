package competition;

/**
 * Told by CompetitionManager when the member's ticket count or competition points change.
 */
public interface CompetitionListener {
    void onCompetitionMemberTicketsNumberChanged();

    void onCompetitionUserPointsChanged(String points);
}

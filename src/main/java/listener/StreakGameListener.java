package listener;

/**
 * Told by StreakGameNotifier when the app-open event was sent or points were converted to a
 * ticket.
 */
public interface StreakGameListener {
    void onStreakGameAppOpenEventSendSuccessfully();

    void onStreakGameTicketConvertSuccessfully();
}

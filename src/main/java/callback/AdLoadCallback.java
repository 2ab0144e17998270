package callback;

/**
 * Told when a screen's Google rewarded ad has loaded (the Google version of the rewarded zone request).
 */
public interface AdLoadCallback {
}

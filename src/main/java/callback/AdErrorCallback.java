package callback;

/**
 * Told when a screen's Google rewarded ad fails (the Google version of the rewarded zone request).
 */
public interface AdErrorCallback {
}

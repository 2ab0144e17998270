package listeners;

/**
 * Told by FirebaseIdManager when the installation id or the app instance id changes.
 */
public interface FirebaseIdListener {
    void onFirebaseInstallIdChanged();

    void onFirebaseAppInstanceIdChanged();
}

/*
 * Stand-in for Firebase Remote Config's settings; the app builds them with the defaults only.
 */
package E4;

public final class RemoteConfigSettings {

    private RemoteConfigSettings() {
    }

    public static class Builder {
        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}

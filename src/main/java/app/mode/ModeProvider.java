package app.mode;

import D3.c_2;

/**
 * Provides the registration of a {@link ModeMarker} instance
 */
public abstract class ModeProvider {

    /**
     * Wraps a new {@link ModeMarker} instance together with its class
     *
     * @return {@link c_2}
     */
    public static c_2 provide() {
        // The anonymous instance is paired with ModeMarker.class rather than with its own
        // anonymous class.
        return c_2.l(new ModeMarker() {
        }, ModeMarker.class);
    }

}

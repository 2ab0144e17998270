package app.base;

/**
 * Adds no members of its own over ObsalioApplication.
 */
public abstract class DefaultApplication extends ObsalioApplication {
}

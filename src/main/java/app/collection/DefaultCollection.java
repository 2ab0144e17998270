package app.collection;

/**
 * Adds no members of its own to BaseCollection.
 */
public abstract class DefaultCollection extends BaseCollection {
}

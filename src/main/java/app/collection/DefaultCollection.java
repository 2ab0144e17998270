package app.collection;

/**
 * Adds no members of its own to SizedCollection.
 */
public abstract class DefaultCollection extends SizedCollection {
}

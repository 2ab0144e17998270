package app.data;

/**
 * A set of data lists; {@link DataFactory#getDefault()} hands out the shared empty one.
 */
public interface DataSet {
}

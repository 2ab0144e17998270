package app.data;

/**
 * Provides the default {@link DataSet}
 */
public abstract class DataFactory {

    /**
     * Every call returns the same shared instance; nothing new is created.
     */
    public static final DataSet getDefault() {
        return DefaultData.getInstance();
    }
}

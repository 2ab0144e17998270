package app.data;

import kotlin.collections.CollectionsKt;

/**
 * Holds the shared default {@link DataSet}
 */
public abstract class DefaultData {

    /**
     * Built once at class load from five CollectionsKt.emptyList() values and shared by all callers.
     */
    public static final DataSet instance = new DataSetImpl(
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList()
    );

    public static final DataSet getInstance() {
        return instance;
    }
}

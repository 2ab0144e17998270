package app.data;

import app.collection.M_2;

/**
 * Holds the shared default {@link DataSet}
 */
public abstract class DefaultData {

    /**
     * Built once at class load from five M_2.h() values and shared by all callers.
     */
    public static final DataSet instance = new DataSetImpl(
            M_2.h(),
            M_2.h(),
            M_2.h(),
            M_2.h(),
            M_2.h()
    );

    public static final DataSet getInstance() {
        return instance;
    }
}

package app.data;

import java.util.List;

/**
 * The {@link DataSet} made of five lists, kept as given.
 */
public final class DataSetImpl implements DataSet {

    private final List[] lists;

    public DataSetImpl(List first, List second, List third, List fourth, List fifth) {
        this.lists = new List[]{first, second, third, fourth, fifth};
    }
}

package lists;

import java.util.List;
import java.util.function.Predicate;

public final class ListUtils {

    private ListUtils() {
    }

    /** Removes from the list, in place, every item the predicate does not keep. */
    public static <T> void filter(List<T> list, Predicate<? super T> keep) {
        list.removeIf(item -> !keep.test(item));
    }
}

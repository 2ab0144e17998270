package filter;

import net.caldalor.maksapp.fragment.transparent.JsonRequestFragment;

/**
 * Picks which of a tab layout's fragments a request goes to.
 */
public interface FragmentFilter {
    boolean accepts(JsonRequestFragment fragment);
}

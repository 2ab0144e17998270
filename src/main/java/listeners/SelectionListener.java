package listeners;

/**
 * Told the position of the row picked in a SelectorDialogFragment.
 */
public interface SelectionListener {
    void onItemSelected(int position);
}

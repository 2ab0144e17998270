package listener;

/**
 * Told by each SelectorTabbarItem when it has loaded its choices and when it is attached.
 */
public interface SelectorTabbarItemListener {
    void onItemLoaded();

    void onItemAttached();
}

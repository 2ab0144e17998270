package tabbar;

import model.ItemList;

import net.caldalor.mframework.widget.SelectorTabbar;

/**
 * Supplies a SelectorTabbar's items (count, choices, keys, preselection) and hears its selection
 * changes.
 */
public interface SelectorTabbarListener {
    int numberOfSelectorTabbarItems(SelectorTabbar selectorTabbar);

    ItemList selectorTabbarItemData(SelectorTabbar selectorTabbar, int index);

    /** Integer.MIN_VALUE, or a position outside the choices, selects the first choice. */
    int selectorTabbarItemPreSelectedPosition(SelectorTabbar selectorTabbar, int index);

    String selectorTabbarItemTitleTextKey(SelectorTabbar selectorTabbar, int index);

    String selectorTabbarItemValueKey(SelectorTabbar selectorTabbar, int index);

    void selectorTabbarSelectionChanged(SelectorTabbar selectorTabbar, int index);
}

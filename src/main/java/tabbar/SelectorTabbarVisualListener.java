package tabbar;

import net.caldalor.mframework.widget.SelectorTabbar;

/**
 * Supplies the title icon and text of the dialog an item of a SelectorTabbar opens.
 */
public interface SelectorTabbarVisualListener {
    /** Integer.MIN_VALUE means no icon. */
    int selectorTabbarItemSelectorDialogTitleIcon(SelectorTabbar selectorTabbar, int index);

    String selectorTabbarItemSelectorDialogTitleText(SelectorTabbar selectorTabbar, int index);
}

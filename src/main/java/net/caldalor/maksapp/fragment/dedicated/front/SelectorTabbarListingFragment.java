/*
 * Listing fragment that can add a selector tab bar. When isSelectorTabbarEnabled is true it uses
 * another content view and, after the list views are wired, registers itself as the bar's data and
 * visual listener. Every bar callback has an empty default: zero items, null data and texts, and
 * Integer.MIN_VALUE for the icon and preselected position, so subclasses override only what they
 * need.
 */
package net.caldalor.maksapp.fragment.dedicated.front;

import model.ItemList;
import tabbar.SelectorTabbarListener;
import tabbar.SelectorTabbarVisualListener;

import net.caldalor.mframework.widget.SelectorTabbar;

public abstract class SelectorTabbarListingFragment extends ListingFragment implements SelectorTabbarListener,
    SelectorTabbarVisualListener
{
    /**
     * Views
     */
    protected SelectorTabbar selectorTabbar;

    /**
     * Lifecycle, layout and view methods
     */
    @Override
    public int getContentViewResId()
    {
        int contentViewResId = super.getContentViewResId();
        // The flag is read each time the content view id is requested, so it must already hold its
        // final value by then.
        if (isSelectorTabbarEnabled())
        {
            contentViewResId = 2131558563;
        }
        return contentViewResId;
    }

    private void initSelectorTabbar()
    {
        selectorTabbar = (SelectorTabbar) getView().findViewById(2131362930);

        // A content view without the bar leaves selectorTabbar null and registers nothing.
        if (selectorTabbar != null)
        {
            selectorTabbar.setListener(this);
            selectorTabbar.setVisualListener(this);
        }
    }

    public boolean isSelectorTabbarEnabled()
    {
        return false;
    }

    @Override
    public void makeContentViewConnections()
    {
        super.makeContentViewConnections();

        initSelectorTabbar();
    }

    /**
     * Listener methods and listener implementation methods
     */
    @Override
    public int numberOfSelectorTabbarItems(SelectorTabbar selectorTabbar)
    {
        return 0;
    }

    @Override
    public ItemList selectorTabbarItemData(SelectorTabbar selectorTabbar, int position)
    {
        return null;
    }

    @Override
    public String selectorTabbarItemSelectorDialogTitleText(SelectorTabbar selectorTabbar, int position)
    {
        return null;
    }

    @Override
    public int selectorTabbarItemSelectorDialogTitleIcon(SelectorTabbar selectorTabbar, int position)
    {
        return Integer.MIN_VALUE;
    }

    @Override
    public int selectorTabbarItemPreSelectedPosition(SelectorTabbar selectorTabbar, int position)
    {
        return Integer.MIN_VALUE;
    }

    @Override
    public String selectorTabbarItemTitleTextKey(SelectorTabbar selectorTabbar, int position)
    {
        return null;
    }

    @Override
    public String selectorTabbarItemValueKey(SelectorTabbar selectorTabbar, int position)
    {
        return null;
    }

    @Override
    public void selectorTabbarSelectionChanged(SelectorTabbar selectorTabbar, int position)
    {

    }
}

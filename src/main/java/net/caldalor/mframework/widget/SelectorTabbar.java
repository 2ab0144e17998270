/*
 * Lays out a row or column of selector items whose number comes from a SelectorTabbarListener, and
 * holds the styling read from XML attributes for the items and their dialog to fetch through
 * getters. setListener stores the listener, makes the bar its own item listener and calls
 * reloadData. reloadData asks the listener for the count, removes old children, resets the
 * pending-load counter and adds one item per index, with layout params sized for the orientation.
 * Items report back through onItemLoaded, and when the counter reaches zero the bar tells the
 * listener that index 0 is selected. refreshItem reuses the same counter to wait on a single item.
 */
package net.caldalor.mframework.widget;

import net.caldalor.mframework.R.color;
import net.caldalor.mframework.R.layout;
import net.caldalor.mframework.R.styleable;

import listener.SelectorTabbarItemListener;
import tabbar.SelectorTabbarListener;
import tabbar.SelectorTabbarVisualListener;

import selector.SelectorTabbarItem;

import theme.ColorResolver;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

public class SelectorTabbar extends LinearLayout implements SelectorTabbarItemListener {
    public SelectorTabbarListener listener;

    public SelectorTabbarItemListener itemListener;
    public SelectorTabbarVisualListener visualListener;

    /**
     * numberOfItems is the count last fetched from the listener; itemsToLoad counts down the item
     * loads still awaited before selection is reported.
     */
    public int numberOfItems, itemsToLoad;

    /**
     * defaultTitleTextSize is a pixel value used when the selectedItemTextSize attribute is
     * absent; field initializers run before the constructor body, so it is already set when
     * readAttributes reads it.
     */
    public int titleTextSizePx, defaultTitleTextSize = 48,titleTextColor,iconTintColor;
    /**
     * Holds Integer.MIN_VALUE when no selectorItemBackground attribute is given, and addItemViews
     * then applies no background.
     */
    public int selectorItemBackgroundResId;

    /**
     * The dialog layout ids are likewise Integer.MIN_VALUE when unset; this class only stores them
     * for its getters.
     */
    public int selectorDialogFragmentLayout, selectorDialogFragmentRowLayout;
    public int selectorDialogFragmentRowIconTintColor,
            selectorDialogFragmentRowBgColor, selectorDialogFragmentRowBgAlternateColor;

    public SelectorTabbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SelectorTabbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private int getDefaultMarginBetweenItems() {
        // Converts 20 dp to pixels and rounds, e.g. 40 px at density 2.0, or 53 px at density
        // 2.625 because 52.5 rounds up.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
    }

    @Override
    public void onItemLoaded() {
        // Fires only on the exact step to zero, so further calls take the count negative and
        // report nothing; the index announced is always 0.
        itemsToLoad--;
        if (itemsToLoad == 0) {
            listener.selectorTabbarSelectionChanged(this, 0);
        }
    }

    @Override
    public void onItemAttached() {

    }

    public void setAllItemsDataStatus(int dataStatus) {
        // Uses the listener's current count rather than numberOfItems and skips indexes with no
        // matching child, so a listener must already be set.
        int numberOfItems = listener.numberOfSelectorTabbarItems(this);
        for (Integer i = 0; i < numberOfItems; i++) {
            SelectorTabbarItem itemView = getItemView(i);
            if (itemView != null) {
                itemView.setDataStatus(dataStatus);
            }
        }
    }

    public final LayoutParams createItemLayoutParams(boolean isLastItem) {
        LayoutParams itemLayoutParams;
        // Horizontally each item gets zero width and weight 1, so with the weight sum set in
        // addItemViews the items share the width equally; vertically each fills the width at its
        // natural height.
        if (getOrientation() == HORIZONTAL) {
            itemLayoutParams = new LayoutParams(
                    0,
                    LayoutParams.WRAP_CONTENT,
                    1f);
        } else {
            itemLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }

        int marginLeft, marginTop, marginRight, marginBottom;

        marginLeft = marginTop = marginRight = marginBottom = 0;
        // Every item gets a leading gap and only the last also gets a trailing one, so n items
        // produce n+1 equal gaps, e.g. 3 horizontal items give 4 gaps of 20 dp with none doubled
        // between neighbours.
        if (getOrientation() == HORIZONTAL) {
            marginLeft = getDefaultMarginBetweenItems();

            if (isLastItem) {
                marginRight = getDefaultMarginBetweenItems();
            }
        } else {
            marginTop = getDefaultMarginBetweenItems();
            if (isLastItem) {
                marginBottom = getDefaultMarginBetweenItems();
            }
        }
        itemLayoutParams.setMargins(marginLeft,
                marginTop,
                marginRight,
                marginBottom);
        return itemLayoutParams;
    }
    public final void readAttributes(Context context, AttributeSet attrs) {
        // Inflates the bar's own layout into this view, then reads the styled attributes once.
        LayoutInflater.from(context).inflate(layout.widget_selector_tabbar, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, styleable.SelectorTabbar);
        titleTextSizePx = ta.getDimensionPixelSize(styleable.SelectorTabbar_selectedItemTextSize, defaultTitleTextSize);

        // colorPrimaryDark is the fallback for every colour attribute left unset.
        int themeDefaultColor = ResourcesCompat.getColor(context.getResources(), color.colorPrimaryDark, null);
        titleTextColor = ta.getColor(styleable.SelectorTabbar_selectedItemTextColor,themeDefaultColor);
        iconTintColor = ta.getColor(styleable.SelectorTabbar_iconArrowTintColor,themeDefaultColor);

        selectorItemBackgroundResId = ta.getResourceId(styleable.SelectorTabbar_selectorItemBackground, Integer.MIN_VALUE);

        selectorDialogFragmentRowBgColor = ta.getColor(styleable.SelectorTabbar_selectorDialogFragmentRowBgColor, themeDefaultColor);
        selectorDialogFragmentRowBgAlternateColor = ta.getColor(styleable.SelectorTabbar_selectorDialogFragmentRowBgAlternateColor, themeDefaultColor);
        selectorDialogFragmentRowIconTintColor = ta.getColor(styleable.SelectorTabbar_selectorDialogFragmentRowIconTintColor,themeDefaultColor);

        selectorDialogFragmentLayout = ta.getResourceId(styleable.SelectorTabbar_selectorDialogFragmentLayout, Integer.MIN_VALUE);
        selectorDialogFragmentRowLayout = ta.getResourceId(styleable.SelectorTabbar_selectorDialogFragmentRowLayout, Integer.MIN_VALUE);

        // The TypedArray must be recycled after the last read.
        ta.recycle();

        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public final void addItemViews() {
        // The weight sum equals the item count, e.g. 4 items of weight 1 each take a quarter of
        // the width; vertically 0 leaves the sum to the children, which carry no weight.
        if (getOrientation() == HORIZONTAL)
            setWeightSum(numberOfItems);
        else
            setWeightSum(0);
        for (int i = 0; i < numberOfItems; i++) {
            SelectorTabbarItem itemView = new SelectorTabbarItem(
                    getContext(), this, i);

            if (selectorItemBackgroundResId != Integer.MIN_VALUE) {
                itemView.setBackground(ColorResolver.getInstance().getDrawable(selectorItemBackgroundResId, null));
            }

            // The index comparison marks only the final item for the trailing margin.
            addView(itemView, createItemLayoutParams(i == (numberOfItems - 1)));
            itemView.refresh();
        }
    }

    public SelectorTabbarItem getItemView(int itemIndex) {
        // Looks up the child whose tag equals the boxed index; returns null when none matches,
        // which callers check.
        return this.findViewWithTag(itemIndex);
    }

    public void reloadData() {
        // The count must be fetched first, because the counter is reset to it and the items are
        // built from it.
        loadNumberOfItems();
        clearItemViews();
        setNumberOfSelectorTabbarItemsToLoad(numberOfItems);
        addItemViews();
    }

    public void refreshItem(int index) {
        // Indexes outside 0 to numberOfItems-1 are ignored.
        if (index < 0 || index >= numberOfItems)
            return;

        SelectorTabbarItem itemView = getItemView(index);

        if (itemView != null) {
            // Narrows the counter to this one item so that its load alone triggers the selection
            // callback, after every item is given data status 8.
            setNumberOfSelectorTabbarItemsToLoad(1);
            setAllItemsDataStatus(8);
            itemView.refresh();
        }
    }

    public final void loadNumberOfItems() {
        // Without a listener the previous count is kept.
        if (listener != null) {
            numberOfItems = listener.numberOfSelectorTabbarItems(this);
        }
    }

    public final void clearItemViews() {
        removeAllViews();
    }

    public SelectorTabbarListener getListener() {
        return listener;
    }

    public void setListener(SelectorTabbarListener listener) {
        this.listener = listener;
        // The bar serves as its own item listener; reloadData then rebuilds the items, so no items
        // appear until a listener is set.
        this.itemListener = this;
        reloadData();
    }

    public void setNumberOfSelectorTabbarItemsToLoad(int itemsToLoad) {
        this.itemsToLoad = itemsToLoad;
    }

    public SelectorTabbarItemListener getItemListener() {
        return itemListener;
    }

    public int getTitleTextSizePx() {
        return titleTextSizePx;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getIconTintColor() {
        return iconTintColor;
    }

    public int getSelectorDialogFragmentLayout() {
        return selectorDialogFragmentLayout;
    }

    public int getSelectorDialogFragmentRowLayout() {
        return selectorDialogFragmentRowLayout;
    }

    public int getSelectorDialogFragmentRowBgColor() {
        return selectorDialogFragmentRowBgColor;
    }

    public int getSelectorDialogFragmentRowBgAlternateColor() {
        return selectorDialogFragmentRowBgAlternateColor;
    }

    public int getSelectorDialogFragmentRowIconTintColor() {
        return selectorDialogFragmentRowIconTintColor;
    }

    public SelectorTabbarVisualListener getVisualListener() {
        return visualListener;
    }

    public void setVisualListener(SelectorTabbarVisualListener visualListener) {
        this.visualListener = visualListener;
    }
}

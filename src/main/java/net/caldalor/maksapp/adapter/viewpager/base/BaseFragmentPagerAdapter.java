/*
 * Keeps an ItemList behind a FragmentStatePagerAdapter and sends every replace or append through
 * three hooks in order: preProcessData, processData, then postProcessData. Subclasses override
 * processData to turn any input into an ItemList. The default accepts only an ItemList instance
 * and yields null for anything else. The page count follows the stored list, so a null list means
 * zero pages.
 */
package net.caldalor.maksapp.adapter.viewpager.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import model.ItemList;

public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Null until processData returns a list; getCount and getItemData treat null as empty.
     */
    protected ItemList data;

    /**
     * setData runs here, before any subclass constructor body, so overridden hooks see subclass
     * fields still unset.
     */
    public BaseFragmentPagerAdapter(FragmentManager fm, Object data, Object... parameters) {
        super(fm);
        setData(data, parameters);
    }

    public void setData(Object data, Object... parameters) {
        preProcessData(data, false, parameters);

        // With the default processData, a non-ItemList input stores null and drops any earlier
        // pages.
        this.data = processData(data, false, parameters);

        postProcessData(false, parameters);
    }

    /**
     * Appends only when a list already exists; otherwise it falls back to setData, so the hooks
     * get isNewData false instead of true.
     */
    public void addData(Object data, Object... parameters) {
        if (this.data != null) {
            preProcessData(data, true, parameters);

            ItemList newItems = processData(data, true, parameters);
            this.data.appendAll(newItems);

            postProcessData(true, parameters);
        } else {
            setData(data, parameters);
        }
    }

    public void clearData() {
        this.data = null;
    }

    public Object getData() {
        return data;
    }

    /**
     * Returns null for any position outside 0 to getCount()-1; with three items, position 3 gives
     * null.
     */
    public Object getItemData(int position) {
        if (data != null && position >= 0 && position < getCount()) {
            return data.get(position);
        }

        return null;
    }

    public void postProcessData(boolean isNewData, Object... parameters) {
    }

    public void preProcessData(Object data, boolean isNewData, Object... parameters) {
    }

    public ItemList processData(Object obj, boolean isAddData, Object... adapterParams) {
        if (obj instanceof ItemList) {
            return (ItemList)obj;
        }

        return null;
    }

    public void processAdapterParams(Object... parameters) {
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }
}

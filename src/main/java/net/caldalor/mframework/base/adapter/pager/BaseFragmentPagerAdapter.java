/*
 * Backs a state-saving fragment pager with an ItemList whose size sets the page count. Incoming
 * data passes through three overridable steps, preProcessData, processData and postProcessData,
 * both when it replaces the list and when it is appended. The appendData flag tells the hooks
 * which of the two cases is running.
 */
package net.caldalor.mframework.base.adapter.pager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import model.ItemList;

public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    protected ItemList data;

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager, Object inputData, Object... adapterParams) {
        super(fragmentManager);
        setData(inputData, adapterParams);
    }
    public void preProcessData(Object inputData, boolean appendData, Object... adapterParams) {

    }
    public void postProcessData(boolean appendData, Object... adapterParams) {

    }
    public void processAdapterParams(Object... adapterParams) {

    }
    /**
     * The default accepts an ItemList as it is; any other input, including null, gives null, so
     * after setData getCount returns 0.
     */
    public ItemList processData(Object obj, boolean isAddData, Object... adapterParams) {
        ItemList itemList = null;
        if(obj instanceof ItemList) {
            itemList = (ItemList) obj;
        }
        return itemList;
    }
    public void setData(Object inputData, Object... adapterParams) {
        preProcessData(inputData, false, adapterParams);
        data = processData(inputData, false, adapterParams);
        postProcessData(false, adapterParams);
    }
    /**
     * With no list yet, appending falls back to a full replace, so the first call behaves like
     * setData.
     */
    public void addData(Object inputData, Object... adapterParams) {
        if(data!=null) {
            preProcessData(inputData, true, adapterParams);
            ItemList itemList = processData(inputData, true, adapterParams);
            data.appendAll(itemList);
            postProcessData(true, adapterParams);
        } else {
            setData(inputData, adapterParams);
        }
    }
    public void clearData() {
        this.data = null;
    }

    public Object getData() {
        return this.data;
    }
    public Object getItemData(int position) {
        Object object = null;
        if(data!=null) {
            // Out-of-range positions return null: with 3 items, position 3 or -1 gives null.
            if(position>=0 && position<getCount()) {
                object = data.get(position);
            }
        }
        return object;
    }

    @Override
    public int getCount() {
        int c = 0;
        if(this.data!=null) {
            c = this.data.size();
        }
        return c;
    }
}

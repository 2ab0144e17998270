/*
 * Base for pagers whose pages are plain Views and whose page count is the size of an ItemList.
 * Data runs through the same overridable preProcessData, processData and postProcessData steps as
 * the fragment pager base. Pages are matched and removed by identity with their key object, so a
 * subclass's instantiateItem must return the page View itself.
 */
package net.caldalor.mframework.base.adapter.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import model.ItemList;

public abstract class BasePagerAdapter extends PagerAdapter {

    private ItemList data;
    private Context context;

    /**
     * Leaves data null, so getCount is 0 until setData is called.
     */
    public BasePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Calls setData with no adapter parameters, so the hooks receive an empty varargs array.
     */
    public BasePagerAdapter(Context context, Object inputData) {
        this.context = context;
        setData(inputData);
    }

    public BasePagerAdapter(Context context, Object inputData, Object... adapterParams) {
        this.context = context;
        setData(inputData, adapterParams);
    }

    public void preProcessData(Object inputData, boolean appendData, Object... adapterParams) {

    }
    public void postProcessData(boolean appendData, Object... adapterParams) {

    }
    public void processAdapterParams(Object... adapterParams) {

    }
    /**
     * Any input that is not an ItemList, including null, leaves data null and the page count at 0.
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

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page key is cast to View; a key of any other type throws ClassCastException.
        container.removeView((View) object);
    }

    public ItemList getData() {
        return this.data;
    }

    public Object getItemData(int position) {
        Object object = null;
        if(data!=null) {
            // Positions outside 0 to getCount() - 1 return null instead of throwing.
            if(position>=0 && position<getCount()) {
                object = data.get(position);
            }
        }
        return object;
    }

    @Override
    public int getCount() {
        int c = 0;
        if(getData()!=null) {
            c = getData().size();
        }
        return c;
    }
}

/*
 * A View-based PagerAdapter base that holds a Context and an ItemList. The list is filled through
 * the same preProcessData, processData, postProcessData chain as the fragment pager base. Pages
 * are plain Views: isViewFromObject matches by identity, so a subclass's instantiateItem must
 * return the very View it adds to the container, and destroyItem removes that View. Data is only
 * replaced, through setData.
 */
package net.caldalor.maksapp.adapter.viewpager.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import model.ItemList;

public abstract class BasePagerAdapter extends PagerAdapter {

    private Context context;

    /**
     * Private, so subclasses reach it only through getData and getItemData.
     */
    private ItemList data;

    /**
     * Leaves data null, so getCount is zero until setData is called.
     */
    public BasePagerAdapter(Context context) {
        this.context = context;
    }

    public BasePagerAdapter(Context context, Object data) {
        this.context = context;
        setData(data);
    }

    public BasePagerAdapter(Context context, Object data, Object... parameters) {
        this.context = context;
        setData(data, parameters);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return getData() != null ? getData().size() : 0;
    }

    public ItemList getData() {
        return data;
    }

    public Object getItemData(int position) {
        if (data != null && position >= 0 && position < getCount()) {
            return data.get(position);
        }

        return null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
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

    /**
     * With the default processData, any non-ItemList input stores null and the pager shows zero
     * pages.
     */
    public void setData(Object data, Object... parameters) {
        preProcessData(data, false, parameters);

        this.data = processData(data, false, parameters);

        postProcessData(false, parameters);
    }
}

/*
 * Holds the adapter's items as one ItemList and reaches its host activity or fragment only through
 * weak references. setData and addData both run the same pipeline: preProcessData, then
 * processData to turn the response into an ItemList, then postProcessData. setData replaces the
 * list, while addData appends to an existing one. getItemCount, getItemData and updateData all
 * read this single list, so replacing or clearing it changes what the adapter reports at once.
 */
package net.caldalor.maksapp.adapter.recycler.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import model.ItemList;

public abstract class BaseJsonRecyclerAdapter<T extends RecyclerView.ViewHolder> extends net.caldalor.mframework.base.adapter.recycler.BaseSelectionRecyclerAdapter<T>
{
    /**
     * Null until the first set or add. clearData resets it to null, and getItemCount then reports
     * 0.
     */
    protected ItemList data;

    protected WeakReference<Fragment> fragmentWeakReference;

    /**
     * Only one of the two references is set, depending on which constructor ran; the other stays
     * null.
     */
    protected WeakReference<FragmentActivity> fragmentActivityWeakReference;

    public BaseJsonRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams)
    {
        this.fragmentActivityWeakReference = new WeakReference<>(fragmentActivity);
        // Called during construction, so an override runs before any subclass field initializers.
        processAdapterParams(adapterParams);
    }

    public BaseJsonRecyclerAdapter(Fragment fragment, Object... adapterParams)
    {
        this.fragmentWeakReference = new WeakReference<>(fragment);
        processAdapterParams(adapterParams);
    }

    public void addData(Object response, Object... dataParams)
    {
        preProcessData(response, true, dataParams);
        // The first add takes the converted list as it is; later adds append to it, so two adds of
        // 10 items each give 20.
        if (data == null)
        {
            data = processData(response, true, dataParams);
        }
        else
        {
            data.appendAll(processData(response, true, dataParams));
        }
        postProcessData(true, dataParams);
    }

    public void clearData()
    {
        data = null;
    }

    /**
     * An activity host yields its application context. A fragment host yields the fragment's own
     * context. The result is null once the host has been garbage-collected.
     */
    public Context getContext()
    {
        if (fragmentActivityWeakReference != null)
        {
            FragmentActivity fragmentActivity = fragmentActivityWeakReference.get();
            return fragmentActivity != null ? fragmentActivity.getApplicationContext() : null;
        }
        else if (fragmentWeakReference != null)
        {
            Fragment fragment = fragmentWeakReference.get();
            return fragment != null ? fragment.getContext() : null;
        }
        else
        {
            return null;
        }
    }

    public ItemList getData()
    {
        return data;
    }

    public Fragment getFragment()
    {
        if (fragmentWeakReference != null)
        {
            return fragmentWeakReference.get();
        }
        else
        {
            return null;
        }
    }

    public FragmentActivity getFragmentActivity()
    {
        // With only a fragment host, the activity is taken from the fragment, which is null while
        // it is detached.
        if (fragmentActivityWeakReference != null)
        {
            return fragmentActivityWeakReference.get();
        }
        else if (fragmentWeakReference != null)
        {
            Fragment fragment = fragmentWeakReference.get();
            return fragment != null ? fragment.getActivity() : null;
        }
        else
        {
            return null;
        }
    }

    public <T extends FragmentActivity> T getFragmentActivityAs(Class<T> tClass)
    {
        // The isInstance check makes a host of another type return null instead of throwing
        // ClassCastException.
        if (getFragmentActivity() != null && tClass.isInstance(getFragmentActivity()))
        {
            return tClass.cast(getFragmentActivity());
        }
        else
        {
            return null;
        }
    }

    public <T extends Fragment> T getFragmentAs(Class<T> tClass)
    {
        if (getFragment() != null && tClass.isInstance(getFragment()))
        {
            return tClass.cast(getFragment());
        }
        else
        {
            return null;
        }

    }

    @Override
    public int getItemCount()
    {
        if (getData() != null)
        {
            return getData().size();
        }
        else
        {
            return 0;
        }
    }

    public Object getItemData(int position)
    {
        // Negative or too-large positions return null rather than throwing; for a 3-item list,
        // position 3 gives null.
        if (getData() != null && position >= 0 && position < getItemCount())
        {
            return getData().get(position);
        }
        else
        {
            return null;
        }
    }

    public void postProcessData(boolean append, Object... dataParams)
    {
    }

    public void preProcessData(Object response, boolean append, Object... dataParams)
    {
    }

    /**
     * The default passes an ItemList through unchanged. Any other response type yields null, which
     * setData then stores, emptying the adapter.
     */
    public ItemList processData(Object obj, boolean isAddData, Object... adapterParams)
    {
        if (obj instanceof ItemList)
        {
            return (ItemList) obj;
        }

        return null;
    }

    public void processAdapterParams(Object... adapterParams)
    {
    }

    public void setData(Object response, Object... dataParams)
    {
        preProcessData(response, false, dataParams);
        // setData replaces data outright, even when the conversion returns null.
        data = processData(response, false, dataParams);
        postProcessData(false, dataParams);
    }

    public void updateData(int position, Object response, boolean notify)
    {
        // Out-of-range positions are ignored without notifying. With notify set, only the one
        // changed row is refreshed.
        if (getData() != null && position >= 0 && position < getItemCount())
        {
            getData().set(position, response);

            if (notify)
            {
                notifyItemChanged(position);
            }
        }
    }
}

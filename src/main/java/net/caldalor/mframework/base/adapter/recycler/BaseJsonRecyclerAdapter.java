/*
 * Holds the adapter's rows as one ItemList and reaches its host through a weak reference to either
 * a fragment or an activity, so the adapter does not keep the host alive. setData replaces the
 * list and addData appends to it; both wrap processData between the preProcessData and
 * postProcessData hooks that subclasses override. Position accessors check bounds against that
 * list. The host getters resolve the context, activity and fragment, and return null once the host
 * is gone.
 */
package net.caldalor.mframework.base.adapter.recycler;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import model.ItemList;

import java.lang.ref.WeakReference;

public abstract class BaseJsonRecyclerAdapter<T extends RecyclerView.ViewHolder> extends BaseSelectionRecyclerAdapter<T> {
    /**
     * Null until data is set. It is null again after clearData, or after setData with input that
     * processData rejects; the item count is 0 in those cases.
     */
    protected ItemList data;
    protected WeakReference<Fragment> fragmentWeakReference;
    protected WeakReference<FragmentActivity> fragmentActivityWeakReference;

    /**
     * Each constructor sets exactly one of the two references. processAdapterParams runs while the
     * object is still being constructed, before any subclass field initializers run.
     */
    public BaseJsonRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams) {
        this.fragmentActivityWeakReference = new WeakReference<>(fragmentActivity);
        processAdapterParams(adapterParams);
    }

    public BaseJsonRecyclerAdapter(Fragment fragment, Object... adapterParams) {
        this.fragmentWeakReference = new WeakReference<>(fragment);
        processAdapterParams(adapterParams);
    }

    /**
     * Hook order is preProcessData on the raw input, processData to convert it, append, then
     * postProcessData. With no data yet (cleared, never set, or set from input that was not an
     * item list), a new list is started.
     */
    public void addData(Object obj, Object... adapterParams) {
        preProcessData(obj, true, adapterParams);
        if (this.data == null) {
            this.data = new ItemList();
        }
        this.data.appendAll(processData(obj, true, adapterParams));
        postProcessData(true, adapterParams);
    }

    public void clearData() {
        this.data = null;
    }

    /**
     * Prefers the activity reference and returns its application context. An adapter built from a
     * fragment returns the fragment's own context instead, which is null once the fragment is
     * detached or collected.
     */
    public Context getContext() {
        if (this.fragmentActivityWeakReference != null) {
            FragmentActivity activity = this.fragmentActivityWeakReference.get();
            return activity != null ? activity.getApplicationContext() : null;
        }
        if (this.fragmentWeakReference != null) {
            Fragment fragment = this.fragmentWeakReference.get();
            return fragment != null ? fragment.getContext() : null;
        }
        return null;
    }

    public ItemList getData() {
        return this.data;
    }

    public Fragment getFragment() {
        return this.fragmentWeakReference != null ? (Fragment) this.fragmentWeakReference.get() : null;
    }

    /**
     * For an adapter built from a fragment, the activity is reached through the fragment, so the
     * result is null while the fragment is not attached.
     */
    public FragmentActivity getFragmentActivity() {
        if (this.fragmentActivityWeakReference != null) {
            return (FragmentActivity) this.fragmentActivityWeakReference.get();
        }
        if (this.fragmentWeakReference != null) {
            Fragment fragment = this.fragmentWeakReference.get();
            return fragment != null ? fragment.getActivity() : null;
        }
        return null;
    }

    public <T extends FragmentActivity> T getFragmentActivityAs(Class<T> cls) {
        if (getFragmentActivity() == null || !cls.isInstance(getFragmentActivity())) {
            return null;
        }
        return cls.cast(getFragmentActivity());
    }

    public <T extends Fragment> T getFragmentAs(Class<T> cls) {
        if (getFragment() == null || !cls.isInstance(getFragment())) {
            return null;
        }
        return cls.cast(getFragment());
    }

    public int getItemCount() {
        return getData() != null ? getData().size() : 0;
    }

    public Object getItemData(int position) {
        return (getData() == null || position < 0 || position >= getItemCount()) ? null : getData().get(position);
    }

    /**
     * Compares the parent's exact class with equals, so a parent that is a subclass of cls does
     * not count.
     */
    public boolean isUnderParentFragment(Class<? extends Fragment> cls) {
        Fragment fragment = getFragment();
        return (fragment == null || fragment.getParentFragment() == null) ? false : fragment.getParentFragment().getClass().equals(cls);
    }

    public void postProcessData(boolean isAddData, Object... adapterParams) {
    }

    public void preProcessData(Object obj, boolean isAddData, Object... adapterParams) {
    }

    public void processAdapterParams(Object... adapterParams) {
    }

    public ItemList processData(Object obj, boolean isAddData, Object... adapterParams) {
        return obj instanceof ItemList ? (ItemList) obj : null;
    }

    /**
     * Unlike addData, this replaces the list outright, so input that processData maps to null
     * leaves the adapter empty.
     */
    public void setData(Object obj, Object... adapterParams) {
        preProcessData(obj, false, adapterParams);
        this.data = processData(obj, false, adapterParams);
        postProcessData(false, adapterParams);
    }

    /**
     * Replaces an existing row only; an out-of-range position or a missing list is ignored.
     * RecyclerView is told of the change only when isNotifyItemChanged is true.
     */
    public void updateData(int position, Object obj, boolean isNotifyItemChanged) {
        if (getData() != null && position >= 0 && position < getItemCount()) {
            getData().set(position, obj);
            if (isNotifyItemChanged) {
                notifyItemChanged(position);
            }
        }
    }
}

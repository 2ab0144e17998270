package net.caldalor.mframework.base.fragment;

/**
 * Remembers whether the fragment is an instance reused from the fragment manager.
 */
public abstract class BaseCacheFragment extends BaseTransactionFragment {

    private boolean fromCache;

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}

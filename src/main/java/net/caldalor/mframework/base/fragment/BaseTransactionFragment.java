package net.caldalor.mframework.base.fragment;

/**
 * Told when a fragment transaction shows or hides it. BaseFragmentActivity reports the show of a fragment
 * it reuses and every hide; a new fragment reports its own first show when it is first resumed.
 */
public abstract class BaseTransactionFragment extends BaseBroadcastReceiverFragment {

    private boolean shown;

    /**
     * isFromCache is true when an existing instance is shown again.
     */
    public void fragmentTransactionShow(boolean isFromCache) {
        shown = true;
        addFragmentShowHideListeners();
    }

    public void fragmentTransactionHide() {
        removeFragmentShowHideListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!shown) {
            fragmentTransactionShow(false);
        }
    }
}

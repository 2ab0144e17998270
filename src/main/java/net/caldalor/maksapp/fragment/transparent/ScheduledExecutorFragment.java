/*
 * Executor lifecycle hooks that are all empty. The listener overrides only call the superclass,
 * and NO_DELAY is a zero-delay constant.
 */
package net.caldalor.maksapp.fragment.transparent;

public class ScheduledExecutorFragment extends EmptyTransparentFragment {

    public static final Long NO_DELAY = 0L;

    @Override
    public void addFragmentTemporaryListeners() {
        super.addFragmentTemporaryListeners();
    }

    public void initializeAutoRefreshExecutorService() {
    }

    public void scheduleAutoRefreshExecutorServiceWithFixedDelay() {
    }

    public void shutdownAutoRefreshExecutorService() {
    }

    @Override
    public void removeFragmentTemporaryListeners() {
        super.removeFragmentTemporaryListeners();
    }
}

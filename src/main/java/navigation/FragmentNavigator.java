package navigation;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.caldalor.mframework.base.fragment.BaseParameterFragment;

/**
 * Shows a fragment inside a container of a host fragment's view, as the host's child, so the shown
 * fragment reaches its host through getParentFragment(). The fragment shown there before is hidden,
 * not removed, so its requests still come back to it. A class already in the host is shown again
 * with the new parameters; one whose parameters changed is told so (parametersChanged), as a new
 * one is once its activity is created.
 */
public final class FragmentNavigator {

    private static FragmentNavigator instance;

    private FragmentNavigator() {
    }

    public static FragmentNavigator getInstance() {
        if (instance == null) {
            instance = new FragmentNavigator();
        }
        return instance;
    }

    public void navigateTo(@NonNull Fragment host, @NonNull Class<? extends Fragment> fragmentClass, @IdRes int containerId, Object params) {
        FragmentManager fragmentManager = host.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String tag = fragmentClass.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = fragmentManager.getFragmentFactory().instantiate(host.requireContext().getClassLoader(), tag);
            transaction.add(containerId, fragment, tag);
        }
        for (Fragment shown : fragmentManager.getFragments()) {
            if (shown != fragment && shown.getId() == containerId) {
                transaction.hide(shown);
            }
        }
        if (fragment instanceof BaseParameterFragment) {
            ((BaseParameterFragment) fragment).setParameters(params);
        }
        transaction.show(fragment).commitNow();
        if (fragment instanceof BaseParameterFragment) {
            ((BaseParameterFragment) fragment).triggerListener();
        }
    }
}

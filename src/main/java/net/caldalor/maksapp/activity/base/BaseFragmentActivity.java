/*
 * Swaps fragments in container views for an activity, either by replacing the container's content
 * or by adding each fragment once and then toggling its visibility. Fragments are tagged by their
 * class, so getFragmentInstance can find one the support fragment manager already holds and mark
 * it as coming from cache, while changeFragment adds, parameterises and shows it and commits at
 * once. A per-container map of weak references records which fragment was last shown in
 * hide-and-show mode, so the next switch knows what to hide. The map is created in onCreate, so
 * these methods must not run before it.
 */
package net.caldalor.maksapp.activity.base;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;

import net.caldalor.mframework.base.fragment.BaseCacheFragment;
import net.caldalor.mframework.base.fragment.BaseParameterFragment;
import net.caldalor.mframework.base.fragment.BaseTransactionFragment;
import net.caldalor.mframework.base.activity.EmptyBaseActivity;

public class BaseFragmentActivity extends EmptyBaseActivity {

    /**
     * Selects FragmentTransaction.replace in changeFragment; the map of current fragments is not
     * updated in this mode.
     */
    public static final int FRAGMENT_CHANGE_TYPE_REPLACE = 1;
    /**
     * Selects hiding the fragment last shown in the container and showing the new one, so both
     * stay attached.
     */
    public static final int FRAGMENT_CHANGE_TYPE_HIDE_AND_SHOW = 2;

    /**
     * True from onCreate and each onResume until the next onPause.
     */
    protected boolean active;
    /**
     * Keyed by container view id; weak references let a fragment released elsewhere be collected,
     * after which its entry yields null.
     */
    private ConcurrentHashMap<Integer, WeakReference<Fragment>> currentFragmentMap;

    /**
     * Returns null both when nothing was recorded for the container and when the recorded fragment
     * has been collected.
     */
    private Fragment getCurrentFragment(@IdRes int containerId) {
        if (currentFragmentMap.containsKey(containerId)) {
            return currentFragmentMap.get(containerId).get();
        }
        return null;
    }

    /**
     * A class and an instance of it give the same tag, since both use Class.toString, e.g. "class
     * a.b.NewsFragment"; this is what lets getFragmentInstance find a fragment that changeFragment
     * added. Any other object gives null.
     */
    private String getFragmentTag(@NonNull Object objFragmentOrFragmentClass) {
        if(objFragmentOrFragmentClass instanceof Class){
            return objFragmentOrFragmentClass.toString();
        } else if(objFragmentOrFragmentClass instanceof Fragment){
            return ((Fragment)objFragmentOrFragmentClass).getClass().toString();
        }
        return null;
    }

    public void changeFragment(@NonNull Class<?> fragmentClass, Object params, @IdRes int containerId, int changeType) {
        Fragment fragment = getFragmentInstance(fragmentClass);
        changeFragment(fragment, params, containerId, changeType);
    }

    public void changeFragmentByHideAndShow(@NonNull Class<?> fragmentClass, Object params, @IdRes int containerId) {
        Fragment fragment = getFragmentInstance(fragmentClass);
        changeFragment(fragment, params, containerId, FRAGMENT_CHANGE_TYPE_HIDE_AND_SHOW);
    }

    public void changeFragmentByReplacing(@NonNull Class<?> fragmentClass, Object params, @IdRes int containerId) {
        Fragment fragment = getFragmentInstance(fragmentClass);
        changeFragment(fragment, params, containerId, FRAGMENT_CHANGE_TYPE_REPLACE);
    }

    /**
     * Only forgets which fragment is current per container; the fragments themselves stay in the
     * fragment manager.
     */
    public void clearCurrentFragments() {
        currentFragmentMap.clear();
    }

    /**
     * Reuses a fragment the manager already holds under the class tag, otherwise builds one
     * through the public no-argument constructor. If that constructor is missing or throws, the
     * trace is printed and null is returned.
     */
    public Fragment getFragmentInstance(@NonNull Class<?> fragmentClass) {
        String tag = getFragmentTag(fragmentClass);
        Fragment fragmentInstance = getSupportFragmentManager().findFragmentByTag(tag);

        if (fragmentInstance == null) {
            try {
                Constructor<?> fragmentConstructor = fragmentClass.getConstructor();
                fragmentInstance = (Fragment) fragmentConstructor.newInstance();
            } catch (NoSuchMethodException | IllegalArgumentException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // There is a cache version of the fragment. Update isFromCache field
            if (fragmentInstance instanceof BaseParameterFragment) {
                ((BaseParameterFragment) fragmentInstance).setFromCache(true);
            }
        }

        return fragmentInstance;
    }

    public boolean isActive() {
        return this.active;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActive(true);
        currentFragmentMap = new ConcurrentHashMap<>();
    }

    @Override
    public void onDestroy() {
        // The map is cleared before super.onDestroy runs.
        clearCurrentFragments();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        setActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setActive(true);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Parameters reach the fragment before the commit. For a changeType other than the two
     * constants, the fragment is only added when new, then committed.
     */
    public void changeFragment(@NonNull Fragment fragmentToShow, Object params, @IdRes int containerId, int changeType) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // A fragment not yet attached is added under its class tag, so a later getFragmentInstance
        // for that class returns this same object.
        if (!fragmentToShow.isAdded()) {
            fragmentTransaction.add(containerId, fragmentToShow, getFragmentTag(fragmentToShow));
        }

        boolean isFragmentFromCache = false;
        if (fragmentToShow instanceof BaseParameterFragment) {
            ((BaseParameterFragment) fragmentToShow).setParameters(params);
        }

        switch (changeType) {
            case FRAGMENT_CHANGE_TYPE_HIDE_AND_SHOW:
                Fragment currentFragment = getCurrentFragment(containerId);
                if (currentFragment != null) {
                    // The hide is only queued here; fragmentTransactionHide runs before the commit
                    // applies it.
                    fragmentTransaction.hide(currentFragment);

                    if (currentFragment instanceof BaseTransactionFragment) {
                        ((BaseTransactionFragment) currentFragment).fragmentTransactionHide();
                    }
                }

                fragmentTransaction.show(fragmentToShow);
                // Only this mode records the current fragment, so in replace mode
                // getCurrentFragment keeps whatever was last stored for the container.
                currentFragmentMap.put(containerId, new WeakReference<>(fragmentToShow));

                // Only a fragment reporting that it came from cache gets triggerListener and
                // fragmentTransactionShow(true); a freshly built one gets neither here.
                isFragmentFromCache = fragmentToShow instanceof BaseCacheFragment && ((BaseCacheFragment) (fragmentToShow)).isFromCache();
                if (isFragmentFromCache) {
                    if (fragmentToShow instanceof BaseParameterFragment) {
                        ((BaseParameterFragment) fragmentToShow).triggerListener();
                    }

                    if (fragmentToShow instanceof BaseTransactionFragment) {
                        ((BaseTransactionFragment) fragmentToShow).fragmentTransactionShow(isFragmentFromCache);
                    }
                }
                break;
            case FRAGMENT_CHANGE_TYPE_REPLACE:
                fragmentTransaction.replace(containerId, fragmentToShow);
                break;
        }

        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        fragmentTransaction.commit();
        // Runs the committed transaction now rather than later on the main thread, so the fragment
        // is attached when this method returns.
        fragmentManager.executePendingTransactions();
    }
}

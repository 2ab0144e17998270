/*
 * Swaps fragments into container views, either by replacing them or by hiding the shown one and
 * showing the new one, and tracks whether the activity is active. Fragments are found by a tag
 * built from their class, so a class is instantiated by reflection only when the fragment manager
 * holds no fragment with that tag. An existing fragment is reused and marked as coming from cache.
 * In hide-and-show mode, the shown fragment for each container is held weakly in a map that
 * onCreate creates, so fragment changes rely on onCreate having run.
 */
package net.caldalor.mframework.base.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;

import net.caldalor.mframework.base.fragment.BaseCacheFragment;
import net.caldalor.mframework.base.fragment.BaseParameterFragment;
import net.caldalor.mframework.base.fragment.BaseTransactionFragment;

public class BaseFragmentActivity extends EmptyBaseActivity {
    public static final int FRAGMENT_CHANGE_TYPE_REPLACE = 1;
    public static final int FRAGMENT_CHANGE_TYPE_HIDE_AND_SHOW = 2;

    /**
     * Maps a container view id to the fragment last shown there in hide-and-show mode. Weak
     * references let a removed fragment be garbage collected, after which lookups return null.
     */
    private ConcurrentHashMap<Integer, WeakReference<Fragment>> currentFragmentMap;
    protected boolean active;

    /**
     * Class.toString and getClass().toString both give "class " plus the full class name, so a
     * class and an instance of it map to the same tag. Any other argument gives null.
     */
    private String getFragmentTag(Object classOrFragment) {
        String tag = null;
        if (classOrFragment instanceof Class) {
            tag = classOrFragment.toString();
        } else if (classOrFragment instanceof Fragment) {
            tag = classOrFragment.getClass().toString();
        }
        return tag;
    }

    public void changeFragment(@NonNull Fragment fragment, Object fragmentParameters, int containerViewId, int changeType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adds the fragment under its class tag only once, so getFragmentInstance can find it
        // again later.
        if(!fragment.isAdded()) {
            transaction.add(containerViewId, fragment, getFragmentTag(fragment));
        }
        boolean isAnimationFromCache = false;
        boolean isParameterFragment = fragment instanceof BaseParameterFragment;
        // Parameters are set before any mode-specific step, so the fragment already has them when
        // it is shown or its listener is triggered.
        if(isParameterFragment) {
            BaseParameterFragment parameterFragment = (BaseParameterFragment) fragment;
            parameterFragment.setParameters(fragmentParameters);
        }
        switch (changeType) {
            case FRAGMENT_CHANGE_TYPE_REPLACE:
                transaction.replace(containerViewId, fragment);
                break;
            case FRAGMENT_CHANGE_TYPE_HIDE_AND_SHOW:
                // Reads the previously shown fragment before its map entry is overwritten with the
                // new one.
                Fragment currentFragment = getCurrentFragment(containerViewId);
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                    if(currentFragment instanceof BaseTransactionFragment) {
                        BaseTransactionFragment baseTransactionFragment = (BaseTransactionFragment) currentFragment;
                        baseTransactionFragment.fragmentTransactionHide();
                    }
                }
                transaction.show(fragment);
                currentFragmentMap.put(containerViewId, new WeakReference<>(fragment));
                if(fragment instanceof BaseCacheFragment) {
                    BaseCacheFragment cache = (BaseCacheFragment) fragment;
                    isAnimationFromCache = cache.isFromCache();
                }
                // The listener trigger and the show callback run only when the fragment reports
                // that it came from cache; a newly created fragment skips both here.
                if (isAnimationFromCache) {
                    if(isParameterFragment) {
                        BaseParameterFragment parameterFragment = (BaseParameterFragment) fragment;
                        parameterFragment.triggerListener();
                    }
                    if(fragment instanceof BaseTransactionFragment) {
                        BaseTransactionFragment baseTransactionFragment = (BaseTransactionFragment) fragment;
                        baseTransactionFragment.fragmentTransactionShow(isAnimationFromCache);
                    }
                }
            default:
        }

        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.commit();
        // Runs the committed transaction at once, so the fragment is attached and shown when this
        // method returns.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Resolves the class to a cached or new instance first, then delegates to the fragment
     * overload.
     */
    public void changeFragment(@NonNull Class<?> fragmentClass, Object fragmentParameters, int containerViewId, int changeType) {
        Fragment fragment = getFragmentInstance(fragmentClass);
        changeFragment(fragment, fragmentParameters, containerViewId, changeType);
    }
    public void changeFragmentByReplacing(@NonNull Class<?> fragmentClass, Object fragmentParameters, int containerViewId) {
        Fragment fragment = getFragmentInstance(fragmentClass);
        changeFragment(fragment, fragmentParameters, containerViewId, FRAGMENT_CHANGE_TYPE_REPLACE);
    }
    public void changeFragmentByHideAndShow(@NonNull Class<?> fragmentClass, Object fragmentParameters, int containerViewId) {
        Fragment fragment = getFragmentInstance(fragmentClass);
        changeFragment(fragment, fragmentParameters, containerViewId, FRAGMENT_CHANGE_TYPE_HIDE_AND_SHOW);
    }

    public void clearCurrentFragments() {
        currentFragmentMap.clear();
    }

    /**
     * Returns null when the container was never used in hide-and-show mode, or when its fragment
     * has been garbage collected.
     */
    public Fragment getCurrentFragment(int containerViewId) {
        Fragment fragment = null;
        if (currentFragmentMap.containsKey(containerViewId)) {
            WeakReference<Fragment> r = currentFragmentMap.get(containerViewId);
            if(r!=null) {
                fragment = r.get();
            }
        }
        return fragment;
    }

    /**
     * The class needs a public no-argument constructor; if reflective construction fails, the
     * stack trace is printed and null is returned.
     */
    public Fragment getFragmentInstance(@NonNull Class<?> fragmentClass) {
        String tag = getFragmentTag(fragmentClass);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                fragment = (Fragment) fragmentClass.getConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // A fragment found by tag is marked as reused, so later steps can tell it apart from a
            // new one.
            if(fragment instanceof BaseParameterFragment) {
                ((BaseParameterFragment)fragment).setFromCache(true);
            }
        }
        return fragment;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActive(true);
        currentFragmentMap = new ConcurrentHashMap<>();
    }

    @Override
    public void onDestroy() {
        // Drops the tracked fragments before the superclass teardown.
        clearCurrentFragments();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // active is true from onCreate and from each resume until the next pause.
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

}

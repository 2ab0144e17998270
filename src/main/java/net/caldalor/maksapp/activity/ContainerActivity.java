package net.caldalor.maksapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.SDKInitializationActivity;
import net.caldalor.maksapp.fragment.dedicated.drawer.LinearListingNavDrawerFragment;
import net.caldalor.maksapp.fragment.drawer.AppMenuFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;

/**
 * The main screen: the drawer menu and the container its screens open in. It opens the deep link it was started
 * with (a menu item, a content page or a web page); a plain launch, or a menu link to an item the drawer lacks, opens
 * the home page's news tab. Detail screens send it the shortcuts they open.
 */
public class ContainerActivity extends SDKInitializationActivity {
    public static final String SHORTCUTS_BROADCAST_RECEIVER_ACTION = "net.caldalor.maksapp.SHORTCUTS_BROADCAST_RECEIVER_ACTION";

    private BroadcastReceiver shortcutsReceiver;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_container;
    }

    /**
     * Runs after onStart, once the drawer menu has its items.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        openDeeplinks();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openDeeplinks();
    }

    private void openDeeplinks() {
        Uri menuDeeplink = extractNmMenuDeeplinks(true);
        if (menuDeeplink != null) {
            simulateLeftDrawerOnSingleTapUp(menuDeeplink);
        }
        openNmContentDeeplinks(true);
        openWebContentDeeplinks(true);
        if ((menuDeeplink == null || getCurrentFragment(R.id.container_id) == null)
                && !AppMenuFragment.isLauncherSingleTapUpDone && getLeftDrawer() instanceof AppMenuFragment) {
            ((AppMenuFragment) getLeftDrawer()).simulateLauncherMenuDeeplinkSingleTapUp();
        }
    }

    public void simulateLeftDrawerOnSingleTapUp(Uri uri) {
        ((LinearListingNavDrawerFragment) getLeftDrawer()).simulateOnSingleTapUp(uri);
    }

    @Override
    public void addActivityPersistantBoradcastReceivers() {
        super.addActivityPersistantBoradcastReceivers();
        shortcutsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ContentNavigator.navigateToContent(ContainerActivity.this, intent.getStringExtra("url"));
            }
        };
        IntentFilter filter = new IntentFilter(SHORTCUTS_BROADCAST_RECEIVER_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(shortcutsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(shortcutsReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void removeActivityPersistantBoradcastReceivers() {
        super.removeActivityPersistantBoradcastReceivers();
        unregisterReceiver(shortcutsReceiver);
    }
}

/*
 * Adds a toolbar-based app bar and menu click tracking on top of the analytics base. The toolbar
 * with id contentToolbar is found in makeContentViewConnections. onCreate, after super, installs
 * it as the support action bar with its title hidden, and keeps its parent when that parent is an
 * AppBarLayout. The toolbar is therefore set up only if the connections ran during super.onCreate.
 * Subclasses supply a menu through getOptionsMenuResId, and every selected options item is
 * reported to Google Analytics and then to Firebase under its title.
 */
package net.caldalor.maksapp.activity.transparent;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import net.caldalor.maksapp.R;

public abstract class AppBarLayoutActivity extends AnalyticsActivity {
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;

    public void expandAppBarLayout(boolean expand, boolean animate) {
        // Null when there is no toolbar or its parent is not an AppBarLayout, which makes this a
        // no-op.
        if (appBarLayout != null) {
            appBarLayout.setExpanded(expand, animate);
        }
    }

    public void showTitle(boolean isShowTitle) {
        // Needs a support action bar, since getSupportActionBar returns null when the activity has
        // none.
        getSupportActionBar().setDisplayShowTitleEnabled(isShowTitle);
    }

    //region Menu
    public int getOptionsMenuResId() {
        // Integer.MIN_VALUE is the sentinel for no menu, so onCreateOptionsMenu skips inflation.
        return Integer.MIN_VALUE;
    }

    private String getMenuItemTitle(MenuItem menuItem) {
        String title = null;
        // Items without a title, such as icon-only ones, yield null, which makes both trackers
        // skip the click.
        CharSequence charSequenceTitle = menuItem.getTitle();
        if (charSequenceTitle != null) {
            title = charSequenceTitle.toString();
        }
        return title;
    }

    public void notifyOptionsMenuChanged() {
        invalidateOptionsMenu();
    }
    //endregion

    //region ANALYTICS
    //region Firebase Analytics

    public String firebaseAnalyticsEventName(MenuItem menuItem) {
        return "button_touch";
    }

    public Bundle firebaseAnalyticsEventBundle(MenuItem menuItem) {
        // Stays null when the item has no title, which suppresses the Firebase event.
        Bundle bundle = null;
        String menuItemTitle = getMenuItemTitle(menuItem);
        if (menuItemTitle != null) {
            bundle = new Bundle();
            bundle.putString("item_name", menuItemTitle);
            bundle.putString("item_category", "AppBarMenuItem");
        }
        return bundle;
    }

    private void sendAppBarMenuItemClickEventToFirebaseAnalytics(MenuItem menuItem) {
        String eventName = firebaseAnalyticsEventName(menuItem);
        // Subclasses can return null from either hook to suppress the event; the Google Analytics
        // path below checks its hooks the same way.
        if (eventName != null) {
            Bundle eventBundle = firebaseAnalyticsEventBundle(menuItem);
            if (eventBundle != null) {
                logEventOnFireBase(eventName, eventBundle);
            }
        }
    }
    //endregion

    //region Google Analytics
    public String googleAnalyticsEventCategory(MenuItem menuItem) {
        return getMenuItemTitle(menuItem);
    }

    public String googleAnalyticsEventAction(MenuItem menuItem) {
        return "ButtonTouch_AppBarMenuItem";
    }

    private void sendAppBarMenuItemClickEventToGoogleAnalytics(MenuItem menuItem) {
        String eventCategory = googleAnalyticsEventCategory(menuItem);
        if (eventCategory != null) {
            String eventAction = googleAnalyticsEventAction(menuItem);
            if (eventAction != null) {
                // Uses the same fixed flag value as the screen views sent in AnalyticsActivity.
                sendEventOnMultipleGoogleAnalytics(4369, eventCategory, eventAction);
            }
        }
    }
    //endregion

    private void sendAppBarMenuItemClickEventToTrackers(MenuItem menuItem) {
        sendAppBarMenuItemClickEventToGoogleAnalytics(menuItem);
        sendAppBarMenuItemClickEventToFirebaseAnalytics(menuItem);
    }
    //endregion

    //region BaseActivity Lifecycle Methods
    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();
        toolbar = findViewById(R.id.contentToolbar);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (toolbar != null) {
            if (toolbar.getParent() instanceof AppBarLayout) {
                appBarLayout = (AppBarLayout) toolbar.getParent();
            }
            setSupportActionBar(toolbar);
            showTitle(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the result from super and forces true only when a menu was inflated, so a subclass
        // menu is shown even if super created none.
        boolean isMenuCreated = super.onCreateOptionsMenu(menu);
        int optionsMenuResId = getOptionsMenuResId();
        if (optionsMenuResId != Integer.MIN_VALUE) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(optionsMenuResId, menu);
            isMenuCreated = true;
        }
        return isMenuCreated;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        // The home or up item is retitled before tracking, so its click is reported under the back
        // text.
        if (item.getItemId() == android.R.id.home) {
            item.setTitle(R.string.text_back);
        }
        // Every selected item is reported whether or not super handled it, and only the result
        // from super is returned.
        sendAppBarMenuItemClickEventToTrackers(item);
        return onOptionsItemSelected;
    }
    //endregion
}

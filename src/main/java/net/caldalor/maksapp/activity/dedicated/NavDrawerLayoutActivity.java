/*
 * Adds a navigation drawer. After the content view is connected it looks up the DrawerLayout and
 * the NavDrawerFragment, and if both exist after super.onCreate the home button shows a menu icon.
 * A home press that the superclass leaves unhandled toggles the start-side drawer. The open, close
 * and toggle helpers do nothing when no DrawerLayout was found.
 */
package net.caldalor.maksapp.activity.dedicated;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dedicated.drawer.NavDrawerFragment;

public abstract class NavDrawerLayoutActivity extends BatchJobActivity {


    public static final Integer FRAGMENT_CONTAINER_LAYOUT_RES_ID = R.id.container_id;
    protected DrawerLayout drawerLayout;
    protected NavDrawerFragment leftDrawer;


    /**
     * Closes only a drawer that is visible, which includes one partly dragged open.
     */
    public void closeDrawer(int gravity) {
        if (drawerLayout != null) {

            if (drawerLayout.isDrawerVisible(gravity)) {
                drawerLayout.closeDrawer(gravity);
            }

        }
    }


    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public NavDrawerFragment getLeftDrawer() {
        return leftDrawer;
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        drawerLayout = findViewById(R.id.activity_nav_drawer_DrawerLayout);


        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A fragment of another type under this id is ignored and leftDrawer stays null, so
        // onCreate does not set the menu icon.
        Fragment drawerFragment = supportFragmentManager.findFragmentById(R.id.navigation_drawer);

        if (drawerFragment != null && drawerFragment instanceof NavDrawerFragment) {
            leftDrawer = (NavDrawerFragment) drawerFragment;
        }



    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fields are checked after super.onCreate, so they must be set by then for the menu
        // icon to appear.
        if (drawerLayout != null && leftDrawer != null) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);

            }

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean superValue = super.onOptionsItemSelected(item);
        // Home is handled here only when the superclass returned false; any other unhandled item
        // also returns false.
        if (!superValue) {

            switch (item.getItemId()) {
                case android.R.id.home:
                    toggleDrawer(Gravity.START);
                    return true;
            }

            return false;

        }

        return superValue;
    }

    public void openDrawer(int gravity) {
        if (drawerLayout != null) {

            if (!drawerLayout.isDrawerVisible(gravity)) {
                drawerLayout.openDrawer(gravity);

            }

        }
    }

    /**
     * A drawer that is only partly visible is closed, not opened.
     */
    public void toggleDrawer(int gravity) {

        if (drawerLayout != null) {

            if (drawerLayout.isDrawerVisible(gravity)) {
                closeDrawer(gravity);

            } else {
                openDrawer(gravity);

            }

        }

    }

}

/*
 * Gives ListingActivity's recycler a new vertical LinearLayoutManager, the default orientation,
 * each time one is requested.
 */
package net.caldalor.maksapp.activity.dedicated;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LinearListingActivity extends ShortcutsActivity {

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }
}

/*
 * Exposes a top and a bottom ad container to ad code, which addresses them by the zone names
 * "topZone" and "bottomZone". The two FrameLayouts are looked up once, when the content view is
 * connected. Every add, clear and visibility call checks them for null, so a layout without those
 * ids turns the calls into no-ops, and unknown zone names are ignored too. The bulk clear and
 * visibility calls loop over AdZoneConfig.zoneNames and hand each name to the per-zone methods.
 */
package net.caldalor.maksapp.activity.transparent;

import android.view.View;
import android.widget.FrameLayout;

import ads.AdContextProvider;
import app.ads.AdZoneConfig;
import net.caldalor.maksapp.R;

public abstract class AdActivity extends AutoRefreshActivity implements AdContextProvider {
    private FrameLayout topAdContainer;
    private FrameLayout bottomAdContainer;

    /**
     * Must run after the content view exists, which is why makeContentViewConnections calls it
     * after super; findViewById returns null for an id missing from the layout.
     */
    private void initAdContainers() {
        topAdContainer = findViewById(getTopAdContainerId());
        bottomAdContainer = findViewById(getBottomAdContainerId());
    }

    /**
     * With clearBeforeAdd set, the zone is emptied first, so the new view replaces earlier ads
     * instead of stacking beside them.
     */
    public void addViewToAddContainer(View view, String zoneName, boolean clearBeforeAdd) {
        if (clearBeforeAdd) {
            clearAdContainer(zoneName);
        }
        switch (zoneName) {
            case "topZone":
                if (topAdContainer != null) {
                    topAdContainer.addView(view);
                }
                break;
            case "bottomZone":
                if (bottomAdContainer != null) {
                    bottomAdContainer.addView(view);
                }
                break;
        }
    }

    public void changeVisibilityOfAdContainer(String zoneName, int visibility) {
        switch (zoneName) {
            case "topZone":
                if (topAdContainer != null) {
                    topAdContainer.setVisibility(visibility);
                }
                break;
            case "bottomZone":
                if (bottomAdContainer != null) {
                    bottomAdContainer.setVisibility(visibility);
                }
                break;
        }
    }

    public void changeVisibilityOfAllAdContainers(int visibility) {
        for (String zoneName : AdZoneConfig.zoneNames) {
            changeVisibilityOfAdContainer(zoneName, visibility);
        }
    }

    /**
     * Subclasses may override these two ids to use other containers; the overrides are read in
     * initAdContainers.
     */
    public int getTopAdContainerId() {
        return R.id.adContainerTop;
    }

    public int getBottomAdContainerId() {
        return R.id.adContainerBottom;
    }

    public void clearAdContainer(String zoneName) {
        switch (zoneName) {
            case "topZone":
                if (topAdContainer != null) {
                    topAdContainer.removeAllViews();
                }
                break;
            case "bottomZone":
                if (bottomAdContainer != null) {
                    bottomAdContainer.removeAllViews();
                }
                break;
        }
    }

    public void clearAdContainers() {
        for (String zoneName : AdZoneConfig.zoneNames) {
            clearAdContainer(zoneName);
        }
    }

    //region AdContextProvider
    @Override
    public String getAdContextName() {
        // Uses the runtime subclass, so a subclass named HomeActivity reports "HomeActivity".
        return getClass().getSimpleName();
    }
    //endregion

    //region BaseActivity Lifecycle Methods
    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();
        initAdContainers();
    }
    //endregion
}

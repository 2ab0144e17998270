/*
 * Navigation drawer menu whose rows come from the app configuration store and whose taps open
 * fragments or links. makeContentViewConnections attaches a touch processor that reports single
 * taps through AppMenuTapListener, and onActivityCreated then sets the adapter. Each tap reaches
 * processOnSingleTapUp, which dispatches on the item's "ActionType". "OpenFragment" swaps a
 * fragment into the drawer activity's container, and "OpenLink" navigates to a URL. A static flag
 * records a simulated launcher tap and is cleared when any instance is destroyed.
 */
package net.caldalor.maksapp.fragment.drawer;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.Nullable;

import data.DataMap;

import section.Section;
import json.JsonUtils;
import config.AppConfigStore;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.NavDrawerLayoutActivity;
import net.caldalor.maksapp.adapter.recycler.AppMenuRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.drawer.LinearListingNavDrawerFragment;
import net.caldalor.maksapp.fragment.front.NotImplementedFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.mframework.base.activity.BaseFragmentActivity;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;
import net.caldalor.mframework.widget.recycler.RecyclerTouchProcessor;

public class AppMenuFragment extends LinearListingNavDrawerFragment {
    static final String APP_MENU_DATA_KEY = "app_nav_drawer_menu";

    public static final String APP_MENU_TAG = "Tag";

    /**
     * Static, so it is shared by every instance; set by simulateLauncherMenuDeeplinkSingleTapUp
     * and reset in onDestroy.
     */
    public static boolean isLauncherSingleTapUpDone = false;

    private void addOnItemTouchListener() {
        RecyclerTouchProcessor recyclerTouchProcessor = new RecyclerTouchProcessor(getContext(), recyclerView);
        recyclerTouchProcessor.setSingleTapUpListener(new AppMenuTapListener());
        recyclerView.addOnItemTouchListener(recyclerTouchProcessor);
    }

    private void initializeAppMenuAdapter() {
        // Only the "data" entry of this configuration value reaches the adapter.
        Object data = AppConfigStore.getInstance().getValue(2131886088);

        BaseSectionRecyclerAdapter adapter = new AppMenuRecyclerAdapter(this);
        adapter.setData(JsonUtils.getObject("data", data));
        recyclerView.setAdapter(adapter);
    }


    private void processOpenFragmentAction(Object actionJSON, Object userData) {
        Class destinationFragmentClass;
        String fragmentClassName = JsonUtils.getString("FragmentClass", actionJSON);

        try {
            // An unknown class name falls back to NotImplementedFragment, so the tap still shows a
            // screen.
            destinationFragmentClass = Class.forName(fragmentClassName);
        } catch (ClassNotFoundException e) {
            destinationFragmentClass = NotImplementedFragment.class;
        }

        BaseFragmentActivity activity = getActivityAs(BaseFragmentActivity.class);
        if (activity != null) {
            DataMap parameters = JsonUtils.getMap("Parameters", actionJSON);

            // A missing "Parameters" entry becomes an empty map so tap data can still be merged
            // in.
            if (parameters == null) {
                parameters = new DataMap();
            }

            try {
                if (userData instanceof DataMap) {
                    // The configured initial tab tag is dropped before merging, so it survives
                    // only if the tapped item's user data supplies one again.
                    parameters.remove("TabLayoutInitialItemTag");
                    parameters.copyFrom(userData);
                }
            } catch (Exception e) {
                // A failure while merging does not stop navigation; the fragment still opens with
                // the parameter map as it stands.
                e.getLocalizedMessage();
            }

            activity.changeFragmentByHideAndShow(destinationFragmentClass, parameters, NavDrawerLayoutActivity.FRAGMENT_CONTAINER_LAYOUT_RES_ID);
        }
    }

    private void processOpenLink(Object actionJSON, Object listenerData) {
        BaseFragmentActivity activity = getActivityAs(BaseFragmentActivity.class);

        DataMap parameters = JsonUtils.getMap("Parameters", actionJSON);
        if (parameters != null) {
            String url = JsonUtils.getString("Url", parameters);

            // Nothing happens when either "Parameters" or its "Url" is absent.
            if (url != null) {
                ContentNavigator.navigateToContentAndClose(activity, url, false);
            }
        }
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();
        addOnItemTouchListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeAppMenuAdapter();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isLauncherSingleTapUpDone = false;
    }

    @Override
    public void processOnSingleTapUp(Object actionJSON, Object userData) {
        super.processOnSingleTapUp(actionJSON, userData);

        String actionType = JsonUtils.getString("ActionType", actionJSON);
        // Missing or unrecognised action types do nothing beyond the superclass handling.
        if (actionType != null) switch (actionType) {
            case "OpenFragment":
                processOpenFragmentAction(actionJSON, userData);
                break;

            case "OpenLink":
                processOpenLink(actionJSON, userData);
                break;

            default:
                break;
        }
    }

    public void simulateLauncherMenuDeeplinkSingleTapUp() {
        isLauncherSingleTapUpDone = true;
        Uri.Builder builder = new Uri.Builder();
        // Builds a URI with path segment "home_page" and fragment "news" and hands it to
        // simulateOnSingleTapUp.
        builder.appendPath("home_page").fragment("news");
        Uri launcherMenuPreferredFragmentSharedUri = builder.build();

        simulateOnSingleTapUp(launcherMenuPreferredFragmentSharedUri);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_generic_list;
    }

    @Override
    public int getDrawerGravity() {
        return Gravity.START;
    }

    /**
     * Supplies the analytics names for menu taps: a fixed event name, and the row's "Title" as
     * item name under the "AppMenu" category.
     */
    public class AppMenuTapListener extends SingleTapListener {

        @Override
        public Bundle getBundle(int childAdapterPosition, boolean sectionTitleSelected, Section viewHolder, int subItemClickPosition, Object data) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", JsonUtils.getString("Title", data));
            bundle.putString("item_category", "AppMenu");

            return bundle;
        }

        @Override
        public String getEventName(int childAdapterPosition, boolean sectionTitleSelected, Section viewHolder, int subItemClickPosition, Object data) {
            return "RecyclerViewTouch_AppMenu";
        }

        @Override
        public String getItemName(int childAdapterPosition, boolean sectionTitleSelected, Section viewHolder, int subItemClickPosition, Object data) {
            return JsonUtils.getString("Title", data);
        }
    }
}

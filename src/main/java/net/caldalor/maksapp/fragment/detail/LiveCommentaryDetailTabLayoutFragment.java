/*
 * Builds the tabs of a live-commentary detail screen from the detail data the hosting activity has
 * fetched. fetchFragmentData reads "openTabs" and passes it to setActiveTabTags. When that tag
 * list differs from the stored one, the tab items are rebuilt from a configured list and the view
 * pager and tab layout are updated. When it is unchanged, each active page that is a
 * JsonRequestFragment is asked to fetch its data again. tabLayoutFragmentPagerAdapterData hands
 * the built list to the pager adapter.
 */
package net.caldalor.maksapp.fragment.detail;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import data.DataMap;
import model.ItemList;
import config.AppConfigStore;
import json.JsonUtils;

import net.caldalor.maksapp.activity.detail.LiveCommentaryDetailActivity;
import net.caldalor.maksapp.fragment.dedicated.front.TabLayoutFragment;
import net.caldalor.maksapp.fragment.transparent.JsonRequestFragment;

public class LiveCommentaryDetailTabLayoutFragment extends TabLayoutFragment {
    private ItemList activeTabTags;
    private ItemList tabLayoutItems;

    private DataMap getGetLiveCommentaryDetailResponse() {
        if (this.getActivity() instanceof LiveCommentaryDetailActivity) {
            return ((LiveCommentaryDetailActivity)this.getActivity()).getFetchedDetailData();
        }
        return null;
    }

    private void notifyViewPagerActiveFragments() {
        SparseArray<Fragment> array = this.getActiveFragments();
        for (int i = 0; i < array.size(); ++i) {
            Fragment fragment = array.valueAt(i);
            // Only JsonRequestFragment pages are refreshed; other active pages are skipped.
            if (!(fragment instanceof JsonRequestFragment)) continue;
            ((JsonRequestFragment)fragment).fetchFragmentData();
        }

    }

    private void updateTabLayoutItems() {
        // The same list instance is cleared and reused, so the object returned to the pager
        // adapter stays the same.
        if (this.tabLayoutItems == null) {
            this.tabLayoutItems = new ItemList();
        } else {
            this.tabLayoutItems.clear();
        }
        ItemList itemList = (ItemList) AppConfigStore.getInstance().getValue(2131886120);

        // Keep the configured tabs whose tag is among the active tab tags
        for (Object obj:activeTabTags) {
            String tag = null;
            if (obj instanceof String) {
                tag = (String)obj;
            }
            if (tag == null) {
                continue;
            }
            for (Object map : itemList) {
                String string = JsonUtils.getString("Tag", map);
                if (string == null || string.isEmpty() || !string.equalsIgnoreCase(tag)) {
                    continue;
                }
                this.tabLayoutItems.add(map);
            }
        }

        this.updateViewPagerAndTabLayout();
    }

    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();
        DataMap map = this.getGetLiveCommentaryDetailResponse();
        if (map != null) {
            ItemList itemList = JsonUtils.getList("openTabs", map);
            if (itemList != null) {
                this.setActiveTabTags(itemList);
            }
        }
    }

    public void setActiveTabTags(@NonNull ItemList itemList) {
        // A first call, while activeTabTags is still null, always rebuilds the tabs. A list that
        // is equal by ItemList.equals only refreshes the open pages.
        boolean bl = true;
        ItemList itemList1 = this.activeTabTags;
        if (itemList1 != null && itemList1.equals(itemList)) {
            bl = false;
        }
        // Stored before the rebuild because updateTabLayoutItems iterates activeTabTags.
        this.activeTabTags = itemList;
        if (bl) {
            this.updateTabLayoutItems();
            return;
        }
        this.notifyViewPagerActiveFragments();
    }

    @Override
    public Object tabLayoutFragmentPagerAdapterData() {
        return this.tabLayoutItems;
    }

    @Override
    public String tabLayoutFragmentTabMode() {
        return "MODE_SCROLLABLE";
    }
}

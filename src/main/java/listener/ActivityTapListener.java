package listener;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import json.JsonUtils;

import net.caldalor.maksapp.helpers.ContentNavigator;

import section.Section;

import touch.BaseItemTouchListener;

/**
 * Opens a tapped row's "url" from the given activity, after logging the tap under the activity's
 * name (for example "RecyclerViewTouch_NewsDetailActivityV2").
 */
public class ActivityTapListener extends BaseItemTouchListener {

    private final FragmentActivity activity;

    public ActivityTapListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getEventName(int position, boolean isInner, Section section, int sectionPosition, Object data) {
        return "RecyclerViewTouch_" + activity.getClass().getSimpleName();
    }

    @Override
    public String getItemName(int position, boolean isInner, Section section, int sectionPosition, Object data) {
        return String.valueOf(sectionPosition);
    }

    @Override
    public Bundle getBundle(int position, boolean isInner, Section section, int sectionPosition, Object data) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", String.valueOf(sectionPosition));
        bundle.putString("item_category", activity.getClass().getSimpleName());
        return bundle;
    }

    @Override
    public void onSingleTapUp(int position, boolean isInner, Section section, int sectionPosition, Object data) {
        super.onSingleTapUp(position, isInner, section, sectionPosition, data);
        String url = JsonUtils.getString("url", data);
        if (url != null) {
            ContentNavigator.navigateToContent(activity, url);
        }
    }
}

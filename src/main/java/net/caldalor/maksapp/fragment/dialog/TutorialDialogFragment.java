/*
 * Shows a tutorial dialog: a pager of images loaded from a config value, plus one button that
 * reports an analytics click and closes. onViewCreated wires the button and, when the config value
 * exists, passes it to setViewPagerData. setViewPagerData reuses an existing ImagePagerAdapter by
 * swapping its data, or installs a new one. The adapter's getItemPosition makes every page rebuild
 * after a data change. Each page is one image view whose address comes from the item's "url"
 * field.
 */
package net.caldalor.maksapp.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.viewpager.base.BasePagerAdapter;
import net.caldalor.maksapp.fragment.dialog.transparent.TransparentDialogFragment;
import net.caldalor.mframework.base.dialog.BaseCustomLayoutDialogFragment;

import json.JsonUtils;
import config.AppConfigStore;
import analytics.AnalyticsClickListener;

public class TutorialDialogFragment extends TransparentDialogFragment {

    // always throws a NullPointerException
    public static TutorialDialogFragment newInstance(TutorialArgs args) {
        new Bundle();
        throw null;
    }

    private ViewPager viewPager;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), 2132017490);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager)view.findViewById(R.id.viewPager);
        view.findViewById(R.id.positiveButton).setOnClickListener(new CloseClickListener());

        // If there is no store instance or no value, no adapter is set and the pager stays empty.
        AppConfigStore appConfigStore = AppConfigStore.getInstance();
        if(appConfigStore != null) {
            Object tutorialPageData = appConfigStore.getValue(2131886145);
            if(tutorialPageData != null) {
                setViewPagerData(tutorialPageData);
            }
        }
    }

    public void setViewPagerData(Object data) {
        // When an ImagePagerAdapter is already installed, only its data is swapped and a change is
        // announced. Otherwise a new adapter is created over the data.
        if(viewPager.getAdapter() instanceof ImagePagerAdapter) {
            ImagePagerAdapter adapter = (ImagePagerAdapter) viewPager.getAdapter();
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        } else {
            ImagePagerAdapter adapter = new ImagePagerAdapter(getContext(), data);
            viewPager.setAdapter(adapter);
        }
    }

    public class CloseClickListener extends AnalyticsClickListener {

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_TutorialDialogt";
        }

        @Override
        public String getItemName(View view) {
            return "GEÇ";
        }

        /**
         * item_name reuses getItemName, so the bundle and the item name always agree.
         */
        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", getItemName(view));
            bundle.putString("item_category", "TutorialDialog");
            return bundle;
        }

        @Override
        public void onClick(View v) {
            // The base listener handles the click before the dialog closes.
            super.onClick(v);
            dismiss();
        }
    }

    public class ImagePagerAdapter extends BasePagerAdapter {

        public ImagePagerAdapter(Context context, Object data) {
            super(context, data);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflated layout's root is cast to SimpleDraweeView below, so that layout's root
            // view must be of that type.
            View view = LayoutInflater.from(TutorialDialogFragment.this.getContext()).inflate(2131558934, container, false);

            Object item = getItemData(position);
            SimpleDraweeView image = (SimpleDraweeView)view;
            // A null or empty url leaves the image unset, but the page is still added, so the page
            // count stays equal to the item count.
            String imageUrl = JsonUtils.getString("url", item);
            if(imageUrl != null && !imageUrl.isEmpty()) {
                image.setImageURI(imageUrl);
            }
            // Under the pager adapter contract, instantiateItem adds the page to the container
            // itself and returns a key; here the view is its own key.
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object applicationObject) {
            // POSITION_NONE makes ViewPager destroy and re-create every page on
            // notifyDataSetChanged, so data swapped in by setViewPagerData appears on pages
            // already shown.
            return POSITION_NONE;
        }
    }

    /**
     * The base factory receives 0 as its layout resource id.
     */
    public static abstract class TutorialArgs extends BaseCustomLayoutDialogFragment.FragmentFactory {

        protected TutorialArgs() {
            super(0);
        }
    }

}

/*
 * Shows a two-page team selection dialog whose two bottom bar buttons change label, tag and
 * visibility with the page in view. The pager is found in onViewCreated and given its adapter in
 * onStart from a config value. ViewPagerPageChangeListener relabels the buttons through
 * updateBottomBarButton, which stores each button's string id as its tag. BottomBarClickListener
 * reads that tag back to move the pager or dismiss the dialog, so a button's label and its action
 * always come from the same id. TeamSelectArgs acts as the factory that hands the caller's
 * listener to newInstance.
 */
package net.caldalor.maksapp.fragment.dialog;

import listener.SelectedTeamListener;
import config.AppConfigStore;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.viewpager.TabLayoutFragmentPagerAdapter;
import net.caldalor.maksapp.fragment.dialog.transparent.TransparentDialogFragment;
import net.caldalor.mframework.base.dialog.BaseCustomLayoutDialogFragment;

public class TeamSelectDialogFragment extends TransparentDialogFragment {

    /**
     * Only the layout resource id goes into the arguments bundle, under "CustomLayoutResourceId".
     * The listener is assigned to the instance field alone, so an instance recreated from its
     * arguments starts with a null listener.
     */
    public static TeamSelectDialogFragment newInstance(TeamSelectArgs args) {
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt("CustomLayoutResourceId", args.resourceId);

        TeamSelectDialogFragment fragment = new TeamSelectDialogFragment();
        fragment.listener = args.listener;
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    private SelectedTeamListener listener;

    private ViewPager viewPager;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), 2132017484);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onStart and both inner listeners use this field, so they depend on onViewCreated having
        // run first, which the fragment lifecycle ensures for onStart.
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPagerPageChangeListener());

        // bottom bar buttons
        BottomBarClickListener bottomBarClickListener = new BottomBarClickListener();
        // Both buttons share one listener, which dispatches on the button's tag rather than on its
        // view id.
        view.findViewById(2131362032).setOnClickListener(bottomBarClickListener);
        view.findViewById(2131362033).setOnClickListener(bottomBarClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new adapter is built on every onStart, so returning to the dialog replaces the pages
        // with a fresh adapter over the current config value.
        Object tabs = AppConfigStore.getInstance().getValue(2131886147);
        viewPager.setAdapter(new TabLayoutFragmentPagerAdapter(getChildFragmentManager(), tabs));
    }

    public class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Integer.MIN_VALUE matches no real page index, so the first onPageScrolled call always
         * updates the buttons.
         */
        public int lastPosition = Integer.MIN_VALUE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // onPageScrolled fires many times during one drag with the same position. This guard
            // does the work only when the position changes; a swipe from page 0 to 1 reports 0
            // repeatedly and relabels just once, when 1 first arrives.
            if (lastPosition != position) {
                lastPosition = position;
            } else {
                return;
            }
            // Page 0 hides button 2131362032 and gives the other button the id that the click
            // listener maps to page 1. Page 1 sets ids that map to going back to page 0 and to
            // dismissing. Any other position leaves the buttons unchanged.
            switch (position) {
                case 0: {
                    updateBottomBarButton(2131362032, Integer.MIN_VALUE);
                    updateBottomBarButton(2131362033, 2131952000);
                    break;
                }
                case 1: {
                    updateBottomBarButton(2131362032, 2131952002);
                    updateBottomBarButton(2131362033, 2131952001);
                    break;
                }
            }
        }

        @Override
        public void onPageSelected(int position) { }

        @Override
        public void onPageScrollStateChanged(int state) { }
    }

    public class BottomBarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (!(view instanceof Button)) return;
            // The tag is the string id written by updateBottomBarButton, so the label a button
            // shows also selects its case below; an id matching no case does nothing.
            int tagInt = (int) ((Button) view).getTag();
            switch (tagInt) {
                case 2131952000: {
                    // Animating to page 1 fires onPageScrolled, which relabels the buttons for
                    // that page.
                    viewPager.setCurrentItem(1, true);
                    break;
                }
                case 2131952002: {
                    viewPager.setCurrentItem(0, true);
                    break;
                }
                case 2131952001: {
                    dismiss();
                    break;
                }
            }
        }
    }

    // Integer.MIN_VALUE hides the button
    private void updateBottomBarButton(int buttonId, int stringId) {
        // Text and tag are always set or cleared together, which keeps click dispatch in step with
        // the label. Hiding uses INVISIBLE, so the button keeps its place in the layout. A lookup
        // that finds no button is ignored.
        Button positiveButton = (Button) getView().findViewById(buttonId);
        if (positiveButton != null) {
            if (stringId != Integer.MIN_VALUE) {
                positiveButton.setText(stringId);
                positiveButton.setTag(stringId);
                positiveButton.setVisibility(View.VISIBLE);
            } else {
                positiveButton.setVisibility(View.INVISIBLE);
                positiveButton.setText(null);
                positiveButton.setTag(null);
            }
        }
    }

    /**
     * Tracker type 1 gets the screen name as a plain string, type 16 gets it in a Bundle under
     * item_name, and any other type gets null.
     */
    @Override
    public Object screenViewDataForTracker(int trackerType, @Nullable Object data) {
        if (trackerType != 1) {
            if (trackerType != 16) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "TakımSecimi");
            return bundle;
        }
        return "TakımSecimi";
    }

    @Override
    public boolean autoScreenViewEnabled() {
        return true;
    }

    @Override
    public int enabledTrackersForScreenView() {
        // 17 is 1 | 16, the two tracker types that screenViewDataForTracker returns data for.
        return 17;
    }

    /**
     * The caller sets listener before calling createFragment, because newInstance copies it onto
     * the fragment at that moment.
     */
    public static class TeamSelectArgs extends BaseCustomLayoutDialogFragment.FragmentFactory {

        public SelectedTeamListener listener;

        public TeamSelectArgs(int resourceId) {
            super(resourceId);
        }

        @Override
        public TeamSelectDialogFragment createFragment() {
            return TeamSelectDialogFragment.newInstance(this);
        }
    }
}

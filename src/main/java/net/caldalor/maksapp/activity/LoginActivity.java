/*
 * Hosts child pages in a pager and keeps the shown page and the avatar in step with AuthManager's
 * login state. fetchActivityData builds the pager from a stored config value, selects the page for
 * the current state and sets the avatar. While the activity is registered as a login listener,
 * onMemberCustomInfoChangedListener repeats that refresh. The close button finishes with a result
 * based on sign-in. onDestroy signs out a member who is still waiting on email verification.
 */
package net.caldalor.maksapp.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;

import listener.CompetitionMemberListener;
import analytics.AnalyticsClickListener;
import config.AppConfigStore;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.transparent.TransparentActivity;
import net.caldalor.maksapp.adapter.viewpager.TabLayoutFragmentPagerAdapter;
import net.caldalor.maksapp.adapter.viewpager.base.BaseTabLayoutFragmentPagerAdapter;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.maksapp.widgets.viewpager.LockableViewPager;
import net.caldalor.mframework.base.fragment.BaseContentViewFragment;

public class LoginActivity extends TransparentActivity implements CompetitionMemberListener {

    private Button closeButton;
    private SimpleDraweeView avatar;
    private LockableViewPager viewPager;

    /**
     * changeChildFragment passes the tag string to the adapter's getPositionWithTag to find a
     * page. The field is public and non-final, so it can change at run time.
     */
    public enum FragmentTag {
        FORGOT_PASSWORD("forgot_password"),
        SIGN_IN_AND_SIGN_UP("sign_in_and_sign_up"),
        EMAIL_VERIFICATION("email_verification"),
        PROFILE("profile"),
        CHANGE_PASSWORD("change_password");

        public String tag;

        FragmentTag(final String tag) {
            this.tag = tag;
        }
    }

    public static final int REQUEST_CODE_USER_TRIGGER = 2305;
    public static final int REQUEST_CODE_COMMENT = 2306;
    public static final int REQUEST_CODE_LIKE = 2307;
    public static final int REQUEST_CODE_DISLIKE = 2308;
    public static final int REQUEST_CODE_REPLY = 2309;
    public static final int REQUEST_CODE_START_QUIZ = 2310;
    public static final int REQUEST_CODE_COMPETITION_CONVERT_TICKET = 2311;

    /**
     * Builds a new list of the seven codes on each call and compares by Integer equality, so 2309
     * gives true and 2312 gives false.
     */
    public static boolean isLoginActivityRequestCode(@NonNull final Integer requestCode) {
        return Arrays.asList(
                REQUEST_CODE_USER_TRIGGER,
                REQUEST_CODE_COMMENT,
                REQUEST_CODE_REPLY,
                REQUEST_CODE_LIKE,
                REQUEST_CODE_DISLIKE,
                REQUEST_CODE_START_QUIZ,
                REQUEST_CODE_COMPETITION_CONVERT_TICKET
        ).contains(requestCode);
    }

    /**
     * Runs from onDestroy, so an account signed in without email verification does not stay signed
     * in once this activity is destroyed. Other login states are left unchanged.
     */
    private void signOutMemberIfSignedInButNoEmailVerification() {
        final AuthManager instance = AuthManager.getInstance();
        if (instance.getLoginState() == AuthManager.LoginState.SIGNED_IN_BUT_NO_EMAIL_VERIFICATION) {
            instance.signOut();
        }
    }

    /**
     * The result depends only on isSignedIn: true gives RESULT_OK, and false keeps
     * RESULT_CANCELED.
     */
    public void finishWithAutoResult() {
        int result = Activity.RESULT_CANCELED;
        final AuthManager instance = AuthManager.getInstance();
        if (instance.isSignedIn()) {
            result = Activity.RESULT_OK;
        }
        finishWithResult(result);
    }

    @NonNull
    public LockableViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Does nothing when the tag string is null or the pager's adapter is not a
     * BaseTabLayoutFragmentPagerAdapter. Otherwise it scrolls, with animation, to the position the
     * adapter reports for the tag.
     */
    public void changeChildFragment(@NonNull final FragmentTag fragmentTag) {
        final String strFragmentTag = fragmentTag.tag;
        if (strFragmentTag == null) {
            return;
        }

        final LockableViewPager viewPager = this.viewPager;
        if (viewPager != null && viewPager.getAdapter() instanceof BaseTabLayoutFragmentPagerAdapter) {
            final BaseTabLayoutFragmentPagerAdapter tabLayoutFragmentPagerAdapter = (BaseTabLayoutFragmentPagerAdapter) this.viewPager.getAdapter();
            final int newSelectedPosition = tabLayoutFragmentPagerAdapter.getPositionWithTag(strFragmentTag);
            this.viewPager.setCurrentItem(newSelectedPosition, true);
        }
    }

    private void invalidateViewOnActiveFragments() {
        //special for tab layout
        final LockableViewPager viewPager = this.viewPager;
        if (viewPager != null && viewPager.getAdapter() instanceof BaseTabLayoutFragmentPagerAdapter) {
            final BaseTabLayoutFragmentPagerAdapter tabLayoutFragmentPagerAdapter = (BaseTabLayoutFragmentPagerAdapter) this.viewPager.getAdapter();

            // getActiveFragments is read again on every pass, and only BaseContentViewFragment
            // instances get invalidateView.
            for (int i = 0; i < tabLayoutFragmentPagerAdapter.getActiveFragments().size(); i++) {
                final Fragment fragment = tabLayoutFragmentPagerAdapter.getActiveFragments().valueAt(i);
                if (fragment instanceof BaseContentViewFragment) {
                    final BaseContentViewFragment f = (BaseContentViewFragment) fragment;
                    f.invalidateView();
                }
            }
        }
    }

    /**
     * Maps SIGNED_IN to PROFILE, SIGNED_IN_BUT_NO_EMAIL_VERIFICATION to EMAIL_VERIFICATION and
     * SIGNED_OUT to SIGN_IN_AND_SIGN_UP. Any other state leaves fragmentTag null and the page
     * unchanged. FORGOT_PASSWORD and CHANGE_PASSWORD are never chosen here.
     */
    public void changeChildFragmentRelativeToLoginStatus(final boolean tryChange) {

        FragmentTag fragmentTag = null;
        final AuthManager.LoginState loginState = AuthManager.getInstance().getLoginState();

        if (tryChange) {
            invalidateViewOnActiveFragments();
        }

        switch (loginState) {
            case SIGNED_IN:
                fragmentTag = FragmentTag.PROFILE;
                break;
            case SIGNED_IN_BUT_NO_EMAIL_VERIFICATION:
                fragmentTag = FragmentTag.EMAIL_VERIFICATION;
                break;
            case SIGNED_OUT:
                fragmentTag = FragmentTag.SIGN_IN_AND_SIGN_UP;
                break;
        }
        if (fragmentTag != null) {
            changeChildFragment(fragmentTag);
        }
    }

    /**
     * Only SIGNED_IN shows the PHOTO_URL field. Every other state, including signed in without
     * verification, clears the avatar by passing a null string.
     */
    private void updateViewRelativeToLoginStatus() {
        final AuthManager instance = AuthManager.getInstance();
        if (instance.getLoginState() == AuthManager.LoginState.SIGNED_IN) {
            avatar.setImageURI((Uri) instance.getUserField(AuthManager.UserField.PHOTO_URL, Uri.class));
        } else {
            avatar.setImageURI((String) null);

        }
    }

    //region BaseActivity

    @Override
    public int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();
        // fetchActivityData dereferences viewPager and avatar, so these lookups must run before
        // it.
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new CloseButtonListener());
        avatar = findViewById(R.id.avatar);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    public void fetchActivityData() {
        super.fetchActivityData();

        // Load the children fragment.
        final Object viewConfig = AppConfigStore.getInstance().getValue(R.xml.fragment_login_view_configs);
        final BaseTabLayoutFragmentPagerAdapter pagerAdapter = new TabLayoutFragmentPagerAdapter(getSupportFragmentManager(), viewConfig);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setSwipeLocked(true);

        // The page is picked only after setAdapter, because changeChildFragment needs a
        // BaseTabLayoutFragmentPagerAdapter on the pager to move anything.
        changeChildFragmentRelativeToLoginStatus(true);
        updateViewRelativeToLoginStatus();
    }

    @Override
    public void addActivityTemporaryListeners() {
        super.addActivityTemporaryListeners();
        // Paired with removeActivityTemporaryListeners. While registered, AuthManager can call
        // this activity's listener methods.
        AuthManager.getInstance().addLoginListener(this);
    }

    @Override
    public void removeActivityTemporaryListeners() {
        super.removeActivityTemporaryListeners();
        AuthManager.getInstance().removeLoginListener(this);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchActivityData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs whenever Android destroys the activity, not only after the close button,
        // so this sign-out check applies every time.
        signOutMemberIfSignedInButNoEmailVerification();
    }


    //endregion BaseActivity

    //region Listeners
    @Override
    public void onLoginStatusChangedListener(AuthManager.LoginState loginState) {

    }

    /**
     * Repeats the refresh from fetchActivityData. The loginState argument is not used; the refresh
     * reads AuthManager's current state.
     */
    @Override
    public void onMemberCustomInfoChangedListener(final AuthManager.LoginState loginState) {
        changeChildFragmentRelativeToLoginStatus(true);
        updateViewRelativeToLoginStatus();
    }

    /**
     * Supplies AnalyticsClickListener with the event name, the item name and a bundle carrying
     * ITEM_NAME and ITEM_CATEGORY. The parent's onClick runs before finishWithAutoResult.
     */
    public class CloseButtonListener extends AnalyticsClickListener {
        public CloseButtonListener() {
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_LoginDialogFragment";
        }

        @Override
        public String getItemName(View view) {
            return "Close";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Close");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "LoginDialogFragment");
            return bundle;
        }

        @Override
        public void onClick(final View view) {
            super.onClick(view);
            finishWithAutoResult();
        }
    }
    //endregion Listeners
}

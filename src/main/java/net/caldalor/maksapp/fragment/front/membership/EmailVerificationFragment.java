/*
 * Shows a signed-in member whose email is not yet verified their details and the earliest moment
 * another verification link may be sent. It also lets them check their verification status or
 * request a new link. invalidateView fills or clears the member data fields depending on login
 * state and then calls manageUIState. A periodic task registered through getScheduledRunnableList
 * calls manageUIState on every tick, so the resend button unlocks by itself once the waiting
 * window has passed. Check reloads the user and moves to the page matching the login status once
 * verified. Resend asks AuthManager for a new link and refreshes the state on success.
 */
package net.caldalor.maksapp.fragment.front.membership;

import analytics.AnalyticsClickListener;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.maksapp.models.AbstractScheduledTask;
import net.caldalor.maksapp.models.PeriodicTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class EmailVerificationFragment extends BaseMembershipFragment {
    @Override
    public int getContentViewResId() {
        return R.layout.fragment_membership_email_verification;
    }

    @Override
    public int getDataFieldsContainerResId() {
        return R.id.emailVerificationFragment_yourDetailsContainerLayout;
    }

    private Button checkButton;
    private Button reSendButton;
    /**
     * Waiting time added to the last send time before another link may be requested. It is added
     * to a value treated as seconds, so this is three minutes.
     */
    private static final Long RE_SEND_OFF_SET = 180L;

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        this.checkButton = getView().findViewById(R.id.all_checkButton);
        this.checkButton.setOnClickListener(new CheckClickListener());

        this.reSendButton = getView().findViewById(R.id.all_reSendButton);
        this.reSendButton.setOnClickListener(new ResendClickListener());

        // The time view is bound here, so manageUIState must not run before
        // makeContentViewConnections; otherwise setText would be called on a null field.
        this.time = getView().findViewById(R.id.fragment_membership_EmailVerification_moment);
    }

    private TextView time;
    /**
     * Formats the earliest resend moment using Turkish month and weekday names: the day, the full
     * month, the full weekday, and a 24-hour clock time with seconds.
     */
    public static final SimpleDateFormat earliestTimeToSendEmailVerificationLinkDateFormatter = new SimpleDateFormat("dd MMMM EEEE - HH:mm:ss", new Locale( "tr", "TR"));

    @Override
    public void invalidateView() {
        super.invalidateView();

        AuthManager authManager = AuthManager.getInstance();

        // The profile fields are filled and their action buttons shown only in the
        // signed-in-but-unverified state. In every other state the edit texts are emptied.
        // manageUIState runs after both branches.
        if (authManager.getLoginState() == AuthManager.LoginState.SIGNED_IN_BUT_NO_EMAIL_VERIFICATION) {
            updateAllMemberMemberProfileDataFieldValues();

            updateVisibilityOfAllMemberProfileDataFieldActionsButtons();
        } else {
            clearAllMemberProfileDataFieldEditTexts();
        }

        manageUIState();
    }

    /**
     * Identifies this fragment's periodic task. scheduledRunnableTick compares incoming tags
     * against it, ignoring case.
     */
    private static final String EmailValidationScheduledRunnableTag = "EmailValidationScheduledRunnableTag";

    @Override
    public List<AbstractScheduledTask> getScheduledRunnableList() {
        // The parent's list is extended rather than replaced, so tasks registered by the base
        // class keep running. A null list from the parent is replaced by a new one.
        List<AbstractScheduledTask> scheduledRunnableList = super.getScheduledRunnableList();

        if (scheduledRunnableList == null) {
            scheduledRunnableList = new ArrayList<>();
        }

        // The task runs on the main looper because each tick ends in setText and button changes.
        // Its schedule type comes from autoRefreshScheduleType, and this fragment is the listener
        // that receives the ticks.
        PeriodicTask.PeriodicTaskBuilder periodicTaskBuilder = new PeriodicTask.PeriodicTaskBuilder(EmailValidationScheduledRunnableTag, getClass().getSimpleName());
        periodicTaskBuilder
                .setScheduleType(autoRefreshScheduleType())
                .setTimeUnit(TimeUnit.SECONDS)
                .setShouldRunOnMainLooper(true)
                .setListener(this)
                .setIgnoreInitialDelayAfterReschedule(true);

        scheduledRunnableList.add(periodicTaskBuilder.build());

        return scheduledRunnableList;
    }

    @Override
    public void scheduledRunnableTick(String tag, String fragmentName, AbstractScheduledTask abstractScheduledTask) {
        super.scheduledRunnableTick(tag, fragmentName, abstractScheduledTask);

        // Ticks from other tasks are handled only by the parent; only this fragment's tag triggers
        // a state refresh.
        if (tag.equalsIgnoreCase(EmailValidationScheduledRunnableTag)) {
            manageUIState();
        }
    }

    private void manageUIState() {
        AuthManager authManager = AuthManager.getInstance();
        Boolean isEmailVerified = authManager.getUserField(AuthManager.UserField.IS_EMAIL_VERIFIED, Boolean.class);
        // Nothing changes when the verified flag is true or null, or when no send time is stored.
        // In those cases the view keeps its previous text and button states.
        if (Boolean.FALSE.equals(isEmailVerified)) {
            Long tempLong = authManager.getUserField(AuthManager.UserField.LAST_EMAIL_VERIFICATION_LINK_SENT_TIME, Long.class);
            if (tempLong != null) {
                // The stored send time is treated as seconds: 180 is added and the result is
                // multiplied by 1000 both for the Date and for the comparison with the millisecond
                // clock. Example: a link sent at 1,000,000 s gives 1,000,180 s, which is
                // 1,000,180,000 ms. Until the clock passes that value, the resend button and the
                // data field action buttons stay disabled.
                long reSendOffSet = (tempLong + RE_SEND_OFF_SET);
                Date date = new Date(reSendOffSet * 1000L);
                time.setText(earliestTimeToSendEmailVerificationLinkDateFormatter.format(date));

                // The comparison is inclusive, so at exactly the deadline millisecond the buttons
                // are still disabled.
                if (reSendOffSet * 1000L >= System.currentTimeMillis()) {
                    alterClickableStatusOfAllMemberProfileDataFieldActionsButtons(null, false);
                    reSendButton.setEnabled(false);
                } else {
                    alterClickableStatusOfAllMemberProfileDataFieldActionsButtons(null, true);
                    reSendButton.setEnabled(true);
                }
            }
        }
    }

    public class CheckClickListener extends AnalyticsClickListener {
        @Override
        public void onClick(View v) {
            super.onClick(v);

            AuthManager authManager = AuthManager.getInstance();
            // The verified flag is read only inside the completion callback, after reloadUser has
            // finished, not straight after the call.
            authManager.reloadUser(task -> onCheckComplete(authManager, task));
        }

        private void onCheckComplete(AuthManager authManager, Task<Void> task) {
            if (task.isSuccessful()) {
                Boolean isEmailVerified = authManager.getUserField(AuthManager.UserField.IS_EMAIL_VERIFIED, Boolean.class);
                // A null flag is treated like false and shows the not-verified message. On true,
                // the activity switches to the page for the current login status and AuthManager
                // is told that member info changed.
                if (isEmailVerified != null && isEmailVerified) {
                    changeChildFragmentRelativeToLoginStatusOnLoginActivity(true);

                    AuthManager.getInstance().notifyMemberInfoChanged();
                } else {
                    showInformationMessage("E-mail adresiniz hen\u00fcz do\u011frulanmam\u0131\u015f. Size yollad\u0131\u011f\u0131m\u0131z ba\u011flant\u0131y\u0131 a\u00e7t\u0131\u011f\u0131n\u0131zdan l\u00fctfen emin olun. E\u011fer ba\u011flant\u0131 size ula\u015fmad\u0131ysa tekrardan g\u00f6nderim sa\u011flayabilirsiniz.", null);
                }
            } else {
                showException(task.getException(), null);
            }
        }

        @Override
        public String getEventName(View view) {
            // Both listeners log under the same event name and are told apart by item name and the
            // bundle's item name value.
            return "ButtonTouch_EmailVerificationFragment";
        }

        @Override
        public String getItemName(View view) {
            return "EmailValidation";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();

            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "EmailValidation");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "EmailVerificationFragment");

            return bundle;
        }
    }

    public class ResendClickListener extends AnalyticsClickListener {
        @Override
        public String getEventName(View view) {
            return "ButtonTouch_EmailVerificationFragment";
        }

        @Override
        public String getItemName(View view) {
            return "ReSendLink";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();

            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ReSendLink");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "EmailVerificationFragment");

            return bundle;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            AuthManager authManager = AuthManager.getInstance();
            // The profile and the true flag are passed through to AuthManager. On success
            // onResendLinkComplete reruns manageUIState, which shows the new deadline once
            // AuthManager holds the new send time.
            AuthManager.getInstance().sendVerificationEmail(authManager.getProfile(), true, task -> onResendLinkComplete(task));
        }

        private void onResendLinkComplete(Task<Void> task) {
            if (task.isSuccessful()) {
                refreshUIState(EmailVerificationFragment.this);
                showInformationMessage("E-mail do\u011frulama ba\u011flant\u0131n\u0131z hesab\u0131n\u0131za g\u00f6nderildi. L\u00fctfen spam klas\u00f6r\u00fc dahil olmak \u00fczere e-mailinizi kontrol ediniz ve gelen maildeki do\u011frulama linkine t\u0131klay\u0131n.", null);
            } else {
                showException(task.getException(), null);
            }
        }
    }

    /**
     * Static entry point that reruns manageUIState on the given instance; the argument must be
     * non-null.
     */
    public static void refreshUIState(EmailVerificationFragment emailVerificationFragment) {
        emailVerificationFragment.manageUIState();
    }
}

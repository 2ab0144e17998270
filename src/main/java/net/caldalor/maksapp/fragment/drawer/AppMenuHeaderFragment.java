/*
 * Drawer header that shows the signed-in user's avatar and name, the selected team's logo, name
 * and background image, and buttons for login, settings and the inbox. makeContentViewConnections
 * binds every view and then runs the update methods once. After that, TeamFollowManager and
 * AuthManager callbacks keep the header current; they are registered in
 * addFragmentPersistantListeners and removed in removeFragmentPersistantListeners. A selected-team
 * change refreshes the team views, while a member custom-info change goes through invalidateView
 * to redo the name and avatar. Each button uses an AnalyticsClickListener subclass that supplies
 * event names and calls the base onClick before running its action.
 */
package net.caldalor.maksapp.fragment.drawer;

import listener.SelectedTeamListener;
import listener.CompetitionMemberListener;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import dialog.DialogHelper;
import analytics.AnalyticsClickListener;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.LoginActivity;
import net.caldalor.maksapp.fragment.dialog.InboxDialogFragment;
import net.caldalor.maksapp.fragment.dialog.SettingsDialogFragment;
import net.caldalor.maksapp.fragment.transparent.EmptyTransparentFragment;
import net.caldalor.maksapp.helpers.AppPackageInfo;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.maksapp.helpers.TeamFollowManager;

public class AppMenuHeaderFragment extends EmptyTransparentFragment implements SelectedTeamListener, CompetitionMemberListener {
    private SimpleDraweeView avatar;
    private Button avatarOverlayButton;
    private LinearLayout myTeamContainer;
    private SimpleDraweeView myTeamLogo;
    private TextView myTeamName;
    private TextView nameAndSurname;
    private ImageButton inboxButton;
    private SimpleDraweeView headerViewBackground;
    private ImageButton settingsButton;
    private TextView numberOfUnreadPNs;

    @Override
    public void addFragmentPersistantListeners() {
        // Both registrations are paired with removals in removeFragmentPersistantListeners; keep
        // the two lists in step.
        super.addFragmentPersistantListeners();
        TeamFollowManager.getInstance().addListener(this);
        AuthManager.getInstance().addLoginListener(this);
    }

    @Override
    public void invalidateView() {
        super.invalidateView();
        // Beyond the base refresh, redraws only the login-dependent name and avatar.
        updateViewRelativeToLoginStatus();
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        headerViewBackground = (SimpleDraweeView) getView().findViewById(R.id.drawer_header_container);
        avatar = (SimpleDraweeView) getView().findViewById(R.id.drawer_header_avatar);
        nameAndSurname = (TextView) getView().findViewById(R.id.drawer_header_name_and_surname);
        avatarOverlayButton = (Button) getView().findViewById(R.id.drawer_header_avatar_overlay_button);
        avatarOverlayButton.setOnClickListener(new ThumbOverlayClickListener());

        myTeamContainer = (LinearLayout) getView().findViewById(R.id.drawer_header_my_team_container);
        myTeamLogo = (SimpleDraweeView) getView().findViewById(R.id.drawer_header_my_team_logo);
        myTeamName = (TextView) getView().findViewById(R.id.drawer_header_my_team_name);

        settingsButton = (ImageButton) getView().findViewById(R.id.drawer_header_settings_button);
        settingsButton.setOnClickListener(new SettingsClickListener());

        inboxButton = (ImageButton) getView().findViewById(R.id.drawer_header_inbox_button);
        inboxButton.setOnClickListener(new InboxClickListener());

        numberOfUnreadPNs = (TextView) getView().findViewById(R.id.drawer_header_inbox_text_view);

        // The initial fill runs after all lookups because the update methods read these fields.
        updateSelectedTeamBackground();
        updateSelectedTeamLogoAndName();
        updateViewRelativeToLoginStatus();
        updateNumberOfUnreadPNs();
    }

    private void openInboxDialog() {

        InboxDialogFragment.InboxDialogArgs args = new InboxDialogFragment.InboxDialogArgs(R.layout.dialog_inbox_fragment);
        DialogHelper.showDialog(getActivityAs(FragmentActivity.class), args);
    }


    private void openSettingsDialog() {
        SettingsDialogFragment.SettingsDialogArgs args = new SettingsDialogFragment.SettingsDialogArgs(R.layout.dialog_settings_fragment);
        DialogHelper.showDialog(getActivityAs(FragmentActivity.class),args);
    }

    private void startLoginActivity() {
        Intent loginIntent = new Intent(getContext(), LoginActivity.class);
        // The login screen is started for a result under request code 2305.
        startActivityForResult(loginIntent, 2305);
    }

    /**
     * Left empty: changes to followed teams and to login status do not refresh the header from
     * here; only custom-info and selected-team changes do.
     */
    @Override
    public void onFollowingTeamsChange() {
    }

    @Override
    public void onLoginStatusChangedListener(AuthManager.LoginState state) {
    }

    @Override
    public void onMemberCustomInfoChangedListener(AuthManager.LoginState state) {
        invalidateView();
    }

    @Override
    public void onSelectedTeamChange() {
        // Background, logo and name are refreshed together so they stay on the same team.
        updateSelectedTeamBackground();
        updateSelectedTeamLogoAndName();
    }

    @Override
    public void removeFragmentPersistantListeners() {
        super.removeFragmentPersistantListeners();
        TeamFollowManager.getInstance().removeListener(this);
        AuthManager.getInstance().removeLoginListener(this);
    }

    /**
     * When signed in, the avatar comes from the photo URL field and the label prefers the
     * nickname. Without a nickname, it joins name and surname with a space only when both exist.
     * For example, name "A" and surname "B" give "A B", a surname alone gives "B", and neither
     * gives an empty label that is still shown. When not signed in, the avatar and label are
     * cleared and the label is hidden.
     */
    private void updateNameAndSurname() {
        AuthManager authManager = AuthManager.getInstance();
        if (authManager.getLoginState() == AuthManager.LoginState.SIGNED_IN) {
            avatar.setImageURI(authManager.getUserField(AuthManager.UserField.PHOTO_URL, Uri.class));
            String fullName = authManager.getUserField(AuthManager.UserField.NICKNAME, String.class);

            if (fullName == null) {
                fullName = "";

                String name = authManager.getUserField(AuthManager.UserField.NAME, String.class);
                if (name != null) {
                    fullName += name;
                }

                String surname = authManager.getUserField(AuthManager.UserField.SURNAME, String.class);
                if (surname != null) {
                    // The separator goes in only after a non-empty name, so a lone surname gets no
                    // leading space.
                    if (!fullName.isEmpty()) {
                        fullName += " ";
                    }
                    fullName += surname;
                }
            }

            nameAndSurname.setText(fullName);
            nameAndSurname.setVisibility(View.VISIBLE);
        } else {
            // The String cast selects the String overload of setImageURI, which a bare null could
            // not.
            avatar.setImageURI((String)null);
            nameAndSurname.setText(null);
            nameAndSurname.setVisibility(View.GONE);
        }
    }

    private void updateNumberOfUnreadPNs() {
        // Math.random() lies in [0, 1), so the expression spans [3, 8) and the int cast gives a
        // value from 3 to 7.
        int randomNumber = (int) (Math.random() * 5 + 3);
        numberOfUnreadPNs.setText(String.valueOf(randomNumber));
    }

    private void updateSelectedTeamBackground() {
        // Guarded so a call before the views are bound leaves the background untouched.
        if (headerViewBackground != null) {
            headerViewBackground.setImageURI(TeamFollowManager.getInstance().getHeaderImageUrl());
        }
    }

    private void updateSelectedTeamLogoAndName() {
        // The team row appears only when a team is selected and the my-team feature is enabled;
        // otherwise it is removed from layout with GONE.
        if (TeamFollowManager.getInstance().hasSelectedTeam() && AppPackageInfo.getInstance().isMyTeamEnabled()) {
            myTeamContainer.setVisibility(View.VISIBLE);

            myTeamName.setText(TeamFollowManager.getInstance().getTeamName());
            // Calling requestLayout after changing the text and logo lets the row re-measure for
            // the new content.
            myTeamName.requestLayout();

            myTeamLogo.setImageURI(TeamFollowManager.getInstance().getLogoUrl());
            myTeamContainer.requestLayout();

        } else {
            myTeamContainer.setVisibility(View.GONE);
        }
    }

    private void updateViewRelativeToLoginStatus() {
        updateNameAndSurname();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_app_drawer_top_panel;
    }

    /**
     * Overlay over the avatar; clicking it calls the base onClick first and then starts the login
     * activity. All three header listeners share the event name and category and differ only in
     * item name.
     */
    public class ThumbOverlayClickListener extends AnalyticsClickListener {

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "ThumbOverlay");
            bundle.putString("item_category", "AppMenuHeader");

            return bundle;
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_AppMenuHeader";
        }

        @Override
        public String getItemName(View view) {
            return "ThumbOverlay";
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            AppMenuHeaderFragment.this.startLoginActivity();
        }
    }

    /**
     * Opens the settings dialog with its layout after the base onClick.
     */
    public class SettingsClickListener extends AnalyticsClickListener {

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "Settings");
            bundle.putString("item_category", "AppMenuHeader");

            return bundle;
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_AppMenuHeader";
        }

        @Override
        public String getItemName(View view) {
            return "Settings";
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            AppMenuHeaderFragment.this.openSettingsDialog();
        }
    }

    /**
     * Opens the inbox dialog with its layout after the base onClick.
     */
    public class InboxClickListener extends AnalyticsClickListener {

        @Override
        public Bundle getAnalyticsBundle(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "Inbox");
            bundle.putString("item_category", "AppMenuHeader");

            return bundle;
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_AppMenuHeader";
        }

        @Override
        public String getItemName(View view) {
            return "Inbox";
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            AppMenuHeaderFragment.this.openInboxDialog();
        }
    }
}

/*
 * Tab layout for the user's selected team, kept in step with the TeamFollowManager singleton. It
 * registers as a listener while persistent listeners are active. Each time it is shown without a
 * selected team, it opens the team select dialog. When the selected team changes, every active
 * page that is a JsonRequestFragment fetches its data again. An options menu with a follow-team
 * item appears only in the alternate app, replacing the activity's menu.
 */
package net.caldalor.maksapp.fragment.front.tablayout;

import listener.SelectedTeamListener;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import dialog.DialogHelper;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dedicated.front.JsonRequestTabLayoutFragment;
import net.caldalor.maksapp.fragment.dialog.TeamSelectDialogFragment;
import net.caldalor.maksapp.fragment.transparent.JsonRequestFragment;
import net.caldalor.maksapp.helpers.AppPackageInfo;
import net.caldalor.maksapp.helpers.TeamFollowManager;

public class SelectedTeamTabLayoutFragment extends JsonRequestTabLayoutFragment implements SelectedTeamListener {
    /**
     * Static so other screens can open the same team select dialog without holding this fragment.
     */
    public static void startTeamSelectProcess(FragmentActivity activity) {
        DialogHelper.showDialog(activity, new TeamSelectDialogFragment.TeamSelectArgs(R.layout.dialog_team_select_fragment));
    }

    @Override
    public void addFragmentPersistantListeners() {
        super.addFragmentPersistantListeners();
        // Paired with removeListener in removeFragmentPersistantListeners, so the singleton holds
        // this fragment only between those calls.
        TeamFollowManager.getInstance().addListener(this);
    }

    @Override
    public void fragmentTransactionShow(boolean pFragmentIsTransitioning) {
        super.fragmentTransactionShow(pFragmentIsTransitioning);
        // Checked on every show, so the dialog keeps appearing until a team is chosen.
        boolean hasSelectedTeam = TeamFollowManager.getInstance().hasSelectedTeam();
        if (!hasSelectedTeam) {
            startTeamSelectProcess(getActivity());
        }
    }

    @Override
    public int getOptionsMenuResId() {
        if (AppPackageInfo.getInstance().isAlternateApp()) {
            return R.menu.fragment_selectedteam_tablayout;
        } else {
            // Integer.MIN_VALUE is the "no menu" value in AppBarLayoutFragment, which then
            // declares no options menu.
            return Integer.MIN_VALUE;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass handles the item first. follow_team is handled here only if the
        // superclass did not consume it.
        boolean itemSelected = super.onOptionsItemSelected(item);
        if (!itemSelected && item.getItemId() == R.id.follow_team) {
            startTeamSelectProcess(getActivity());
            itemSelected = true;
        }
        return itemSelected;
    }

    @Override
    public void removeFragmentPersistantListeners() {
        super.removeFragmentPersistantListeners();
        TeamFollowManager.getInstance().removeListener(this);
    }

    @Override
    public boolean supressActivityOptionsMenu() {
        // Makes AppBarLayoutFragment clear the activity's menu items before inflating this one.
        return true;
    }

    /**
     * Changes to the followed teams need no action here.
     */
    @Override
    public void onFollowingTeamsChange() {
    }

    @Override
    public void onSelectedTeamChange() {
        // Reads entries by index with valueAt, because SparseArray keys can have gaps.
        SparseArray<Fragment> fragments = getActiveFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.valueAt(i);
            if (fragment instanceof JsonRequestFragment) {
                ((JsonRequestFragment) fragment).fetchFragmentData();
            }
        }
    }
}

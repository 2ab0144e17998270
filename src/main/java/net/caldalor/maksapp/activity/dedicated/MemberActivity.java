/*
 * Opens LoginActivity for a result, so the outcome comes back to onActivityResult with the
 * caller's request code.
 */
package net.caldalor.maksapp.activity.dedicated;

import android.content.Intent;

import competition.CompetitionHost;
import net.caldalor.maksapp.activity.LoginActivity;

public class MemberActivity extends CompetitionActivity implements CompetitionHost {

    @Override
    public void startLoginProcessWithRequestCode(int requestCode) {
        startActivityForResult(new Intent(this, LoginActivity.class), requestCode);
    }

}

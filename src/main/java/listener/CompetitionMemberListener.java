package listener;

import net.caldalor.maksapp.helpers.AuthManager;

/**
 * Told by AuthManager when the login state or the member's custom info changes.
 */
public interface CompetitionMemberListener {
    void onLoginStatusChangedListener(AuthManager.LoginState loginState);

    void onMemberCustomInfoChangedListener(AuthManager.LoginState loginState);
}

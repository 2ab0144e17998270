package net.caldalor.maksapp.fragment.front.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.activity.LoginActivity;
import net.caldalor.maksapp.adapter.viewpager.base.BaseTabLayoutFragmentPagerAdapter;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.maksapp.widgets.viewpager.LockableViewPager;

/** Membership from the drawer header: sign up, e-mail verification, profile, sign out and in, password change, OAuth. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    private AppLauncher launcher;

    @Before
    public void setUp() throws Exception {
        AuthManager.instance = null;
        launcher = new AppLauncher();
        launcher.launch(null);
        launcher.tap("drawer_header_avatar_overlay_button");
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        launcher.close();
    }

    private void assertPage(String tag) {
        LockableViewPager pager = ((LoginActivity) launcher.current()).getViewPager();
        assertEquals(tag, ((BaseTabLayoutFragmentPagerAdapter) pager.getAdapter()).getPositionWithTag(tag), pager.getCurrentItem());
    }

    private void submit(String email, String password) {
        launcher.type("edittext_email", email);
        launcher.type("edittext_password", password);
        launcher.tap("btn_submit");
    }

    private void signUpAndVerify(String email, String password) {
        submit(email, password);
        assertPage("email_verification");
        launcher.tap("all_checkButton");
        assertPage("profile");
    }

    @Test
    public void signUpVerifySignOutAndSignInAgainShowTheMemberInTheDrawerHeader() {
        assertPage("sign_in_and_sign_up");
        signUpAndVerify("okur@example.com", "gizli123");
        assertTrue(launcher.visibleTexts().contains("okur@example.com"));

        launcher.tap("btn_sign_out");
        assertPage("sign_in_and_sign_up");
        assertFalse(AuthManager.getInstance().isSignedIn());

        launcher.tap("textview_sign_in");
        submit("okur@example.com", "gizli123");
        assertPage("profile");

        launcher.tap("close_button");
        assertTrue(launcher.current() instanceof ContainerActivity);
        String nickname = AuthManager.getInstance().getUserField(AuthManager.UserField.NICKNAME, String.class);
        View header = launcher.current().findViewById(R.id.drawer_header_name_and_surname);
        assertTrue(header.isShown());
        assertTrue(launcher.visibleTexts().contains(nickname));
    }

    @Test
    public void malformedEmailWrongPasswordAndEmptyEmailAreRefused() {
        submit("ayse.kaya@ornek", "gizli123");
        assertTrue(launcher.visibleTexts().contains("Geçersiz email adresi! Lütfen geçerli bir email adresi giriniz."));
        assertPage("sign_in_and_sign_up");
        assertFalse(AuthManager.getInstance().isSignedIn());

        FirebaseAuth.getInstance().createUserWithEmailAndPassword("uye@example.com", "dogru123");
        FirebaseAuth.getInstance().signOut();
        launcher.tap("textview_sign_in");

        submit("uye@example.com", "yanlis123");
        assertTrue(launcher.visibleTexts().stream().anyMatch(text -> text.startsWith("ERROR_WRONG_PASSWORD")));
        assertPage("sign_in_and_sign_up");
        assertFalse(AuthManager.getInstance().isSignedIn());

        submit("", "dogru123");
        assertTrue(launcher.visibleTexts().contains("E-meil alanı boş olamaz. Lütfen geçerli bir e-mail adresi giriniz."));
        assertFalse(AuthManager.getInstance().isSignedIn());
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneIsRefused() {
        signUpAndVerify("sifre@example.com", "eski123");
        launcher.tap("tv_change_password");
        assertPage("change_password");
        launcher.type("changePasswordFragment_passwordEditText", "yeni456");
        launcher.type("ChangePasswordFragment_passwordAgainEditText", "yeni456");
        launcher.tap("all_submitButton");
        launcher.tap("all_cancelButton");
        launcher.tap("btn_sign_out");

        launcher.tap("textview_sign_in");
        submit("sifre@example.com", "eski123");
        assertFalse(AuthManager.getInstance().isSignedIn());
        submit("sifre@example.com", "yeni456");
        assertPage("profile");
    }

    @Test
    public void eachProviderSignsInAVerifiedMemberWhoHasNoPasswordToChange() {
        Map<String, List<String>> names = Map.of("all_oAuthFacebookButton", List.of("Ece", "Demir"),
                "all_oAuthGoogleButton", List.of("Deniz", "Yılmaz"), "all_oAuthTwitterButton", List.of());
        for (String button : List.of("all_oAuthFacebookButton", "all_oAuthGoogleButton", "all_oAuthTwitterButton")) {
            launcher.tap(button);
            assertPage("profile");
            assertTrue(launcher.visibleTexts().containsAll(names.get(button)));
            assertFalse(launcher.current().findViewById(R.id.tv_change_password).isShown());
            launcher.tap("btn_sign_out");
            assertPage("sign_in_and_sign_up");
        }
    }
}

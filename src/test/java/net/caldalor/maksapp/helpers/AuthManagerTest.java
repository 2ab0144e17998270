package net.caldalor.maksapp.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthException;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.net.ApiManager;
import app.request.RequestQueueConfig;
import backend.BackendServer;
import config.AppConfigStore;
import net.caldalor.maksapp.helpers.AuthManager.LoginState;
import net.caldalor.maksapp.manager.FirebaseDatabaseManager;
import net.caldalor.maksapp.models.UserProfile;
import queue.RequestQueueManager;

/** Email sign-up, verification, sign-out and sign-in through AuthManager, and the member profile it keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthManagerTest {

    private BackendServer backend;

    /** What ServicesApplication.initResources and MaksappApplication.initComponents set up for AuthManager. */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = new BackendServer(0).start();
        FirebaseDatabaseManager.initialize(app.getResources());
        AppPackageInfo.instance = null;
        AppPackageInfo.init(app);
        AppConfigStore.init(app);
        ApiManager.instance = null;
        ApiManager.init(app, null, 2131886087);
        RequestQueueConfig.init(app, 2131886127);
        RequestQueueManager.init(app);
        ApiManager.getReadyInstance().getGenericMap().put("host", "127.0.0.1:" + backend.getPort());
        AuthManager.instance = null;
    }

    @After
    public void tearDown() {
        AuthManager.getInstance().signOut();
        backend.stop();
    }

    /** Runs what the completed tasks and database reads have posted to the main thread. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emailSignUpWaitsForVerificationThenSignsOutAndInByPassword() {
        AuthManager auth = AuthManager.getInstance();
        Task<AuthResult> signUp = auth.getAuth().createUserWithEmailAndPassword("reader@example.com", "secret1");
        auth.onSignInResult(signUp.getResult());
        idle();
        assertEquals(LoginState.SIGNED_IN_BUT_NO_EMAIL_VERIFICATION, auth.getLoginState());
        assertFalse(auth.isSignedIn());

        AtomicReference<Boolean> reloaded = new AtomicReference<>();
        auth.sendVerificationEmail(auth.getProfile(), true, task -> auth.reloadUser(reload -> reloaded.set(reload.isSuccessful())));
        idle();
        assertTrue(reloaded.get());
        assertEquals(LoginState.SIGNED_IN, auth.getLoginState());

        auth.signOut();
        assertEquals(LoginState.SIGNED_OUT, auth.getLoginState());
        assertNull(auth.getProfile());

        Task<AuthResult> wrong = auth.getAuth().signInWithEmailAndPassword("reader@example.com", "secret2");
        idle();
        assertFalse(wrong.isSuccessful());
        assertEquals("ERROR_WRONG_PASSWORD", ((FirebaseAuthException) wrong.getException()).getErrorCode());
        assertEquals(LoginState.SIGNED_OUT, auth.getLoginState());

        auth.onSignInResult(auth.getAuth().signInWithEmailAndPassword("reader@example.com", "secret1").getResult());
        idle();
        assertEquals(LoginState.SIGNED_IN, auth.getLoginState());
    }

    @Test
    public void savedProfileIsLoadedBackAndItsNicknameCountsAsTaken() {
        AuthManager auth = AuthManager.getInstance();
        auth.onSignInResult(auth.getAuth().createUserWithEmailAndPassword("fan@example.com", "secret1").getResult());
        idle();
        String uid = (String) auth.getUserField(AuthManager.UserField.uID, String.class);
        auth.getProfile().name = "Deniz";
        auth.saveProfile(null);

        AuthManager.instance = null;
        AuthManager restarted = AuthManager.getInstance();
        assertNull(restarted.getProfile());
        idle();
        UserProfile loaded = restarted.getProfile();
        assertNotNull(loaded);
        assertEquals("password", loaded.providerId);
        assertEquals(uid, loaded.nickname);
        assertEquals("Deniz", loaded.name);
        assertTrue(loaded.lastEmailVerificationLinkSentTime > 0);

        AtomicReference<Boolean> taken = new AtomicReference<>();
        AtomicReference<Boolean> free = new AtomicReference<>();
        restarted.isUniqueValue("nickname", uid, taken::set);
        restarted.isUniqueValue("nickname", "someone-else", free::set);
        idle();
        assertFalse(taken.get());
        assertTrue(free.get());
    }
}

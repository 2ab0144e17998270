/*
 * Stand-in for Firebase Authentication (the real service needs Google Play services and Firebase's servers): the
 * accounts live in memory for the life of the process. An email account is created with a password and starts
 * unverified; a verification link counts as opened as soon as it is sent, and the signed-in user sees that after
 * reload(). A provider credential (Google, Facebook, an OAuth provider) signs in to the account of that provider and
 * token, created the first time; the provider vouches for it, so it is verified, and its profile comes with the
 * sign-in. A badly formed e-mail address is refused. Results come as completed Tasks, failures as
 * FirebaseAuthExceptions carrying Firebase's error codes.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (badlyFormed(email)) {
            return invalidEmail();
        }
        if (findByEmail(email) != null) {
            return failure("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
        }
        Account account = new Account("password", null);
        account.email = email;
        account.password = password;
        return signIn(account, true, null);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (badlyFormed(email)) {
            return invalidEmail();
        }
        Account account = findByEmail(email);
        if (account == null || account.password == null) {
            return failure("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
        }
        if (!account.password.equals(password)) {
            return failure("ERROR_WRONG_PASSWORD", "The password is invalid.");
        }
        return signIn(account, false, null);
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return signInWithProvider(credential.provider, credential.token, credential.profile);
    }

    /** No provider page can open here: the provider's user of this device signs in at once. */
    public synchronized Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return signInWithProvider(provider.providerId, null, null);
    }

    /** A provider sign-in always completes in startActivityForSignInWithProvider, so none is ever pending. */
    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    /** The reset link can't be followed here; the call only tells whether the address has an account. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (badlyFormed(email)) {
            return invalidEmail();
        }
        if (findByEmail(email) == null) {
            return failure("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
        }
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    Account findByEmail(String email) {
        for (Account account : accounts.values()) {
            if (account.email != null && account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    private static boolean badlyFormed(String email) {
        return email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private static <T> Task<T> invalidEmail() {
        return failure("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
    }

    private Task<AuthResult> signInWithProvider(String providerId, String token, Map<String, Object> profile) {
        String providerKey = providerId + ":" + token;
        for (Account account : accounts.values()) {
            if (providerKey.equals(account.providerKey)) {
                return signIn(account, false, profile);
            }
        }
        Account account = new Account(providerId, providerKey);
        account.emailVerified = true;
        return signIn(account, true, profile);
    }

    private Task<AuthResult> signIn(Account account, boolean isNewUser, Map<String, Object> profile) {
        accounts.put(account.uid, account);
        currentUser = new FirebaseUser(this, account);
        return Tasks.forResult(new AuthResult(currentUser, new AdditionalUserInfo(account.providerId, isNewUser, profile)));
    }

    static <T> Task<T> failure(String errorCode, String message) {
        return Tasks.forException(new FirebaseAuthException(errorCode, message));
    }

    /** A stored account; a FirebaseUser is a copy of it taken at sign-in or reload. */
    static final class Account {
        final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        final String providerId;
        final String providerKey;
        String email;
        String password;
        boolean emailVerified;

        Account(String providerId, String providerKey) {
            this.providerId = providerId;
            this.providerKey = providerKey;
        }
    }
}

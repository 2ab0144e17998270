/*
 * Stand-in for Firebase Authentication's user (see FirebaseAuth): a copy of a stored account taken at sign-in and
 * refreshed by reload(). Changes go to the stored account; the in-memory accounts carry no display name or photo.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.function.Consumer;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private String email;
    private boolean emailVerified;

    FirebaseUser(FirebaseAuth auth, FirebaseAuth.Account account) {
        this.auth = auth;
        this.uid = account.uid;
        this.email = account.email;
        this.emailVerified = account.emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public Task<Void> reload() {
        return change(account -> {
            email = account.email;
            emailVerified = account.emailVerified;
        });
    }

    /** The link counts as opened at once: the stored account is verified, this copy after reload(). */
    public Task<Void> sendEmailVerification() {
        return change(account -> account.emailVerified = true);
    }

    /** A new address starts unverified, like a new account. */
    public Task<Void> updateEmail(String newEmail) {
        return changeEmail(newEmail, account -> {
            account.email = email = newEmail;
            account.emailVerified = emailVerified = false;
        });
    }

    /** The link sent to the new address counts as opened at once; this copy sees the change after reload(). */
    public Task<Void> verifyBeforeUpdateEmail(String newEmail) {
        return changeEmail(newEmail, account -> {
            account.email = newEmail;
            account.emailVerified = true;
        });
    }

    public Task<Void> updatePassword(String password) {
        return change(account -> account.password = password);
    }

    public Task<Void> delete() {
        synchronized (auth) {
            if (auth.accounts.remove(uid) == null) {
                return FirebaseAuth.failure("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
            }
            if (auth.getCurrentUser() == this) {
                auth.signOut();
            }
            return Tasks.forResult(null);
        }
    }

    private Task<Void> changeEmail(String newEmail, Consumer<FirebaseAuth.Account> change) {
        synchronized (auth) {
            FirebaseAuth.Account owner = auth.findByEmail(newEmail);
            if (owner != null && !owner.uid.equals(uid)) {
                return FirebaseAuth.failure("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
            }
            return change(change);
        }
    }

    private Task<Void> change(Consumer<FirebaseAuth.Account> change) {
        synchronized (auth) {
            FirebaseAuth.Account account = auth.accounts.get(uid);
            if (account == null) {
                return FirebaseAuth.failure("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
            }
            change.accept(account);
            return Tasks.forResult(null);
        }
    }
}

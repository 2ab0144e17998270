/*
 * Wraps Firebase Authentication and a members node in the Realtime Database behind one lazily
 * built singleton. getInstance creates it, sets up the listener list and, when a user is signed
 * in, loads that member's stored profile asynchronously. getUserField serves identity fields from
 * the FirebaseUser and profile fields from the cached UserProfile. Every profile change goes
 * through setProfile, which reports the login to the API queue and notifies the weakly held
 * CompetitionMemberListener objects. Sign-in and sign-out also notify of the login status and send
 * an Obsalio event.
 */
package net.caldalor.maksapp.helpers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AdditionalUserInfo;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ValueEventListener;
import com.obsalio.Obsalio;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.net.ApiManager;
import listener.CompetitionMemberListener;
import net.caldalor.maksapp.fcm.obsalio.ObsalioLoginStatusChanged;
import net.caldalor.maksapp.fragment.front.membership.BaseMembershipFragment;
import net.caldalor.maksapp.manager.CompetitionManager;
import net.caldalor.maksapp.manager.FirebaseDatabaseManager;
import net.caldalor.maksapp.models.UserProfile;
import queue.RequestQueueManager;
import request.ApiRequest;

public class AuthManager {
    public static AuthManager instance;
    /**
     * Filled lazily by getAuth, so read it only through getAuth.
     */
    public FirebaseAuth auth;
    /**
     * Cached copy of the member's database record. It is null when signed out, or before the query
     * started by loadProfile has returned.
     */
    public UserProfile profile;
    /**
     * Holds WeakReference wrappers around CompetitionMemberListener objects. Cleared references
     * stay in the list and are skipped when notifying.
     */
    public List loginListeners;

    /**
     * Derived by getLoginState from the current FirebaseUser. loadProfile and changeEmail accept
     * both signed-in values, but isSignedIn is true only for SIGNED_IN.
     */
    public enum LoginState {
        SIGNED_OUT,
        SIGNED_IN_BUT_NO_EMAIL_VERIFICATION,
        SIGNED_IN
    }

    public enum StoreLocation {
        FB_AUTH,
        FB_REALTIME_DB
    }

    /**
     * getUserField follows each field's store location: every FB_AUTH field is read from the
     * FirebaseUser and every FB_REALTIME_DB field from the cached profile. The latter stay null
     * until the profile has loaded.
     */
    public enum UserField {
        uID(StoreLocation.FB_AUTH),
        EMAIL(StoreLocation.FB_AUTH),
        IS_EMAIL_VERIFIED(StoreLocation.FB_AUTH),
        PHONE_NUMBER(StoreLocation.FB_REALTIME_DB),
        PHOTO_URL(StoreLocation.FB_AUTH),
        DISPLAY_NAME(StoreLocation.FB_AUTH),
        NICKNAME(StoreLocation.FB_REALTIME_DB),
        IS_NICKNAME_EDITABLE(StoreLocation.FB_REALTIME_DB),
        NAME(StoreLocation.FB_REALTIME_DB),
        SURNAME(StoreLocation.FB_REALTIME_DB),
        PROVIDER_ID(StoreLocation.FB_REALTIME_DB),
        LAST_EMAIL_VERIFICATION_LINK_SENT_TIME(StoreLocation.FB_REALTIME_DB);

        private final StoreLocation storeLocation;

        UserField(StoreLocation storeLocation) {
            this.storeLocation = storeLocation;
        }

        public StoreLocation getStoreLocation() {
            return this.storeLocation;
        }

        /**
         * Fields not named in the switch fall to default and are never editable: uID,
         * IS_EMAIL_VERIFIED, PROVIDER_ID, IS_NICKNAME_EDITABLE and
         * LAST_EMAIL_VERIFICATION_LINK_SENT_TIME.
         */
        public boolean isEditable(AuthManager authManager) {
            switch (this) {
                case EMAIL:
                case PHONE_NUMBER:
                case PHOTO_URL:
                case DISPLAY_NAME:
                case NAME:
                case SURNAME:
                    return true;
                case NICKNAME:
                    // the nickname is editable only when the stored profile allows it
                    Boolean bool = (Boolean) authManager.getUserField(IS_NICKNAME_EDITABLE, Boolean.class);
                    return bool != null && bool.booleanValue();
                default:
                    return false;
            }
        }
    }

    /**
     * Called once with the outcome of the query in isUniqueValue. It is never called if that query
     * cannot start or is cancelled.
     */
    public interface UniqueValueListener {
        void onResult(boolean isUnique);
    }

    /**
     * The first call builds the instance and runs init, which starts a profile load when a user is
     * already signed in. Later calls return the same object.
     */
    public static AuthManager getInstance() {
        if (instance == null) {
            AuthManager authManager = new AuthManager();
            instance = authManager;
            authManager.init();
        }
        return instance;
    }

    public final void init() {
        // The list must exist first, because a loaded profile goes through setProfile, whose
        // notification loop iterates loginListeners.
        ensureListeners();
        loadProfile();
    }

    public final void trackLogin() {
        // Both reports go out on every profile change, because notifyMemberInfoChanged calls this
        // method.
        sendLoginHash();
        sendCompetitionLoginEvent();
    }

    public final void onLoginStatusUpdated() {
    }

    public final void onMemberInfoUpdated() {
    }

    public final void ensureListeners() {
        if (this.loginListeners == null) {
            this.loginListeners = new ArrayList();
        }
    }

    public final void loadProfile() {
        com.google.firebase.database.Query reference;
        LoginState loginState = getLoginState();
        // Returns without querying when no user is current.
        if (loginState != LoginState.SIGNED_IN_BUT_NO_EMAIL_VERIFICATION && loginState != LoginState.SIGNED_IN) {
            return;
        }
        String uid = (String) getUserField(UserField.uID, String.class);
        // Skipped when there is no uid, or when the manager returns no reference for the members
        // node.
        if (uid != null && (reference = FirebaseDatabaseManager.getInstance().getReference(FirebaseDatabaseManager.DatabaseInstanceKey.DEFAULT, "members")) != null) {
            // Selects the child whose key equals the uid. A single-value listener fires once and
            // then detaches.
            reference.orderByKey().equalTo(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(com.google.firebase.database.DatabaseError error) {
                }

                @Override
                public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                    // A missing record, or a cancelled query, leaves the cached profile as it was.
                    if (snapshot.exists() && snapshot.hasChildren()) {
                        Iterator<com.google.firebase.database.DataSnapshot> it = ((Iterable<com.google.firebase.database.DataSnapshot>) snapshot.getChildren()).iterator();
                        while (it.hasNext()) {
                            // Each match goes to setProfile, which also triggers the member-info
                            // notification and the login reports.
                            AuthManager.this.setProfile((UserProfile) it.next().getValue(UserProfile.class));
                        }
                    }
                }
            });
        }
    }

    /**
     * Listeners receive the state read at call time, which is after any sign-out has already
     * happened.
     */
    public final void notifyLoginStatusChanged() {
        onLoginStatusUpdated();
        for (WeakReference weakReference : (List<WeakReference>) this.loginListeners) {
            CompetitionMemberListener competitionMemberListener = (CompetitionMemberListener) weakReference.get();
            if (competitionMemberListener != null) {
                competitionMemberListener.onLoginStatusChangedListener(getLoginState());
            }
        }
        sendObsalioLoginStatus();
    }

    public final void sendLoginHash() {
        // TreeMap keeps the parameters ordered by key.
        TreeMap treeMap = new TreeMap();
        treeMap.put("uid", (String) getUserField(UserField.uID, String.class));
        // Only SIGNED_IN reports signIn; a signed-in user with an unverified email is reported as
        // signOut. With no current user, the uid value is null.
        treeMap.put("status", getLoginState() == LoginState.SIGNED_IN ? "signIn" : "signOut");
        ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("PostLoginHash", treeMap, null);
        RequestQueueManager.getInstance().add(apiRequest);
    }

    public final void sendObsalioLoginStatus() {
        ObsalioLoginStatusChanged obsalioLoginStatusChanged = new ObsalioLoginStatusChanged();
        // Sends true only for SIGNED_IN, the same rule sendLoginHash uses for its status.
        obsalioLoginStatusChanged.setIsLoggedIn(isSignedIn());
        Obsalio.sendEvent(obsalioLoginStatusChanged);
    }

    /**
     * Refreshes the FirebaseUser from the server. With no current user, nothing is requested and
     * the listener is never called.
     */
    public void reloadUser(OnCompleteListener onCompleteListener) {
        FirebaseUser currentUser = getCurrentUser();
        if (currentUser != null) {
            currentUser.reload().addOnCompleteListener(onCompleteListener);
        }
    }

    /**
     * Removes only the first entry whose live referent equals the argument. Entries whose referent
     * has been collected are left in place.
     */
    public void removeLoginListener(CompetitionMemberListener competitionMemberListener) {
        WeakReference weakReference;
        Iterator it = this.loginListeners.iterator();
        while (true) {
            // When the list is exhausted, weakReference is reset to null, so nothing is removed if
            // no entry matched.
            if (!it.hasNext()) {
                weakReference = null;
                break;
            }
            weakReference = (WeakReference) it.next();
            CompetitionMemberListener competitionMemberListener2 = (CompetitionMemberListener) weakReference.get();
            if (competitionMemberListener2 != null && competitionMemberListener2.equals(competitionMemberListener)) {
                break;
            }
        }
        if (weakReference != null) {
            this.loginListeners.remove(weakReference);
        }
    }

    /**
     * With no FirebaseAuth instance, nothing is sent and the listener is never called.
     */
    public void sendPasswordResetEmail(String email, OnCompleteListener onCompleteListener) {
        FirebaseAuth auth = getAuth();
        if (auth != null) {
            auth.sendPasswordResetEmail(email).addOnCompleteListener(onCompleteListener);
        }
    }

    /**
     * Stamps the send time in whole seconds on the given profile; for example, a clock of
     * 1,234,567 ms stores 1,234. When save is true, saveProfile writes the held profile field, so
     * the stamp is stored only if userProfile is that same object.
     */
    public void sendVerificationEmail(UserProfile userProfile, boolean save, OnCompleteListener onCompleteListener) {
        FirebaseUser currentUser = getCurrentUser();
        // With no current user, nothing is stamped or sent and the listener is never called.
        if (currentUser != null) {
            userProfile.lastEmailVerificationLinkSentTime = System.currentTimeMillis() / 1000;
            if (save) {
                saveProfile(null);
            }
            currentUser.sendEmailVerification().addOnCompleteListener(onCompleteListener);
        }
    }

    public void sendCompetitionLoginEvent() {
        // Runs only for the package matched by isWebaslan, and only when a CompetitionManager
        // instance exists.
        if (AppPackageInfo.getInstance().isWebaslan()) {
            CompetitionManager competitionManager = CompetitionManager.getInstance();
            if (competitionManager != null) {
                ApiRequest apiRequest = ApiManager.getReadyInstance().buildSimpleRequest("PostCompetitionLogin", competitionManager.buildRequestParams(), null);
                RequestQueueManager.getInstance().add(apiRequest);
            }
        }
    }

    /**
     * Runs only when fully signed in (SIGNED_IN). The flag write must succeed before the user step
     * runs; signOut follows a successful delete, and a failed delete clears the flag again.
     */
    public void deleteAccount(final BaseMembershipFragment baseMembershipFragment) {
        if (isSignedIn()) {
            final String uid = (String) getUserField(UserField.uID, String.class);
            if (uid != null) {
                com.google.firebase.database.DatabaseReference reference = FirebaseDatabaseManager.getInstance().getReference(FirebaseDatabaseManager.DatabaseInstanceKey.DEFAULT, "members");
                if (reference != null) {
                    // the member record is only flagged as deleted before the auth user is removed
                    reference.child(uid).child("isDeleted").setValue(Boolean.TRUE).addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(Task task) {
                            if (task.isSuccessful()) {
                                // The user is read again inside the callback. If no user is
                                // current by then, the flag stays set and nothing more happens.
                                FirebaseUser currentUser = AuthManager.this.getCurrentUser();
                                if (currentUser != null) {
                                    currentUser.delete().addOnCompleteListener(new OnCompleteListener() {
                                        @Override
                                        public void onComplete(Task deleteTask) {
                                            if (deleteTask.isSuccessful()) {
                                                AuthManager.this.signOut();
                                            } else {
                                                // The captured reference and uid point this write
                                                // back at the same member child.
                                                reference.child(uid).child("isDeleted").setValue(Boolean.FALSE);
                                            }
                                        }
                                    });
                                }
                                return;
                            }
                            task.getException().getLocalizedMessage();
                        }
                    });
                }
            }
        }
    }

    public boolean isSignedIn() {
        return getLoginState() == LoginState.SIGNED_IN;
    }

    /**
     * Works in both signed-in states. With withoutCallback true, verifyBeforeUpdateEmail mails a
     * confirmation to the new address, the email changes only once that link is used, and the
     * listener is ignored. Otherwise updateEmail changes the email directly and reports to the
     * listener.
     */
    public void changeEmail(final String email, boolean withoutCallback, OnCompleteListener onCompleteListener) {
        LoginState loginState = getLoginState();
        if (loginState != LoginState.SIGNED_IN_BUT_NO_EMAIL_VERIFICATION && loginState != LoginState.SIGNED_IN) {
            return;
        }
        FirebaseUser currentUser = getCurrentUser();
        if (currentUser != null) {
            if (withoutCallback) {
                currentUser.verifyBeforeUpdateEmail(email);
            } else {
                currentUser.updateEmail(email).addOnCompleteListener(onCompleteListener);
            }
        }
    }

    public FirebaseUser getCurrentUser() {
        // getAuth creates the FirebaseAuth instance on first use.
        return getAuth().getCurrentUser();
    }

    public UserProfile getProfile() {
        return this.profile;
    }

    /**
     * Picks the value from the FirebaseUser or the cached profile, then returns it only if it is
     * an instance of cls. For example, PHOTO_URL yields a Uri, so asking for it with String.class
     * returns null. With no current user every field is null, even profile fields that are cached.
     */
    public <T> T getUserField(UserField userField, Class<T> cls) {
        Object obj;
        FirebaseUser currentUser = getCurrentUser();
        if (currentUser != null) {
            switch (userField) {
                case uID:
                    obj = currentUser.getUid();
                    break;
                case EMAIL:
                    obj = currentUser.getEmail();
                    break;
                case IS_EMAIL_VERIFIED:
                    obj = Boolean.valueOf(currentUser.isEmailVerified());
                    break;
                case PHONE_NUMBER:
                    UserProfile userProfile = this.profile;
                    if (userProfile != null) {
                        obj = userProfile.phoneNumber;
                        break;
                    } else {
                        obj = null;
                        break;
                    }
                case PHOTO_URL:
                    obj = currentUser.getPhotoUrl();
                    break;
                case DISPLAY_NAME:
                    obj = currentUser.getDisplayName();
                    break;
                case NICKNAME:
                    UserProfile userProfile2 = this.profile;
                    if (userProfile2 != null) {
                        obj = userProfile2.nickname;
                        break;
                    } else {
                        obj = null;
                        break;
                    }
                case NAME:
                    UserProfile userProfile3 = this.profile;
                    if (userProfile3 != null) {
                        obj = userProfile3.name;
                        break;
                    } else {
                        obj = null;
                        break;
                    }
                case SURNAME:
                    UserProfile userProfile4 = this.profile;
                    if (userProfile4 != null) {
                        obj = userProfile4.surname;
                        break;
                    } else {
                        obj = null;
                        break;
                    }
                case PROVIDER_ID:
                    UserProfile userProfile5 = this.profile;
                    if (userProfile5 != null) {
                        obj = userProfile5.providerId;
                        break;
                    } else {
                        obj = null;
                        break;
                    }
                case IS_NICKNAME_EDITABLE:
                    UserProfile userProfile6 = this.profile;
                    if (userProfile6 != null) {
                        obj = userProfile6.isNicknameEditable;
                        break;
                    } else {
                        obj = null;
                        break;
                    }
                case LAST_EMAIL_VERIFICATION_LINK_SENT_TIME:
                    UserProfile userProfile7 = this.profile;
                    if (userProfile7 != null) {
                        obj = userProfile7.lastEmailVerificationLinkSentTime;
                        break;
                    } else {
                        obj = null;
                        break;
                    }
                default:
                    obj = null;
                    break;
            }
        } else {
            obj = null;
        }
        // A null obj fails isInstance, so missing values and type mismatches both come back as
        // null.
        if (cls.isInstance(obj)) {
            return cls.cast(obj);
        }
        return null;
    }

    public FirebaseAuth getAuth() {
        if (this.auth == null) {
            this.auth = FirebaseAuth.getInstance();
        }
        return this.auth;
    }

    /**
     * Signed out only when there is no current user. Otherwise the result depends on isEmailVerified(): true
     * gives SIGNED_IN, false gives SIGNED_IN_BUT_NO_EMAIL_VERIFICATION.
     */
    public LoginState getLoginState() {
        LoginState loginState = LoginState.SIGNED_OUT;
        if (getCurrentUser() == null) {
            return loginState;
        }
        return getCurrentUser().isEmailVerified() ? LoginState.SIGNED_IN : LoginState.SIGNED_IN_BUT_NO_EMAIL_VERIFICATION;
    }

    // the result is delivered asynchronously to the listener; the return value is always false
    public boolean isUniqueValue(String field, String value, final UniqueValueListener uniqueValueListener) {
        com.google.firebase.database.Query reference;
        // The query runs only when a profile is cached. Otherwise the method returns at once and
        // the listener is never called.
        if (this.profile != null && (reference = FirebaseDatabaseManager.getInstance().getReference(FirebaseDatabaseManager.DatabaseInstanceKey.DEFAULT, "members")) != null) {
            // Searches every member for a child named field whose value equals value. The caller's
            // own record counts as a match, so a value already saved on it is reported as not
            // unique.
            reference.orderByChild(field).equalTo(value).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(com.google.firebase.database.DatabaseError error) {
                }

                @Override
                public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                    // The value counts as unique only when no member matched.
                    boolean isUnique = !snapshot.exists() || !snapshot.hasChildren();
                    uniqueValueListener.onResult(isUnique);
                }
            });
        }
        return false;
    }

    public void notifyMemberInfoChanged() {
        // trackLogin runs before the listeners, so every profile change sends the login reports
        // first, including setProfile(null) on sign-out.
        trackLogin();
        for (WeakReference weakReference : (List<WeakReference>) this.loginListeners) {
            CompetitionMemberListener competitionMemberListener = (CompetitionMemberListener) weakReference.get();
            if (competitionMemberListener != null) {
                competitionMemberListener.onMemberCustomInfoChangedListener(getLoginState());
            }
        }
        onMemberInfoUpdated();
    }

    /**
     * When isNewUser() is true, a new profile is built and written. Otherwise the stored one is loaded,
     * and it arrives after the login-status listeners have already run.
     */
    public void onSignInResult(AuthResult authResult) {
        // A null AdditionalUserInfo skips both building and loading, so only the status
        // notification runs.
        AdditionalUserInfo additionalUserInfo = authResult.getAdditionalUserInfo();
        if (additionalUserInfo != null) {
            if (additionalUserInfo.isNewUser()) {
                // A new user has no database record yet, so the profile is built from the sign-in
                // result.
                UserProfile builtProfile = buildProfile(authResult);
                if (builtProfile != null) {
                    setProfile(builtProfile);
                    // setProfile has already notified listeners before this write starts. Passing
                    // null means no completion listener.
                    saveProfile(null);
                }
            } else {
                loadProfile();
            }
        }
        notifyLoginStatusChanged();
    }

    public void saveProfile(OnCompleteListener onCompleteListener) {
        String uid;
        // Nothing is written without a cached profile or a non-empty uid.
        if (this.profile == null || (uid = (String) getUserField(UserField.uID, String.class)) == null || uid.isEmpty()) {
            return;
        }
        com.google.firebase.database.DatabaseReference reference = FirebaseDatabaseManager.getInstance().getReference(FirebaseDatabaseManager.DatabaseInstanceKey.DEFAULT, "members");
        if (reference != null) {
            // setValue replaces the whole member node with the serialized profile, so children the
            // profile lacks are removed.
            reference.child(uid).setValue(this.profile).addOnCompleteListener(onCompleteListener);
        }
    }

    public void signOut() {
        // Signing out first means the notifications fired by setProfile(null) see no current user.
        // The login report then goes out with a null uid and status signOut.
        getAuth().signOut();
        setProfile(null);
        notifyLoginStatusChanged();
    }

    public void updatePassword(String password, OnCompleteListener onCompleteListener) {
        // Only for SIGNED_IN: a user with an unverified email gets no update and the listener is
        // not called.
        if (isSignedIn()) {
            FirebaseUser currentUser = getCurrentUser();
            if (currentUser != null) {
                currentUser.updatePassword(password).addOnCompleteListener(onCompleteListener);
            }
        }
    }

    public final void setProfile(UserProfile userProfile) {
        // Any assignment, null included, triggers notifyMemberInfoChanged and its two network
        // reports.
        this.profile = userProfile;
        notifyMemberInfoChanged();
    }

    public void addLoginListener(CompetitionMemberListener competitionMemberListener) {
        // A listener already present is not added twice; presence means equals on a live referent.
        // Collected entries are not pruned here.
        Iterator it = this.loginListeners.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            CompetitionMemberListener competitionMemberListener2 = (CompetitionMemberListener) ((WeakReference) it.next()).get();
            if (competitionMemberListener2 != null && competitionMemberListener2.equals(competitionMemberListener)) {
                competitionMemberListener = null;
                break;
            }
        }
        if (competitionMemberListener != null) {
            // Only a weak reference is kept, so the caller must hold its own strong reference or
            // the listener is silently dropped.
            this.loginListeners.add(new WeakReference(competitionMemberListener));
        }
    }

    /**
     * Returns null when the result has no AdditionalUserInfo or no user. Otherwise it returns a
     * profile whose nickname starts out as the uid.
     */
    public final UserProfile buildProfile(AuthResult authResult) {
        AdditionalUserInfo additionalUserInfo = authResult.getAdditionalUserInfo();
        if (additionalUserInfo != null) {
            // Falls back to "password" when getProviderId() is null or empty.
            String providerId = additionalUserInfo.getProviderId() != null && !additionalUserInfo.getProviderId().isEmpty() ? additionalUserInfo.getProviderId() : "password";
            FirebaseUser user = authResult.getUser();
            if (user != null) {
                UserProfile userProfile = new UserProfile();
                userProfile.providerId = providerId;
                userProfile.nickname = user.getUid();
                if (!user.isEmailVerified()) {
                    // save is false because the profile is not stored yet. The call still stamps
                    // the send time on this new profile.
                    sendVerificationEmail(userProfile, false, null);
                }
                // each provider reports the user's names under its own keys
                switch (providerId) {
                    // This provider supplies only a single name, which goes into name; surname is
                    // left unset.
                    case "twitter.com": {
                        Map profile = additionalUserInfo.getProfile();
                        if (profile != null) {
                            Object obj = profile.get("name");
                            if (obj != null) {
                                userProfile.name = obj.toString();
                            }
                        }
                        break;
                    }
                    case "google.com": {
                        Map profile = additionalUserInfo.getProfile();
                        if (profile != null) {
                            Object obj = profile.get("given_name");
                            if (obj != null) {
                                userProfile.name = obj.toString();
                            }
                            Object obj2 = profile.get("family_name");
                            if (obj2 != null) {
                                userProfile.surname = obj2.toString();
                                // Returning here gives the same profile as the return after the
                                // switch; a missing family_name simply falls through to it.
                                return userProfile;
                            }
                        }
                        break;
                    }
                    case "facebook.com": {
                        Map profile2 = additionalUserInfo.getProfile();
                        if (profile2 != null) {
                            Object obj3 = profile2.get("first_name");
                            if (obj3 != null) {
                                userProfile.name = obj3.toString();
                            }
                            Object obj4 = profile2.get("last_name");
                            if (obj4 != null) {
                                userProfile.surname = obj4.toString();
                                return userProfile;
                            }
                        }
                        break;
                    }
                    // Any other provider, including the password fallback, leaves name and surname
                    // unset.
                    default:
                        break;
                }
                return userProfile;
            }
            return null;
        }
        return null;
    }
}

/*
 * Keeps the Firebase installation id and the Analytics app instance id in one lazily created
 * shared object, and tells registered listeners when either arrives. init creates the listener
 * list and then starts both lookups. Each Task completes later, and its handler stores the string
 * and notifies the listeners, so both getters return null until then. Listeners are held through
 * weak references: one whose object has been collected is skipped on notify and pruned by the next
 * addListener.
 */
package net.caldalor.maksapp.helpers;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listeners.FirebaseIdListener;

public class FirebaseIdManager {
    public static FirebaseIdManager instance;

    public static FirebaseIdManager getInstance() {
        if (instance == null) {
            instance = new FirebaseIdManager();
        }

        return instance;
    }

    public String installationId;
    public String appInstanceId = null;

    public String getInstallationId() {
        return installationId;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }

    public List listeners;

    /**
     * The list must exist before the lookups start, because their completion handlers iterate it.
     * addListener and removeListener also need init to have run first.
     */
    public void init(Context context) {
        initListeners();
        fetchInstallationId();
        fetchAppInstanceId(context);
    }

    public final void initListeners() {
        if (listeners == null)
            listeners = new ArrayList();
    }

    public final void fetchInstallationId() {
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(this::onInstallationIdResult);
    }

    public final void fetchAppInstanceId(Context context) {
        FirebaseAnalytics.getInstance(context).getAppInstanceId().addOnCompleteListener(this::onAppInstanceIdResult);
    }

    /**
     * On failure the installation id is reset to null and no listener is called, so
     * IdParamsBuilder then leaves it out.
     */
    public final void onInstallationIdResult(Task task) {
        if (task.isSuccessful()) {
            this.installationId = (String) task.getResult();
            notifyInstallIdChanged();
        } else
            this.installationId = null;
    }

    /**
     * Unlike the installation id, a failed lookup here keeps any earlier app instance id and
     * notifies no one.
     */
    public final void onAppInstanceIdResult(Task task) {
        if (task.isSuccessful()) {
            this.appInstanceId = (String) task.getResult();
            notifyAppInstanceIdChanged();
        }
    }

    public void notifyInstallIdChanged() {
        for (Object listener : listeners) {
            WeakReference<FirebaseIdListener> reference = (WeakReference<FirebaseIdListener>) listener;
            FirebaseIdListener listenerValue = reference.get();
            if (listenerValue != null)
                listenerValue.onFirebaseInstallIdChanged();
        }
    }

    public void notifyAppInstanceIdChanged() {
        for (Object listener : listeners) {
            WeakReference<FirebaseIdListener> reference = (WeakReference<FirebaseIdListener>) listener;
            FirebaseIdListener listenerValue = reference.get();
            if (listenerValue != null)
                listenerValue.onFirebaseAppInstanceIdChanged();
        }
    }

    /**
     * Walks the whole list once. Entries whose object was collected are removed on the way, and an
     * equal live listener ends the call without adding a second reference.
     */
    public void addListener(FirebaseIdListener listener) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            FirebaseIdListener existing = ((WeakReference<FirebaseIdListener>) iterator.next()).get();
            if (existing == null)
                iterator.remove();
            else if (existing.equals(listener))
                return;
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes only the first entry whose live object equals the argument. Collected entries stay
     * until addListener prunes them.
     */
    public void removeListener(FirebaseIdListener listener) {
        WeakReference<FirebaseIdListener> targetListener = null;
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<FirebaseIdListener> reference = (WeakReference<FirebaseIdListener>) iterator.next();
            FirebaseIdListener value = reference.get();
            if (value != null && value.equals(listener)) {
                targetListener = reference;
                break;
            }
        }

        if (targetListener != null)
            listeners.remove(targetListener);
    }
}

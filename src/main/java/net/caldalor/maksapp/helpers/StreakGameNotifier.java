/*
 * Keeps a process-wide list of weakly held StreakGameListener objects and broadcasts two events to
 * them: an app-open report sent successfully, and a ticket converted successfully. getInstance
 * builds the singleton and its list on first use. The add, remove and notify methods therefore
 * need the instance obtained through getInstance, so that the list exists. buildParams separately
 * assembles a key-sorted parameter map carrying the installation id. dateFormat is a shared
 * yyyy_MM_dd formatter with a Turkish locale.
 */
package net.caldalor.maksapp.helpers;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import listener.StreakGameListener;

public class StreakGameNotifier {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd", new Locale("tr", "TR"));
    public static StreakGameNotifier instance;
    /**
     * Each entry is a WeakReference. Collected entries are skipped by the notify methods but never
     * removed.
     */
    public List listeners;

    public static StreakGameNotifier getInstance() {
        if (instance == null) {
            StreakGameNotifier streakGameNotifier = new StreakGameNotifier();
            instance = streakGameNotifier;
            streakGameNotifier.init();
        }
        return instance;
    }

    public final void ensureListeners() {
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
    }

    public final void init() {
        ensureListeners();
    }

    /**
     * Returns an empty map when the installation id is null or empty, so callers must not assume
     * the iid key is present.
     */
    public static TreeMap buildParams() {
        TreeMap treeMap = new TreeMap();
        String installationId = FirebaseIdManager.getInstance().getInstallationId();
        if (installationId != null && !installationId.isEmpty()) {
            treeMap.put("iid", FirebaseIdManager.getInstance().getInstallationId());
        }
        return treeMap;
    }

    public void addListener(StreakGameListener streakGameListener) {
        // Returns early on a live entry equal to the argument, so a listener is registered only
        // once.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            StreakGameListener streakGameListener2 = (StreakGameListener) ((WeakReference) it.next()).get();
            if (streakGameListener2 != null && streakGameListener2.equals(streakGameListener)) {
                return;
            }
        }
        this.listeners.add(new WeakReference(streakGameListener));
    }

    public void notifyAppOpenSent() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            StreakGameListener streakGameListener = (StreakGameListener) ((WeakReference) it.next()).get();
            if (streakGameListener != null) {
                streakGameListener.onStreakGameAppOpenEventSendSuccessfully();
            }
        }
    }

    public void notifyTicketConverted() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            StreakGameListener streakGameListener = (StreakGameListener) ((WeakReference) it.next()).get();
            if (streakGameListener != null) {
                streakGameListener.onStreakGameTicketConvertSuccessfully();
            }
        }
    }

    /**
     * Removes only the first matching entry. The loop leaves weakReference null when nothing
     * matched, so nothing is removed.
     */
    public void removeListener(StreakGameListener streakGameListener) {
        WeakReference weakReference;
        Iterator it = this.listeners.iterator();
        while (true) {
            if (!it.hasNext()) {
                weakReference = null;
                break;
            }
            weakReference = (WeakReference) it.next();
            StreakGameListener streakGameListener2 = (StreakGameListener) weakReference.get();
            if (streakGameListener2 != null && streakGameListener2.equals(streakGameListener)) {
                break;
            }
        }
        if (weakReference != null) {
            this.listeners.remove(weakReference);
        }
    }
}

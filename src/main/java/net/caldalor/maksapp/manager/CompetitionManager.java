/*
 * Holds a competition screen's shared state in one instance made by createInstance: a countdown of
 * remaining seconds, a list of weakly held CompetitionListener objects, and a source of the
 * activity used for messages. sendConvertPointsToTicket sends the installation id, plus the user
 * id when signed in, through the request queue with this object as the response handler.
 * onResponse then reads the reply, tells listeners that ticket counts changed on success, and
 * shows the server's message as a cookie bar. Errors from any request are ignored.
 */
package net.caldalor.maksapp.manager;

import B7.ActivityProvider;
import competition.CompetitionListener;
import imagerequest.BitmapImageRequest;
import json.JsonUtils;
import queue.RequestQueueManager;
import request.ApiRequest;
import app.net.ApiManager;
import network.JsonResponseHandler;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.maksapp.helpers.FirebaseIdManager;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;

import org.aviran.cookiebar2.CookieBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class CompetitionManager implements BitmapImageRequest.ImageErrorListener, JsonResponseHandler.JsonResponseListener {

    //region Fields
    public static CompetitionManager instance;

    /**
     * Seconds left, written by the countdown timer's ticks and read through getRemainingSeconds;
     * startCountdown replaces it with a new counter.
     */
    public AtomicLong remainingSeconds;

    public CountDownTimer countDownTimer;

    /**
     * Holds WeakReference wrappers rather than the listeners themselves, so registering doesn't
     * keep a listener alive. initListeners creates it, and every method that walks it assumes it
     * exists.
     */
    public List listeners;

    /**
     * Supplies the FragmentActivity for cookie bars; when it or its activity is null, no message
     * is shown.
     */
    public ActivityProvider activityProvider;
    //endregion

    //region Getters

    @Nullable
    public static CompetitionManager getInstance() {
        return instance;
    }

    public long getRemainingSeconds() {
        // Before any countdown the counter is created at zero, so this returns 0.
        return remainingSeconds == null ?
                (remainingSeconds = new AtomicLong()).get() :
                remainingSeconds.get();
    }
    //endregion

    //region Methods --> override
    @Override
    public void onErrorResponse(VolleyError error, Object requestName, Map headers, Map params) {
    }

    @Override
    public void onResponse(Object jsonResponse, Object requestName, Map headers, Map params) {
        // Only the ticket-conversion reply changes anything; the other named replies and unknown
        // names pass through the switch without effect.
        if(requestName instanceof String) {
            String rN = (String) requestName;
            switch(rN) {
                case "PostCompetitionLogin":
                case "PostLuckyWheelPrize":
                    Objects.toString(jsonResponse);

                    break;
                case "ConvertPointsToTicket":
                    Objects.toString(jsonResponse);

                    // The success flag decides both whether listeners hear of new ticket counts
                    // and which title the message gets.
                    boolean success = JsonUtils.getBoolean("success", jsonResponse);

                    if (success) {
                        notifyMemberTicketsChanged();
                    }

                    // The message needs an available activity and non-empty text; a success with
                    // no message still notifies listeners.
                    if (activityProvider != null && activityProvider.getCompetitionManagerFragmentActivity() != null) {
                        String message = JsonUtils.getString("message", jsonResponse);

                        if (message != null && !message.isEmpty()) {
                            showCookieBar(success ? "Bilgilendirme" : "Hata", message);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Failures are dropped: no listener is told and no message is shown.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }
    //endregion

    //region Methods --> public
    public void addListener(CompetitionListener listener) {
        // Duplicates are found by equals against listeners that are still alive. Wrappers whose
        // listener was collected stay in the list and are skipped here and when notifying.
        boolean isListenerAdded = false;
        for (Object reference : listeners) {
            CompetitionListener existing = ((WeakReference<CompetitionListener>) reference).get();
            if (existing != null && existing.equals(listener)) {
                isListenerAdded = true;
                break;
            }
        }
        if (!isListenerAdded) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void sendConvertPointsToTicket() {
        // The reply comes back to onResponse under this same request name, which is how its switch
        // recognizes it.
        TreeMap params = buildRequestParams();
        ApiRequest request = ApiManager.getReadyInstance().buildSimpleRequest(
                "ConvertPointsToTicket", params, this);
        RequestQueueManager.getInstance().add(request);
    }

    public void setActivityProvider(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    public void showCookieBar(@Nullable String title, @NonNull String message) {
        if (activityProvider != null) {
            FragmentActivity parentActivity = activityProvider.getCompetitionManagerFragmentActivity();

            // The bar stays on screen for 5000 ms, that is five seconds.
            if (parentActivity != null) {
                CookieBar
                        .build(parentActivity)
                        .g(title)
                        .c(R.color.textColorPrimary)
                        .e(R.drawable.blue_gradient)
                        .f(message)
                        .setDuration(5000L)
                        .b(80)
                        .h();
            }
        }
    }
    //endregion

    //region Methods --> other

    public TreeMap buildRequestParams() {
        // The TreeMap keeps keys sorted, so iid comes before uid. The uid is added only for a
        // signed-in user with a non-empty id; a guest sends just iid.
        TreeMap result = new TreeMap();
        String installationId = FirebaseIdManager.getInstance().getInstallationId();
        result.put("iid", installationId);
        AuthManager authManager = AuthManager.getInstance();
        if (authManager.isSignedIn()) {
            String uid = (String) authManager.getUserField(AuthManager.UserField.uID, String.class);
            if (uid != null && !uid.isEmpty()) {
                result.put("uid", uid);
            }
        }
        return result;
    }

    @Nullable
    public static AtomicLong getRemainingSecondsCounter(CompetitionManager instance) {
        return instance.remainingSeconds;
    }

    public final void initListeners() {
        if (listeners == null) {
            listeners = new ArrayList();
        }
    }

    public void notifyMemberTicketsChanged() {
        // Listeners are called in registration order on the caller's thread, and collected ones
        // are skipped.
        for (Object listener : listeners) {
            CompetitionListener l = ((WeakReference<CompetitionListener>) listener).get();
            if (l != null) {
                l.onCompetitionMemberTicketsNumberChanged();
            }
        }
    }

    public void notifyUserPointsChanged(String credit) {
        for (Object listener : listeners) {
            CompetitionListener l = ((WeakReference<CompetitionListener>) listener).get();
            if (l != null) {
                l.onCompetitionUserPointsChanged(credit);
            }
        }
    }

    public void removeListener(CompetitionListener listener) {
        WeakReference tempListener = null;
        // Only the first wrapper whose listener equals the argument is removed; if none matches,
        // the list stays unchanged.
        for (Object listeners : listeners) {
            if (((WeakReference<CompetitionListener>) listeners).get() != null &&
                    ((WeakReference<CompetitionListener>) listeners)
                            .get().equals(listener)) {
                tempListener = (WeakReference) listeners;
                break;
            }
        }
        if (tempListener != null) {
            listeners.remove(tempListener);
        }
    }

    public void startCountdown(long countdownSeconds) {
        // Cancelling first stops an earlier timer, whose ticks read the field, from writing into
        // the new counter.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        remainingSeconds = new AtomicLong(countdownSeconds);
        // Ticks every 1000 ms over countdownSeconds * 1000 ms. For 90 seconds, a tick at 89600 ms
        // remaining stores 89, because integer division drops the fraction.
        countDownTimer =
                new CountDownTimer(countdownSeconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getRemainingSecondsCounter(CompetitionManager.this).set(millisUntilFinished / 1000);
                    }

                    @Override
                    public void onFinish() {
                    }
                }.start();
    }

    public static void createInstance() {
        // Repeated calls keep the first instance. Listeners are initialized here so the list
        // exists before any add or notify.
        if (instance == null) {
            instance = new CompetitionManager();
            instance.initListeners();
        }
    }
    //endregion
}

/*
 * Stand-in for the Obsalio push and in-app messaging SDK's entry point (the SDK is served by no registry and works
 * against its own push servers). Nothing here contacts a server: init keeps the configuration, user attributes are
 * kept in memory and events are written to the Android log. The pushes the device receives (nmfcm.NMFCMProvider) are
 * kept in the inbox, unread, handed to the push callbacks and shown as notifications; a notification opens the app's
 * launcher screen with the push's link as the "deeplink" extra, and the push counts as read once that screen is up.
 * The inbox lists the newest pushes first, those whose state is in the filter's status mask (1 read, 2 unread), at
 * most a page of them.
 */
package com.obsalio;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.obsalio.callbacks.NMInitSessionListener;
import com.obsalio.callbacks.NMWebWidgetCallbacks;
import com.obsalio.internal.Optional;
import com.obsalio.nmfcm.NMFCMProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Obsalio {

    static final String TAG = "Obsalio";

    private static final int NOTIFICATION_PERMISSION_REQUEST = 0x4e4d;
    private static final Gson GSON = new Gson();
    private static final Map<String, Object> userAttributes = new LinkedHashMap<>();
    private static final String PUSH_INDEX_EXTRA = "com.obsalio.PUSH_INDEX";
    private static final int STATUS_READ = 1;
    private static final int STATUS_UNREAD = 2;
    private static final List<ObsalioPushObject> inbox = new ArrayList<>();
    private static final Set<ObsalioPushObject> readPushes = new HashSet<>();

    private static ObsalioConfiguration configuration;

    /** The push provider the app configured (the first one), null before init. */
    public static NMFCMProvider nmProviderComponent;

    /** Set by an app that opens its web widgets' links itself; none here. */
    public static NMWebWidgetCallbacks nmWebWidgetCallbacks;

    private Obsalio() {
    }

    public static void init(ObsalioConfiguration config, NMInitSessionListener listener) {
        configuration = config;
        nmProviderComponent = config.providers.isEmpty() ? null : config.providers.get(0);
        NMSDKModule.INSTANCE.setContext(config.context);
        NMSDKModule.INSTANCE.getStateManager().setSDKStarted(true);
        debug("init, sender " + config.firebaseSenderId + ", " + config.providers.size() + " provider(s)");
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static void sendEvent(ObsalioEvent event) {
        Log.i(TAG, "event " + event.eventCode() + " " + GSON.toJson(event));
    }

    /**
     * Merges the attributes the user object sets into the kept ones: a field left null is untouched, an absent
     * Optional removes the attribute, any other value replaces it. Keys are the fields' serialized names.
     */
    public static synchronized void updateUser(ObsalioUser user) {
        for (Class<?> type = user.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                SerializedName name = field.getAnnotation(SerializedName.class);
                String key = name != null ? name.value() : field.getName();
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(user);
                } catch (IllegalAccessException e) {
                    continue;
                }
                if (value instanceof Optional) {
                    value = ((Optional<?>) value).orNull();
                    if (value == null) {
                        userAttributes.remove(key);
                        continue;
                    }
                }
                if (value != null) {
                    userAttributes.put(key, value);
                }
            }
        }
        debug("user " + userAttributes);
    }

    /** Answers on the main thread, as a fetch from the server would. */
    public static void fetchInbox(ObsalioInboxFilter filter, ObsalioInbox.ObsalioInboxFetchCallback callback) {
        List<ObsalioPushObject> pushes = new ArrayList<>();
        synchronized (Obsalio.class) {
            for (int i = inbox.size() - 1; i >= 0 && pushes.size() < filter.pageSize; i--) {
                int state = readPushes.contains(inbox.get(i)) ? STATUS_READ : STATUS_UNREAD;
                if ((filter.status & state) != 0) {
                    pushes.add(inbox.get(i));
                }
            }
        }
        final ObsalioInbox answer = new ObsalioInbox(pushes);
        new Handler(Looper.getMainLooper()).post(() -> callback.onFetchInbox(answer, null));
    }

    /** Keeps a push the provider received, tells the push callbacks and shows its notification. */
    public static synchronized void receivePush(Context context, ObsalioPushObject push, Bundle extra) {
        inbox.add(push);
        if (configuration != null && configuration.pushActionCallbacks != null) {
            configuration.pushActionCallbacks.onPushReceive(context, extra, push);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        open.putExtra(PUSH_INDEX_EXTRA, inbox.size() - 1);
        if (push.getDeepLink() != null) {
            open.putExtra("deeplink", push.getDeepLink().toString());
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(TAG, inbox.size() - 1, new NotificationCompat.Builder(context, TAG)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(push.getPushStyle().getContentTitle())
                .setSubText(push.getPushStyle().getSubText())
                .setContentText(push.getPushStyle().getContentText())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, inbox.size() - 1, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    /** Marks the push whose notification opened the activity as read and tells the push callbacks, once. */
    static synchronized void openPush(Activity activity) {
        Intent intent = activity.getIntent();
        int index = intent == null ? -1 : intent.getIntExtra(PUSH_INDEX_EXTRA, -1);
        if (index < 0 || index >= inbox.size()) {
            return;
        }
        intent.removeExtra(PUSH_INDEX_EXTRA);
        readPushes.add(inbox.get(index));
        if (configuration != null && configuration.pushActionCallbacks != null) {
            configuration.pushActionCallbacks.onPushOpen(activity, intent.getExtras(), inbox.get(index));
        }
    }

    public static void requestNotificationPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    NOTIFICATION_PERMISSION_REQUEST);
        }
    }

    static void debug(String message) {
        if (configuration == null || configuration.logging) {
            Log.d(TAG, message);
        }
    }
}

/*
 * Stand-in for the Obsalio push and in-app messaging SDK's entry point (the SDK is served by no registry and works
 * against its own push servers). Nothing here contacts a server: init keeps the configuration, user attributes are
 * kept in memory, events are written to the Android log, and the inbox holds no pushes, since none can arrive.
 */
package com.obsalio;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.obsalio.callbacks.NMInitSessionListener;
import com.obsalio.internal.Optional;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Obsalio {

    static final String TAG = "Obsalio";

    private static final int NOTIFICATION_PERMISSION_REQUEST = 0x4e4d;
    private static final Gson GSON = new Gson();
    private static final Map<String, Object> userAttributes = new LinkedHashMap<>();

    private static ObsalioConfiguration configuration;

    private Obsalio() {
    }

    public static void init(ObsalioConfiguration config, NMInitSessionListener listener) {
        configuration = config;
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
        final ObsalioInbox inbox = new ObsalioInbox(new ArrayList<>());
        new Handler(Looper.getMainLooper()).post(() -> callback.onFetchInbox(inbox, null));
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

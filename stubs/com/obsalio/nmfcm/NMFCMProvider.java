/*
 * Stand-in for the Obsalio SDK's Firebase Cloud Messaging push provider (see com/obsalio/Obsalio.java). The
 * configuration keeps it as the provider the app chose; declared in the manifest, it receives the messages FCM
 * delivers to the device (com.google.android.c2dm.intent.RECEIVE) and hands each to the SDK as a push: its texts
 * "title", "subText" and "text", its link "deeplink", sent at "google.sent_time" (epoch milliseconds; now if absent).
 * Its market (Google Play) is where a forced update sends the user; its device token is made once per installation.
 */
package com.obsalio.nmfcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.obsalio.NMSDKModule;
import com.obsalio.Obsalio;
import com.obsalio.ObsalioPushObject;
import com.obsalio.ObsalioPushStyle;

import java.util.UUID;

public final class NMFCMProvider extends BroadcastReceiver {

    /**
     * Hands the device's push token for the sender: without FCM, a token made once for this installation and kept in
     * the SDK's preferences (no newer token is ever pending).
     */
    public void getDeviceToken(String senderId, TokenCallback callback) {
        Context context = NMSDKModule.INSTANCE.getContext();
        if (context == null) {
            callback.onToken(null, null);
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("obsalio_fcm", Context.MODE_PRIVATE);
        String token = preferences.getString(senderId, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(senderId, token).apply();
        }
        callback.onToken(token, null);
    }

    public interface TokenCallback {
        void onToken(String deviceToken, String newToken);
    }

    /** Where the provider's devices get apps: Google Play, the package name appended. */
    public String getMarketUrl() {
        return "https://play.google.com/store/apps/details?id=";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return;
        }
        String deeplink = intent.getStringExtra("deeplink");
        ObsalioPushObject push = new ObsalioPushObject(
                intent.getLongExtra("google.sent_time", System.currentTimeMillis()),
                new ObsalioPushStyle(intent.getStringExtra("title"), intent.getStringExtra("subText"),
                        intent.getStringExtra("text")),
                deeplink == null || deeplink.isEmpty() ? null : Uri.parse(deeplink));
        Obsalio.receivePush(context, push, intent.getExtras());
    }
}

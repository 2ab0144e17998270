/*
 * Classifies the device's active network into a small integer code, using ConnectivityManager and
 * NetworkCapabilities.
 */
package net.caldalor.maksapp.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public abstract class NetworkTypeHelper {
    /**
     * Same value as the cellular code returned by getNetworkType.
     */
    public static Integer defaultNetworkType = 1;

    // 2 = Wi-Fi, 1 = cellular, 3 = VPN, 0 = none or unknown
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return 0;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (networkCapabilities == null) {
            return 0;
        }
        // Transport 1 is Wi-Fi, 0 is cellular and 4 is VPN. Wi-Fi is checked first, so a network
        // reporting both Wi-Fi and cellular returns 2.
        if (networkCapabilities.hasTransport(1)) {
            return 2;
        }
        if (networkCapabilities.hasTransport(0)) {
            return 1;
        }
        return networkCapabilities.hasTransport(4) ? 3 : 0;
    }
}

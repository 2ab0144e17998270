/*
 * Finds the device's country code from the telephony service and stores GDPR flags in launch
 * preferences. The shared instance comes from a holder class that builds it once, when the holder
 * is first loaded, and only if the static app context has been set by then.
 */
package net.caldalor.maksapp.helpers;

import android.content.Context;
import android.telephony.TelephonyManager;

import preferences.LaunchPreferences;

public class CountryCodeHelper {
    public static Context appContext;

    public CountryCodeHelper() {
    }

    public static CountryCodeHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public static void setAppContext(Context appContext) {
        CountryCodeHelper.appContext = appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Prefers the network's country and falls back to the SIM's when the network gives null or
     * empty; the result can still be null or empty if both do.
     */
    public String getCountryCode() {
        String countryCode = getNetworkCountryIso();

        if (countryCode == null || countryCode.isEmpty()) {
            countryCode = getSimCountryIso();
        }

        return countryCode;
    }

    public final String getNetworkCountryIso() {
        String networkCountryIso = null;
        TelephonyManager telephonyManager = getTelephonyManager();

        if (telephonyManager != null) {
            networkCountryIso = telephonyManager.getNetworkCountryIso();
        }

        return networkCountryIso;
    }

    public final String getSimCountryIso() {
        String simCountryIso = null;
        TelephonyManager telephonyManager = getTelephonyManager();

        if (telephonyManager != null) {
            simCountryIso = telephonyManager.getSimCountryIso();
        }

        return simCountryIso;
    }

    public final TelephonyManager getTelephonyManager() {
        // Uses the static appContext, so setAppContext must be called first.
        return (TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void setShouldShowGdpr(Boolean shouldShowGDPR) {
        LaunchPreferences.getInstance().putString("shouldShowGDPR", shouldShowGDPR.toString(), 0);
    }

    /**
     * Recording an answer also clears the flag that asks for the GDPR prompt; both values are
     * stored as "true" or "false" strings.
     */
    public void setGdprAnswer(Boolean isAccepted) {
        LaunchPreferences.getInstance().putString("gdprAnswerKey", isAccepted.toString(), 0);
        setShouldShowGdpr(Boolean.FALSE);
    }

    /**
     * Java loads this holder on the first getInstance call; if appContext is null at that moment,
     * instance stays null for the life of the process.
     */
    public abstract static class InstanceHolder {
        public static CountryCodeHelper instance = null;

        static {
            if (CountryCodeHelper.getAppContext() != null) {
                instance = new CountryCodeHelper();
            }
        }

        public static CountryCodeHelper getInstance() {
            return instance;
        }
    }
}

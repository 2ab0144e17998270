/*
 * Holds an application Context in a process-wide singleton and answers feature questions from the
 * running package name. init stores the first Context it receives, and getInstance returns null
 * until then, so init must run before any caller asks. Each feature flag comes down to a
 * case-insensitive comparison of the package name with one of four fixed names. getSupportEmail
 * maps those same four names to contact addresses.
 */
package net.caldalor.maksapp.helpers;

import android.content.Context;

public class AppPackageInfo {
    public static AppPackageInfo instance;
    public Context context;

    /**
     * Returns null both before init and when the stored Context is null, so callers cannot tell
     * the two cases apart.
     */
    public static AppPackageInfo getInstance() {
        AppPackageInfo appPackageInfo = instance;
        if (appPackageInfo == null || appPackageInfo.getContext() == null) {
            return null;
        }
        return instance;
    }

    /**
     * Only the first call does anything; a later call with another Context keeps the first one.
     */
    public static void init(Context context) {
        if (instance == null) {
            AppPackageInfo appPackageInfo = new AppPackageInfo();
            instance = appPackageInfo;
            appPackageInfo.setContext(context);
        }
    }

    public Context getContext() {
        return this.context;
    }

    public final String getAppPackageName() {
        // Goes through getApplicationContext(), so the name is the app's own even when the stored
        // Context is a narrower one.
        return getContext().getApplicationContext().getPackageName();
    }

    /**
     * A package outside the four listed names gets null, so callers must handle a missing address.
     */
    public String getSupportEmail() {
        String packageName = getAppPackageName();
        switch (packageName) {
            case "com.superfb":
                return "destek@app-one.example";
            case "com.webaslan":
                return "destek@app-two.example";
            case "com.karakartal":
                return "destek@app-three.example";
            case "com.sporx":
                return "destek@app-four.example";
            default:
                return null;
        }
    }

    public final boolean isPackage(String packageName) {
        return packageName.equalsIgnoreCase(getAppPackageName());
    }

    public boolean isKarakartal() {
        return isPackage("com.karakartal");
    }

    public boolean isSporx() {
        return isPackage("com.sporx");
    }

    public boolean isSuperfb() {
        return isPackage("com.superfb");
    }

    /**
     * Covers three of the four names. The fourth, matched by isSporx, is added separately by the
     * team-selection and my-team checks.
     */
    public boolean isAnyKnownApp() {
        return isWebaslan() || isKarakartal() || isSuperfb();
    }

    public boolean isWebaslan() {
        return isPackage("com.webaslan");
    }

    /**
     * The flagship build, which runs the competition, internal games and the data SDK.
     */
    public boolean isMainApp() {
        return isSuperfb();
    }

    /**
     * A team app: besides its own team, users follow and switch teams from the my-team screen.
     */
    public boolean isAlternateApp() {
        return isAnyKnownApp();
    }

    public boolean isTeamSelectionAvailable() {
        return isAnyKnownApp() || isSporx();
    }

    public boolean isMyTeamEnabled() {
        return isAnyKnownApp() || isSporx();
    }

    public boolean isCompetitionEnabled() {
        return isMainApp();
    }

    public boolean isInternalGameEnabled() {
        return isMainApp();
    }

    public boolean isTesseraEnabled() {
        return isMainApp();
    }

    public void setContext(Context context) {
        this.context = context;
    }
}

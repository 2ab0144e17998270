/*
 * Reads a deep-link URI from the launching intent and, when it is an http or https link to the web
 * or mobile-web host, routes it to in-app content. The link comes from the intent data or, failing
 * that, from a "deeplink" string extra. The schemes and hosts compared against come from string
 * resources, so the accepted link forms are set there rather than in code. openWebContentDeeplinks
 * ties the checks together and can clear the intent data so a later call finds no data URI.
 */
package net.caldalor.maksapp.activity.dedicated;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.StringRes;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.helpers.ContentNavigator;

public abstract class DeeplinkActivity extends MemberActivity {

    private static final String INTENT_EXTRAS_DEEP_LINK_URI_KEY = "deeplink";

    /**
     * Returns null for a null context instead of throwing.
     */
    public static String getHost(Context context, @StringRes int hostResId) {

        String host = null;

        if (context != null) {
            host = context.getResources().getString(hostResId);
        }

        return host;
    }

    public static String getHost_Mobile_WEB(Context context) {
        return getHost(context, R.string.DEEPLINK_HOST_MOBILE_WEB);
    }

    public static String getHost_WEB(Context context) {
        return getHost(context, R.string.DEEPLINK_HOST_WEB);
    }

    public static String getScheme(Context context, @StringRes int schemeResId) {

        String scheme = null;

        if (context != null) {
            scheme = context.getResources().getString(schemeResId);
        }

        return scheme;
    }

    public static String getScheme_HTTP(Context context) {
        return getScheme(context, R.string.DEEPLINK_SCHEME_HTTP);
    }

    public static String getScheme_HTTPS(Context context) {
        return getScheme(context, R.string.DEEPLINK_SCHEME_HTTPS);
    }

    /**
     * Removes only the data URI; a link carried in the "deeplink" extra is untouched, so
     * getIntentData can still return it.
     */
    public void clearIntentData() {

        Intent intent = getIntent();

        if (intent != null) {

            Uri data = intent.getData();

            if (data != null) {

                intent.setData(null);
            }
        }
    }

    /**
     * The intent's data URI takes priority; the extra is parsed only when data is null, and
     * missing extras or an empty string give null.
     */
    public Uri getIntentData() {

        Intent intent = getIntent();
        Uri data = intent.getData();

        if (data == null) {

            Bundle mExtras = getIntent().getExtras();

            if (mExtras != null
                    && !mExtras.isEmpty()) {

                String deepLinkStr = mExtras.getString(INTENT_EXTRAS_DEEP_LINK_URI_KEY);

                if (deepLinkStr != null
                        && !deepLinkStr.isEmpty()) {

                    data = Uri.parse(deepLinkStr);
                }
            }
        }

        return data;
    }

    /**
     * Checks against the HTTPS scheme resource.
     */
    public boolean isIntentDataContainsHTTPScheme() {

        boolean appContainsDeepLinkOfHTTPScheme = isIntentDataContainsScheme(getScheme_HTTPS(this));

        return appContainsDeepLinkOfHTTPScheme;
    }

    /**
     * Checks against the HTTP scheme resource.
     */
    public boolean isIntentDataContainsHTTPcheme() {

        boolean appContainsDeepLinkOfHTTPScheme = isIntentDataContainsScheme(getScheme_HTTP(this));

        return appContainsDeepLinkOfHTTPScheme;
    }

    public boolean isIntentDataContainsHTTPorHTTPScheme() {

        boolean appContainsDeepLinkOfHTTPorHTTPsScheme = isIntentDataContainsHTTPcheme() || isIntentDataContainsHTTPScheme();

        return appContainsDeepLinkOfHTTPorHTTPsScheme;
    }

    public boolean isIntentDataContainsHost(String hostStr) {

        boolean appContainsHostInDeeplink = false;

        Uri intentData = getIntentData();

        if (intentData != null
                && intentData.getHost() != null) {

            String intentHost = intentData.getHost().toLowerCase();
            String expectedHost = hostStr.toLowerCase();

            appContainsHostInDeeplink = intentHost.equals(expectedHost) || intentHost.endsWith("." + expectedHost);
        }

        return appContainsHostInDeeplink;
    }

    /**
     * Case-insensitive comparison of the link's scheme; no link or no scheme gives false.
     */
    public boolean isIntentDataContainsScheme(String schemeStr) {

        boolean appContainsSchemeInDeeplink = false;

        Uri intentData = getIntentData();

        if (intentData != null
                && intentData.getScheme() != null) {

            appContainsSchemeInDeeplink = intentData.getScheme().equalsIgnoreCase(schemeStr);
        }

        return appContainsSchemeInDeeplink;
    }

    /**
     * True when the host matches either the web or the mobile-web host resource.
     */
    public boolean isIntentDataContainsWebHost() {

        boolean isAppOpenedFromWEB = false;

        boolean isAppOpenedFromWebSite = isIntentDataContainsHost(getHost_WEB(this));

        if (isAppOpenedFromWebSite
                || isIntentDataContainsHost(getHost_Mobile_WEB(this))) {
            isAppOpenedFromWEB = true;
        }

        return isAppOpenedFromWEB;
    }

    /**
     * Routing happens only when the scheme is http or https and the host is a web host; otherwise
     * nothing is done, clearing included. The full URL string is passed to
     * ContentNavigator.routeUri.
     */
    public void openWebContentDeeplinks(boolean shouldClearIntentAfterOpenDeepLink) {

        boolean shouldHandleWebContentDeepLinks = false;

        boolean isIntentHasHTTPorHTTPSScheme = isIntentDataContainsHTTPorHTTPScheme();

        if (isIntentHasHTTPorHTTPSScheme) {

            boolean isIntentContainsWebHost = isIntentDataContainsWebHost();

            if (isIntentContainsWebHost) {

                shouldHandleWebContentDeepLinks = true;
            }
        }

        if (shouldHandleWebContentDeepLinks) {

            Uri intentData = getIntentData();
            String url = intentData.toString();

            ContentNavigator.routeUri(this, url, false, Integer.MIN_VALUE, false);

            if (shouldClearIntentAfterOpenDeepLink) {

                // Clearing is left to the caller, so the link can stay in place for later reads.
                clearIntentData();
            }
        }
    }
}

/*
 * Acts as a JavaScript bridge for a web widget. The page calls executeNativeByEvent with a JSON
 * string, and its eventType picks one action. Deeplinks and URLs go to the host app's callbacks
 * when callbacks are registered and app_manage is true; otherwise an ACTION_VIEW intent is
 * started. force_update opens the store listing, and close_webview and the background location
 * prompt clear web storage and cookies before telling the listener to close. Malformed input and
 * unknown types are reported through requestSender.sendLog and are not thrown back to JavaScript.
 */
package com.obsalio

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebStorage
import org.json.JSONObject

class WebAppInterface(
    var mContext: Context,
    var requestSender: RequestSender,
    var listener: WebActionListener?,
    var logger: ObsalioLogger
) {

    @JavascriptInterface
    fun executeNativeByEvent(jsonData: String) {
        // This is the text the catch block logs and sends when parsing or an action throws; the
        // branches that reassign it return or finish without throwing.
        var warningMessage = "Invalid json received from template. (executeNativeByEvent)"
        try {
            val jsonObject = JSONObject(jsonData)
            var appManage = false
            if (jsonObject.has(KEY_APP_MANAGE)) {
                // A non-boolean app_manage is ignored and leaves appManage false, so the SDK opens
                // the link itself.
                try {
                    appManage = jsonObject.getBoolean(KEY_APP_MANAGE)
                } catch (ignored: Exception) {
                }
            }

            if (jsonObject.has(KEY_EVENT_TYPE)) {
                when (jsonObject.getString(KEY_EVENT_TYPE) ) {
                    EVENT_OPEN_DEEPLINK -> {
                        if (!jsonObject.has(KEY_DEEPLINK)) {
                            warningMessage = "Missing deeplink key! (executeNativeByEvent)"
                            requestSender.sendLog("webWidget", warningMessage)
                            return
                        }
                        val deeplinkUrl = jsonObject.getString(KEY_DEEPLINK)
                        // The app handles the link only if it registered callbacks and the
                        // template set app_manage true; if either is missing, the SDK opens the
                        // link with an intent.
                        if (Obsalio.nmWebWidgetCallbacks != null && appManage) {
                            logger.i("Deeplink was handled by the app!")
                            Obsalio.nmWebWidgetCallbacks!!.onDeeplinkTriggered(deeplinkUrl)
                        } else {
                            openDeeplink(deeplinkUrl)
                        }
                    }

                    EVENT_OPEN_URL -> {
                        if (!jsonObject.has(KEY_URL)) {
                            warningMessage = "Missing url key! (executeNativeByEvent)"
                            requestSender.sendLog("webWidget", warningMessage)
                            return
                        }
                        val url = jsonObject.getString(KEY_URL)
                        if (Obsalio.nmWebWidgetCallbacks != null && appManage) {
                            logger.i("Url was handled by the app!")
                            Obsalio.nmWebWidgetCallbacks!!.onOpenUrlTriggered(url)
                        } else {
                            openWebUrl(url)
                        }
                    }

                    EVENT_FORCE_UPDATE -> executeForceUpdate()
                    EVENT_CLOSE_WEB_VIEW -> closeWebview()
                    EVENT_BG_LOCATION_PROMPT -> {
                        // has is checked first because JSONObject.get throws on a missing key,
                        // which would land in the outer catch; the comparison matches only when
                        // the stored value is that exact string.
                        if (jsonObject.has(KEY_ACTION) && jsonObject[KEY_ACTION] == ACTION_ALLOW) {
                            logger.d("Background permission widget allow was clicked.")
                            mContext.startActivity(
                                ObsalioActivityPermission.newIntent(
                                    mContext,
                                    ObsalioActivityPermission.BACKGROUND_LOCATION_PERMISSION
                                )
                            )
                        } else if (jsonObject.has(KEY_ACTION) && jsonObject[KEY_ACTION] == ACTION_DISMISS) {
                            logger.d("Background permission widget dismiss was clicked.")
                        }
                        // The prompt closes after any action value, including a missing or
                        // unrecognised one.
                        closeWebview()
                    }

                    else -> {
                        warningMessage = "Invalid key received from template. (executeNativeByEvent)"
                        requestSender.sendLog(
                            "webWidget",
                            "Invalid key received from template. (executeNativeByEvent)"
                        )
                    }
                }
            } else {
                // If there is no eventType, the message is only reported and no action runs.
                requestSender.sendLog(
                    "webWidget",
                    "Invalid json received from template. (executeNativeByEvent)"
                )
            }
        } catch (e: Exception) {
            logger.e(warningMessage, e)
            requestSender.sendLog("webWidget", warningMessage)
        }
    }

    private fun closeWebview() {
        // Wipes all WebView storage and cookies for the app, not only this widget's, before the
        // listener is told to close; flush persists the cookie removal.
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        listener?.onActionTriggered("close")
    }

    private fun openWebUrl(urlString: String) {
        try {
            val url = Uri.parse(urlString)
            val intent = Intent(Intent.ACTION_VIEW, url)
            // NEW_TASK is required when mContext is not an Activity, because starting an activity
            // from other contexts needs it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        } catch (e: Exception) {
            // Any failure here, such as no app handling the URI, is sent as a log event and does
            // not propagate.
            requestSender.sendEvent(
                ObsalioLogEvent(
                    "webWidget",
                    "There is no browser app found to open url. (executeNativeByEvent)"
                )
            )
        }
    }

    private fun openDeeplink(urlString: String) {
        try {
            val url = Uri.parse(urlString)
            val intent = Intent(Intent.ACTION_VIEW, url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // CLEAR_TOP makes an existing instance of the target activity in its task come to the
            // top, and the activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
        } catch (e: Exception) {
            requestSender.sendEvent(
                ObsalioLogEvent(
                    "webWidget",
                    "Deeplink could not be opened because there is no matching scheme or application. (executeNativeByEvent)"
                )
            )
        }
    }

    private fun executeForceUpdate() {
        // Without the provider component there is no fallback market URL, so the update is
        // abandoned before the store is even tried.
        if (Obsalio.nmProviderComponent == null) {
            logger.e("Obsalio Provider component not found!! Force update will failed. Reason :: unable to find provider")
            return
        }
        val appPackageName = mContext.packageName
        if (!appPackageName.isNullOrEmpty()) {
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mContext.startActivity(intent)
            } catch (notFoundException: ActivityNotFoundException) {
                // no store app: fall back to the provider's market url
                val url = Obsalio.nmProviderComponent!!.marketUrl
                // The provider's marketUrl is used as a prefix with the package name appended; a
                // failure here is not caught locally and reaches the catch in
                // executeNativeByEvent.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url + appPackageName)
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mContext.startActivity(intent)
            }
        }
    }

    companion object {
        /**
         * These keys and values form the JSON contract with the web template.
         */
        const val KEY_EVENT_TYPE = "eventType"

        const val EVENT_OPEN_DEEPLINK = "open_deeplink"

        const val EVENT_OPEN_URL = "open_url"

        const val EVENT_FORCE_UPDATE = "force_update"

        const val EVENT_CLOSE_WEB_VIEW = "close_webview"

        const val KEY_DEEPLINK = "deeplink"

        const val KEY_URL = "url"

        const val KEY_APP_MANAGE = "app_manage"

        const val EVENT_BG_LOCATION_PROMPT = "bg_location_prompt"

        const val KEY_ACTION = "actionType"

        const val ACTION_ALLOW = "allow"

        const val ACTION_DISMISS = "dismiss"

    }
}

/*
 * Stands in for the Obsalio SDK's module of shared parts (internals not in the copy): the SDK's state, the action
 * performer, the request sender, the image fetcher (Glide), the notification and carousel builders, the in-app
 * message presenter and the logger. Obsalio.init gives it the application context.
 */
package com.obsalio

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject

object NMSDKModule {
    @Volatile
    var context: Context? = null
    val logger = ObsalioLogger()
    val stateManager = StateManager()
    val actionManager = ActionManager()
    val requestSender = RequestSender(logger)
    val imageFetcher = ImageFetcher()
    val notificationHelper = NotificationHelper()
    val carouselManager = CarouselManager()
    val inAppMessageManager = InAppMessageManager()
}

/**
 * The SDK's state: whether it started and the app is in the foreground (NMActivityLifecycleCallbacks keeps it),
 * whether it may show its UI now, the push being handled, the last shown push, the popups and in-app messages kept
 * for later, the app config version and the push registration. Popups kept are presented when the app comes to the
 * foreground.
 */
class StateManager {
    @Volatile
    var isSDKStarted = false

    @Volatile
    var allowUIPresentation = true

    var identifiers: Identifiers? = null
    var pushId: String? = null
    var pushInstanceId: String? = null
    var lastShownPushId: String? = null
    var isForcePopupActive = false
    var appConfigVersion = 0
    var pushSenderId: String? = null
    var pushToken: String? = null
    var waitingPushObject: ObsalioPushObject? = null
    var waitingCarouselObjectIndex: Int? = null
    val inAppMessages: MutableList<InAppMessage> = mutableListOf()
    private val popups: MutableMap<Popup, (Boolean) -> Unit> = linkedMapOf()

    @Volatile
    var isAppActive = false
        set(value) {
            field = value
            if (value) presentPopups()
        }

    fun updatePushIdAndPushInstanceId(pushId: String?, pushInstanceId: String?) {
        this.pushId = pushId
        this.pushInstanceId = pushInstanceId
    }

    fun setWaitingPushObjectDelayed(pushObject: ObsalioPushObject?, delayMillis: Long) {
        Handler(Looper.getMainLooper()).postDelayed({ waitingPushObject = pushObject }, delayMillis)
    }

    fun setWaitingCarouselObjectIndexDelayed(index: Int?, delayMillis: Long) {
        Handler(Looper.getMainLooper()).postDelayed({ waitingCarouselObjectIndex = index }, delayMillis)
    }

    fun putPopup(popup: Popup, presenter: (Boolean) -> Unit) {
        synchronized(popups) { popups[popup] = presenter }
        if (isAppActive) presentPopups()
    }

    fun putInAppMessage(message: InAppMessage) {
        synchronized(inAppMessages) { inAppMessages.add(message) }
    }

    /** Presents the popups kept that have not expired, once each. */
    private fun presentPopups() {
        val due = synchronized(popups) { popups.toMap().also { popups.clear() } }
        val now = System.currentTimeMillis()
        for ((popup, presenter) in due) {
            if (popup.expirationTime <= 0 || popup.expirationTime > now) presenter(true)
        }
    }
}

/**
 * Performs a push or popup action: a "deeplink" or "url" it carries opens as a link (in the app for its own links),
 * any other action opens the app. Only link actions can run without the app.
 */
class ActionManager {

    fun performAction(context: Context, action: JsonObject?) {
        val link = linkOf(action)
        if (link == null) {
            openApp(context)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            NMSDKModule.logger.e("No application opens $link", e)
            openApp(context)
        }
    }

    fun shouldHandleNotificationInBackground(action: JsonObject?) = linkOf(action) != null

    fun openApp(context: Context) {
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private fun linkOf(action: JsonObject?): String? = listOf("deeplink", "url").firstNotNullOfOrNull { key ->
        action?.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotEmpty() }
    }
}

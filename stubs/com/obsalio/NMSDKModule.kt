/*
 * Stands in for the Obsalio SDK's module of shared parts (internals not in the copy): the SDK's state, the action
 * performer and the logger.
 */
package com.obsalio

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.JsonObject

object NMSDKModule {
    val logger = ObsalioLogger()
    val stateManager = StateManager()
    val actionManager = ActionManager()
}

/**
 * Whether the app is in the foreground (NMActivityLifecycleCallbacks keeps it) and whether the SDK may show its UI
 * (popups) now.
 */
class StateManager {
    @Volatile
    var isAppActive = false

    @Volatile
    var allowUIPresentation = true
}

/**
 * Performs a push or popup action: a "deeplink" or "url" it carries opens as a link (in the app for its own links),
 * any other action opens the app.
 */
class ActionManager {

    fun performAction(context: Context, action: JsonObject?) {
        val link = listOf("deeplink", "url").firstNotNullOfOrNull { key ->
            action?.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotEmpty() }
        }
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

    fun openApp(context: Context) {
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

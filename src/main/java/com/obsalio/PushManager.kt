/*
 * Receives push payloads, sorts them by numeric push type and turns each into a notification,
 * popup, in-app message, config fetch, background script or plain broadcast. Notifications are
 * built in a chain of asynchronous steps: a thumbnail fetch, then a large-icon fetch, then the
 * chosen style. All of these steps mutate one NotificationCompat.Builder, which is posted only at
 * the end of the chain. The public handlers for opens, button clicks, carousel taps and dismissals
 * share one rule. An event is sent and the action is run if a user key exists. If there is no key
 * and the SDK has not started, only background-capable actions run, and the app is opened
 * otherwise. Shared state such as push ids, the force-popup flag and the push token lives in
 * NMSDKModule.stateManager.
 */
package com.obsalio

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import androidx.annotation.IntDef
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject

internal class PushManager {
    /**
     * The banner style ignores the builder prepared earlier, including any thumbnail set as the
     * large icon. It serializes the push object to JSON and hands it, with the raw bundle, to the
     * worker. It never calls notifyManager.
     */
    private fun applyStyleBanner(context: Context, pushObject: ObsalioPushObject, data: Bundle) {
        val pushObjectData = GsonUtil.gson().toJson(pushObject)
        NMBannerWorker.createAndStart(context, pushObjectData, data)
    }

    private fun applyStyleBigPicture(
        context: Context,
        style: ObsalioPushStyle,
        builder: NotificationCompat.Builder,
        pushObject: ObsalioPushObject
    ) {
        val bigPictureStyle = NotificationCompat.BigPictureStyle()
        if (!style.bigContentTitle.isNullOrEmpty()) {
            bigPictureStyle.setBigContentTitle(style.bigContentTitle)
        }
        // The summary text is set to contentText only when subText is null or empty. When subText
        // is present, no summary text is set.
        if (style.subText.isNullOrEmpty()) {
            bigPictureStyle.setSummaryText(style.contentText)
        }
        // The notification is posted only from a callback. If the download fails, the same builder
        // is restyled as big text, so a text notification is still posted. Returning false leaves
        // Glide's own handling of the target in place.
        NMSDKModule.imageFetcher.fetchBigPicture(style.bigPicturePath, object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                NMSDKModule.logger.d("Push image cannot be downloaded. Simple text push will be shown!")
                applyStyleBigText(context, style, builder, pushObject)
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                bigPictureStyle.bigPicture(resource)
                builder.setStyle(bigPictureStyle)
                notifyManager(pushObject, builder)
                return false
            }
        })
    }

    private fun applyStyleBigText(
        context: Context,
        style: ObsalioPushStyle,
        builder: NotificationCompat.Builder,
        pushObject: ObsalioPushObject
    ) {
        val bigTextStyle = NotificationCompat.BigTextStyle()
        if (!style.bigContentTitle.isNullOrEmpty()) {
            bigTextStyle.setBigContentTitle(style.bigContentTitle)
        }
        // When bigContentText is empty, it falls back to contentText.
        // createBasicNotificationAndCallApplyStyle has already checked that contentText is
        // non-empty.
        if (!style.bigContentText.isNullOrEmpty()) {
            bigTextStyle.bigText(style.bigContentText)
        } else {
            bigTextStyle.bigText(style.contentText)
        }
        builder.setStyle(bigTextStyle)
        notifyManager(pushObject, builder)
    }

    private fun applyStyleCarousel(
        data: Bundle,
        context: Context,
        pushObject: ObsalioPushObject,
        builder: NotificationCompat.Builder
    ) {
        // Once the images are fetched, carouselManager builds from the raw bundle and the builder.
        // This method does not call notifyManager.
        NMSDKModule.imageFetcher.fetchCarouselImages(pushObject.pushStyle.carouselObjects) {
            NMSDKModule.carouselManager.build(
                data, builder
            )
        }
    }

    private fun applyStyleProductDiscovery(
        data: Bundle,
        context: Context,
        pushObject: ObsalioPushObject,
        builder: NotificationCompat.Builder
    ) {
        NMSDKModule.imageFetcher.fetchProductDiscoveryImages(pushObject.pushStyle.carouselObjects) {
            // The carousel build is skipped when the object list is null or empty, so in that case
            // nothing is posted from this path.
            if (!pushObject.pushStyle.carouselObjects.isNullOrEmpty()) {
                NMSDKModule.carouselManager.build(
                    data, builder
                )
            }
        }
    }

    private fun applyStyleSlider(
        data: Bundle,
        context: Context,
        pushObject: ObsalioPushObject,
        builder: NotificationCompat.Builder
    ) {
        // This path matches the carousel path but uses the slider fetch. Both hand the same bundle
        // and builder to carouselManager.
        NMSDKModule.imageFetcher.fetchSliderImages(pushObject.pushStyle.carouselObjects) {
            NMSDKModule.carouselManager.build(
                data, builder
            )
        }
    }

    private fun applyStyleToNotificationAndNotifyManager(
        data: Bundle,
        context: Context,
        pushObject: ObsalioPushObject,
        builder: NotificationCompat.Builder
    ) {
        // The style codes map as follows: 0 big text, 1 big picture, 2 slider, 3 carousel, 4
        // product discovery, 5 banner. For example, style 1 with an unreachable image still ends
        // up as big text through the big-picture failure callback.
        val pushStyle = pushObject.pushStyle
        // Unknown style values fall back to the big text style.
        when (pushStyle.pushStyle) {
            0 -> applyStyleBigText(context, pushStyle, builder, pushObject)
            1 -> applyStyleBigPicture(
                context,
                pushStyle,
                builder,
                pushObject
            )
            2 -> applyStyleSlider(data, context, pushObject, builder)
            4 -> applyStyleProductDiscovery(
                data,
                context,
                pushObject,
                builder
            )
            3 -> applyStyleCarousel(data, context, pushObject, builder)
            5 -> applyStyleBanner(context, pushObject, data)
            else -> applyStyleBigText(context, pushStyle, builder, pushObject)
        }
    }

    /**
     * This is the second stage of the notification chain. Both large-icon callbacks continue to
     * styling in the same way, so a failed download never stops the notification.
     */
    private fun checkBigPictureAndContinue(
        context: Context,
        data: Bundle,
        pushObject: ObsalioPushObject,
        builder: NotificationCompat.Builder
    ) {
        val pushStyle = pushObject.pushStyle
        // A null or empty path skips the fetch and goes straight to styling.
        if (!pushStyle.largeIconPath.isNullOrEmpty()) {
            NMSDKModule.imageFetcher.fetchLargeIcon(
                pushStyle.largeIconPath,
                object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        applyStyleToNotificationAndNotifyManager(data, context, pushObject, builder)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        applyStyleToNotificationAndNotifyManager(data, context, pushObject, builder)
                        return false
                    }
                }
            )
        } else {
            applyStyleToNotificationAndNotifyManager(data, context, pushObject, builder)
        }
    }

    /**
     * This is the first stage of the chain. It returns with nothing shown when there is no push
     * style or the content text is null or empty.
     */
    private fun createBasicNotificationAndCallApplyStyle(
        context: Context, data: Bundle, pushObject: ObsalioPushObject
    ) {
        val pushStyle = pushObject.pushStyle ?: return
        if (pushStyle.contentText.isNullOrEmpty()) return
        // One builder is created here and passed through every later stage, and each stage adds to
        // it before notifyManager builds it.
        val builder = NMSDKModule.notificationHelper.createNotificationBuilder(data, pushObject)
        // A fetched thumbnail becomes the builder's large icon. On failure, the chain goes on
        // without it.
        if (!pushStyle.thumbnailPath.isNullOrEmpty()) {
            NMSDKModule.imageFetcher.fetchThumbnail(pushStyle.thumbnailPath,
                object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        checkBigPictureAndContinue(context, data, pushObject, builder)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        builder.setLargeIcon(resource)
                        checkBigPictureAndContinue(context, data, pushObject, builder)
                        return false
                    }
                })
        } else {
            checkBigPictureAndContinue(context, data, pushObject, builder)
        }
    }

    /**
     * builder.build() takes a snapshot, so every style change must be applied before this call.
     */
    private fun notifyManager(pushObject: ObsalioPushObject, builder: NotificationCompat.Builder) {
        pushObject.run {
            NMSDKModule.notificationHelper.showNotification(this, builder.build())
        }
    }

    private fun sendPushReceivedBroadcast(
        context: Context,
        senderId: String,
        data: Bundle
    ) {
        // The bundle is copied before the sender id is added, so the caller's bundle is left
        // unchanged.
        val dataWithInfo = Bundle(data).apply {
            putString(KEY_SENDER_ID, senderId)
        }
        val intent = Intent("com.obsalio.push.intent.RECEIVE").apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtras(dataWithInfo)
            // Restricting the intent to the app's own package keeps the broadcast within the app.
            setPackage(context.packageName)
        }
        context.sendBroadcast(intent)
    }

    /**
     * position must be a valid index into carouselObjects. A list that is shorter throws from get,
     * while a null list skips all the handling that follows.
     */
    fun handleCarouselPushOpen(context: Context, pushObject: ObsalioPushObject?, id: Int, position: Int) {
        if (pushObject != null) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(id)
            NMSDKModule.stateManager.updatePushIdAndPushInstanceId(pushObject.pushId, pushObject.pushInstanceId)
            val carouselObject: ObsalioCarouselObject? = pushObject.pushStyle.carouselObjects?.get(position)
            if (carouselObject != null) {
                // There are three outcomes. With a user key, the event is sent, the action runs,
                // the images and the notification are cleared, and the waiting push object and
                // carousel index are reset after 1000 ms. With no key and the SDK not started,
                // only background-capable actions run, and no reset happens. With no key and the
                // SDK started, nothing happens apart from the log.
                val userKey = NMSDKModule.stateManager.identifiers?.userKey
                if (!userKey.isNullOrEmpty()) {
                    NMSDKModule.requestSender.sendRequest(EventPushOpen(pushObject.pushId, pushObject.pushInstanceId, carouselObject.id))
                    NMSDKModule.actionManager.performAction(context, carouselObject.action)
                    NMSDKModule.imageFetcher.removePushImages(pushObject.pushId)
                    NMSDKModule.notificationHelper.clearNotification(id, false)
                    NMSDKModule.stateManager.setWaitingPushObjectDelayed(null, 1000L)
                    NMSDKModule.stateManager.setWaitingCarouselObjectIndexDelayed(null, 1000L)
                } else if (!NMSDKModule.stateManager.isSDKStarted) {
                    if (NMSDKModule.actionManager.shouldHandleNotificationInBackground(carouselObject.action)) {
                        NMSDKModule.requestSender.sendRequest(EventPushOpen(pushObject.pushId, pushObject.pushInstanceId, carouselObject.id))
                        NMSDKModule.actionManager.performAction(context, carouselObject.action)
                        NMSDKModule.imageFetcher.removePushImages(pushObject.pushId)
                        NMSDKModule.notificationHelper.clearNotification(id, false)
                    } else {
                        NMSDKModule.actionManager.openApp(context)
                    }
                }
                // This line logs in all three outcomes, including the one that sends nothing.
                NMSDKModule.logger.d("Send carousel push opened event.")
            }
        }
    }

    fun handlePopup(context: Context?, tempPopup: Popup) {
        // The presenter is stored with the popup; presentation happens only when the presenter is
        // later invoked with an app-active flag.
        NMSDKModule.stateManager.putPopup(tempPopup, PopupPresenter(tempPopup, context))
    }

    /**
     * This follows the same three-way rule as carousel taps, but the event carries the button id.
     * Push images are not removed, and only the waiting push object is reset.
     */
    fun handlePushButtonClicked(context: Context, pushObject: ObsalioPushObject?, clickedButton: ObsalioInteractiveAction?, id: Int) {
        if (pushObject != null && clickedButton != null) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(id)
            NMSDKModule.stateManager.updatePushIdAndPushInstanceId(
                pushObject.pushId,
                pushObject.pushInstanceId,
            )
            val userKey = NMSDKModule.stateManager.identifiers?.userKey
            if (!userKey.isNullOrEmpty()) {
                NMSDKModule.requestSender.sendRequest(
                    EventPushOpen(
                        pushObject.pushId,
                        pushObject.pushInstanceId,
                        clickedButton.id
                    )
                )
                NMSDKModule.actionManager.performAction(context, clickedButton.action)
                NMSDKModule.notificationHelper.clearNotification(id, false)
                NMSDKModule.stateManager.setWaitingPushObjectDelayed(null, 1000)
            } else if (!NMSDKModule.stateManager.isSDKStarted) {
                if (NMSDKModule.actionManager.shouldHandleNotificationInBackground(clickedButton.action)) {
                    NMSDKModule.requestSender.sendRequest(EventPushOpen(pushObject.pushId, pushObject.pushInstanceId, clickedButton.id))
                    NMSDKModule.actionManager.performAction(context, clickedButton.action)
                    NMSDKModule.notificationHelper.clearNotification(id, false)
                } else {
                    NMSDKModule.actionManager.openApp(context)
                }
            }
            NMSDKModule.logger.d("Send push opened event for action button click.")
        }
    }

    /**
     * Dismissal has no user-key or SDK-state check. A non-null push always sends the dismiss event
     * and clears its images and notification.
     */
    fun handlePushDismiss(pushObject: ObsalioPushObject?, id: Int) {
        val localPushObject = pushObject ?: return
        NMSDKModule.requestSender.sendRequest(EventPushDismiss(localPushObject.pushId))
        NMSDKModule.imageFetcher.removePushImages(localPushObject.pushId)
        NMSDKModule.notificationHelper.clearNotification(id, false)
        NMSDKModule.logger.d("Send push dismissed event.")
    }

    fun handlePushMessage(context: Context, senderId: String, data: Bundle) {
        when {
            // Only bundles carrying the Obsalio payload key are parsed; everything else is
            // forwarded unchanged as a receive broadcast.
            data.containsKey(KEY_PUSH_DATA) -> {
                val pushObject = PushBundleParser.parse(data)
                if (pushObject != null) {
                    NMSDKModule.logger.json(data.getString(KEY_PUSH_DATA))
                    // Only the single last shown id is remembered. For pushes A, A, B, A in order,
                    // the first A is shown, the second A is dropped, B is shown, and the last A is
                    // shown again.
                    if (pushObject.isShowOnce) {
                        val shouldContinue = NMSDKModule.stateManager.lastShownPushId != pushObject.pushId
                        when {
                            shouldContinue -> {
                                NMSDKModule.stateManager.lastShownPushId = pushObject.pushId
                            }
                            else -> return
                        }
                    }
                    // The delivery receipt is sent before dispatch. That means it is also sent for
                    // push types that have no branch below.
                    if (pushObject.isDeliveryRequested) {
                        NMSDKModule.requestSender.sendRequest(EventPushReceive(pushObject.pushId))
                        NMSDKModule.logger.d("Send push received event.")
                    }
                    // Push types 1 and 2 become notifications, 3 and 14 popups, 6 a silent
                    // broadcast, 8 a config check, 13 a force popup, 12 a popup with a built
                    // action, 10 an in-app message, and 11 a background script. Other values do
                    // nothing further.
                    when (pushObject.pushType) {
                        1,
                        2 -> {
                            // The broadcast follows right after the chain starts. The chain may
                            // still be waiting on image fetches, so the broadcast can arrive
                            // before the notification is posted.
                            NMSDKModule.stateManager.updatePushIdAndPushInstanceId(
                                pushObject.pushId,
                                pushObject.pushInstanceId
                            )
                            createBasicNotificationAndCallApplyStyle(context, data, pushObject)
                            sendPushReceivedBroadcast(context, senderId, data)
                            NMSDKModule.logger.d("Show push notification.")
                        }
                        3,
                        14 -> {
                            // While a force popup is active, popups are dropped rather than
                            // queued. Only type 14 passes true as the last Popup argument.
                            if (!NMSDKModule.stateManager.isForcePopupActive) {
                                handlePopup(
                                    context,
                                    Popup(
                                        pushObject.pushId,
                                        pushObject.pushInstanceId,
                                        pushObject.pushAction,
                                        pushObject.popupExpirationTime,
                                        pushObject.pushType == 14
                                    )
                                )
                            }
                        }
                        6 -> {
                            sendPushReceivedBroadcast(context, senderId, data)
                            NMSDKModule.logger.d("Silent push received.")
                        }
                        8 -> {
                            // The config is fetched only when the push carries a strictly newer
                            // version. For example, local 3 and push 4 fetch, while local 4 and
                            // push 4 do not.
                            if (NMSDKModule.stateManager.appConfigVersion < pushObject.appConfigVersion) {
                                NMSDKModule.requestSender.fetchAppConfig()
                            }
                            NMSDKModule.logger.d("Config push received.")
                        }
                        13 -> {
                            NMSDKModule.logger.i("Force update dialog in progress, other popup dialogs will be skipped.")
                            // This mutates pushAction in place. This handler does not check the
                            // force flag before queuing, so a second type 13 push is still queued.
                            pushObject.pushAction.addProperty("dismissCancel", true)
                            handlePopup(
                                context,
                                Popup(
                                    pushObject.pushId,
                                    pushObject.pushInstanceId,
                                    pushObject.pushAction,
                                    pushObject.popupExpirationTime,
                                    false
                                )
                            )
                            // The flag is set after queuing, so from here on types 3, 14 and 12
                            // are skipped.
                            NMSDKModule.stateManager.isForcePopupActive = true
                        }
                        12 -> {
                            if (!NMSDKModule.stateManager.isForcePopupActive) {
                                // Type 12 ignores the push's own action and uses a fresh JSON
                                // object with only this property.
                                val popupAction = JsonObject()
                                popupAction.addProperty("at", 6)
                                handlePopup(
                                    context,
                                    Popup(
                                        pushObject.pushId,
                                        pushObject.pushInstanceId,
                                        popupAction,
                                        pushObject.popupExpirationTime,
                                        false
                                    )
                                )
                            }
                        }
                        10 -> {
                            val inAppMessage = InAppMessage(
                                pushObject.inAppMessageAction,
                                pushObject.pushId,
                                pushObject.pushInstanceId,
                                pushObject.pushAction,
                                pushObject.popupExpirationTime
                            )
                            // The message is always stored first. It is presented at once only
                            // when the app is active, UI presentation is allowed, and no other
                            // in-app message is presenting.
                            NMSDKModule.stateManager.putInAppMessage(inAppMessage)
                            if (NMSDKModule.stateManager.isAppActive
                                && NMSDKModule.stateManager.allowUIPresentation
                                && !NMSDKModule.inAppMessageManager.isPresenting()
                            ) {
                                NMSDKModule.inAppMessageManager.present(context, inAppMessage)
                                NMSDKModule.logger.d("Present in-app message.")
                            } else {
                                NMSDKModule.logger.d("Store in-app message for future presentation.")
                            }
                        }
                        11 -> NMSDKModule.notificationHelper.runBackgroundScript(pushObject)
                    }
                }
            }
            else -> {
                // Bundles without the payload key are rebroadcast with the sender id added, and
                // nothing else is done.
                sendPushReceivedBroadcast(context, senderId, data)
            }
        }
    }

    fun handlePushObject(context: Context, pushObject: ObsalioPushObject) {
        // Type 1 runs its action directly, type 2 may show a dialog, and every other type is
        // ignored.
        when (pushObject.pushType) {
            1 -> NMSDKModule.actionManager.performAction(
                context,
                pushObject.pushAction
            )
            2 -> {
                val interactiveActions = pushObject.interactiveActions
                if (interactiveActions.isNullOrEmpty()) {
                    NMSDKModule.actionManager.performAction(context, pushObject.pushAction)
                } else {
                    val style = pushObject.pushStyle
                    val dialogBuilder = AlertDialog.Builder(context).apply {
                        if (!style.contentTitle.isNullOrEmpty()) {
                            setTitle(style.contentTitle)
                        }
                        if (!style.bigContentText.isNullOrEmpty()) {
                            setMessage(style.bigContentText)
                        } else {
                            setMessage(style.contentText)
                        }
                        // The first action becomes the positive button. A second button is added
                        // only when there are exactly two actions, so a list of three shows one
                        // button. The dialog buttons run the action before sending the event.
                        val action1 = interactiveActions[0]
                        setPositiveButton(action1.actionTitle) { _, _ ->
                            NMSDKModule.actionManager.performAction(context, action1.action)
                            NMSDKModule.requestSender.sendRequest(
                                EventPushOpen(
                                    pushObject.pushId, pushObject.pushInstanceId, action1.id
                                )
                            )
                        }
                        if (interactiveActions.size == 2) {
                            val action2 = interactiveActions[1]
                            setNegativeButton(action2.actionTitle) { _, _ ->
                                NMSDKModule.actionManager.performAction(context, action2.action)
                                NMSDKModule.requestSender.sendRequest(
                                    EventPushOpen(
                                        pushObject.pushId, pushObject.pushInstanceId, action2.id
                                    )
                                )
                            }
                        }
                    }
                    dialogBuilder.show()
                }
            }
            else -> { }
        }
    }

    /**
     * This follows the same three-way user-key rule as the other open handlers. It neither cancels
     * nor clears the notification, and it resets the waiting push object only in the user-key
     * branch.
     */
    fun handlePushOpen(context: Context, pushObject: ObsalioPushObject?) {
        pushObject?.run {
            NMSDKModule.stateManager.updatePushIdAndPushInstanceId(pushId, pushInstanceId)
            val userKey = NMSDKModule.stateManager.identifiers?.userKey
            if (!userKey.isNullOrEmpty()) {
                NMSDKModule.requestSender.sendRequest(EventPushOpen(pushId, pushInstanceId))
                NMSDKModule.actionManager.performAction(context, pushAction)
                NMSDKModule.imageFetcher.removePushImages(pushId)
                NMSDKModule.stateManager.setWaitingPushObjectDelayed(null, 1000L)
            } else if (!NMSDKModule.stateManager.isSDKStarted) {
                if (NMSDKModule.actionManager.shouldHandleNotificationInBackground(pushAction)) {
                    NMSDKModule.requestSender.sendRequest(EventPushOpen(pushId, pushInstanceId))
                    NMSDKModule.actionManager.performAction(context, pushAction)
                    NMSDKModule.imageFetcher.removePushImages(pushId)
                } else {
                    NMSDKModule.actionManager.openApp(context)
                }
            }
        }
    }

    fun handlePushToken(context: Context, senderId: String?, deviceToken: String?, forceApplicationUpdate: Boolean) {
        if (deviceToken?.isNotEmpty() == true) {
            // The check is parsed as force OR (same sender AND changed token). For example, with
            // force false, a matching sender and an unchanged token, the token is not resent but
            // the broadcast still goes out.
            if (forceApplicationUpdate || senderId == NMSDKModule.stateManager.pushSenderId
                && deviceToken != NMSDKModule.stateManager.pushToken
            ) {
                NMSDKModule.logger.d("Registration succeeded.\nToken = $deviceToken")
                NMSDKModule.stateManager.pushToken = deviceToken
                NMSDKModule.requestSender.sendPushToken(deviceToken)
            }
            // The REGISTER broadcast is sent for every non-empty token, whether or not it was sent
            // to the server.
            val intent = Bundle().run {
                putString(KEY_SENDER_ID, senderId)
                putString(KEY_TOKEN, deviceToken)
                Intent("com.obsalio.push.intent.REGISTER").apply {
                    putExtras(this@run)
                    setPackage(context.packageName)
                }
            }
            context.sendBroadcast(intent)
        } else {
            NMSDKModule.logger.e("Received empty Push Token.")
        }
    }

    fun registerPush(context: Context, senderId: String) {
        // The sender id is stored before requesting a token, so handlePushToken's sender
        // comparison sees this value.
        NMSDKModule.stateManager.pushSenderId = senderId
        val nmProvider = Obsalio.nmProviderComponent
        if(nmProvider == null)
            NMSDKModule.logger
                .e(
                    "Obsalio Provider component not found!! -registerPush() was failed"
                )
        else
            nmProvider.getDeviceToken(senderId){deviceToken , newToken  ->
                if(newToken.isNullOrEmpty())
                    handlePushToken(context, NMSDKModule.stateManager.pushSenderId,deviceToken,false)
                else {
                    NMSDKModule.requestSender.sendRequest(ObsalioLogEvent("token",newToken))
                    NMSDKModule.logger.e(newToken)
                }

            }

    }

    companion object {
        const val KEY_TOKEN = "key.token"
        const val KEY_SENDER_ID = "key.sender.id"
        /**
         * The presence of this key marks a bundle as a Obsalio push.
         */
        const val KEY_PUSH_DATA = "_nm"
        const val KEY_CLICKED_BUTTON_INDEX = "key.clicked.button.index"

        /**
         * These values form the PushStateSource IntDef below. SOURCE retention means the
         * restriction is checked by lint only, not at runtime.
         */
        const val PUSH_STATE_SOURCE_SYSTEM = 0
        const val PUSH_STATE_SOURCE_APP = 1
    }

    @IntDef(
        flag = false,
        value = [
            PUSH_STATE_SOURCE_SYSTEM,
            PUSH_STATE_SOURCE_APP
        ]
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class PushStateSource
}

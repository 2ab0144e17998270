/*
 * Stands in for the Obsalio SDK's push parts (internals not in the copy): the push payload parser (the "_nm" extra
 * holds the push object's JSON), the shared Gson, the push events and token registration sent to the server (kept by
 * RequestSender, there being no server), the image fetcher (Glide), the notification and carousel builders, the
 * in-app message and its presenter (no message UI here: presenting performs nothing and notes it in the log) and the
 * banner worker (WorkManager) that shows a banner push as a plain notification.
 */
package com.obsalio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

object GsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson
}

object PushBundleParser {
    fun parse(data: Bundle): ObsalioPushObject? = data.getString("_nm")?.let {
        try {
            GsonUtil.gson().fromJson(it, ObsalioPushObject::class.java)
        } catch (e: Exception) {
            NMSDKModule.logger.e("Push payload cannot be parsed.", e)
            null
        }
    }
}

class EventPushOpen(
    @SerializedName("pushId") val pushId: String?,
    @SerializedName("pushInstanceId") val pushInstanceId: String?,
    @SerializedName("actionId") val actionId: String? = null
) : RequestBase() {
    override fun path() = "/push/open"
}

class EventPushReceive(@SerializedName("pushId") val pushId: String?) : RequestBase() {
    override fun path() = "/push/receive"
}

class EventPushDismiss(@SerializedName("pushId") val pushId: String?) : RequestBase() {
    override fun path() = "/push/dismiss"
}

class RequestPushToken(@SerializedName("token") val token: String) : RequestBase() {
    override fun path() = "/push/token"
}

/** Loads a push's images with Glide and keeps the carousel ones, by push, until the push is done with. */
class ImageFetcher {
    private val images: MutableMap<String?, MutableMap<String, Bitmap>> = mutableMapOf()

    fun fetchBigPicture(path: String?, listener: RequestListener<Bitmap>) = fetch(path, listener)

    fun fetchLargeIcon(path: String?, listener: RequestListener<Bitmap>) = fetch(path, listener)

    fun fetchThumbnail(path: String?, listener: RequestListener<Bitmap>) = fetch(path, listener)

    fun fetchCarouselImages(objects: List<ObsalioCarouselObject>?, done: () -> Unit) = fetchAll(objects, done)

    fun fetchSliderImages(objects: List<ObsalioCarouselObject>?, done: () -> Unit) = fetchAll(objects, done)

    fun fetchProductDiscoveryImages(objects: List<ObsalioCarouselObject>?, done: () -> Unit) = fetchAll(objects, done)

    fun image(path: String?): Bitmap? = synchronized(images) { images[NMSDKModule.stateManager.pushId]?.get(path) }

    fun removePushImages(pushId: String?) {
        synchronized(images) { images.remove(pushId) }
    }

    private fun fetch(path: String?, listener: RequestListener<Bitmap>) {
        val context = NMSDKModule.context ?: return
        Glide.with(context).asBitmap().load(path).listener(listener).submit()
    }

    /** Loads the items' images off the main thread, then calls done on it. */
    private fun fetchAll(objects: List<ObsalioCarouselObject>?, done: () -> Unit) {
        val context = NMSDKModule.context ?: return
        val pushId = NMSDKModule.stateManager.pushId
        Thread {
            for (item in objects.orEmpty()) {
                val path = item.imagePath ?: continue
                try {
                    val bitmap = Glide.with(context).asBitmap().load(path).submit().get()
                    synchronized(images) { images.getOrPut(pushId) { mutableMapOf() }[path] = bitmap }
                } catch (e: Exception) {
                    NMSDKModule.logger.d("Carousel image cannot be downloaded: $path")
                }
            }
            Handler(Looper.getMainLooper()).post(done)
        }.start()
    }
}

/** Builds and shows push notifications; a notification opens the app's launcher screen with the push's link. */
class NotificationHelper {

    fun createNotificationBuilder(data: Bundle, pushObject: ObsalioPushObject): NotificationCompat.Builder {
        val context = checkNotNull(NMSDKModule.context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannel(NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)?.putExtras(data)
        pushObject.deepLink?.let { open?.putExtra("deeplink", it.toString()) }
        val style = pushObject.pushStyle
        return NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(style?.contentTitle)
            .setSubText(style?.subText)
            .setContentText(style?.contentText)
            .setAutoCancel(true)
            .setContentIntent(open?.let {
                PendingIntent.getActivity(context, idOf(pushObject), it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            })
    }

    fun showNotification(pushObject: ObsalioPushObject, notification: android.app.Notification) {
        NMSDKModule.context?.let { manager(it).notify(idOf(pushObject), notification) }
    }

    /** Removes the notification, or all of the app's when asked. */
    fun clearNotification(id: Int, all: Boolean) {
        NMSDKModule.context?.let { if (all) manager(it).cancelAll() else manager(it).cancel(id) }
    }

    fun runBackgroundScript(pushObject: ObsalioPushObject) {
        NMSDKModule.logger.i("No script engine here: the background script of push ${pushObject.pushId} is not run.")
    }

    private fun manager(context: Context) = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun idOf(pushObject: ObsalioPushObject) = (pushObject.pushId ?: pushObject.sendDate.toString()).hashCode()

    private companion object {
        const val CHANNEL = "Obsalio"
    }
}

/** Shows a carousel push as a big-picture notification of its first image fetched. */
class CarouselManager {
    fun build(data: Bundle, builder: NotificationCompat.Builder) {
        val pushObject = PushBundleParser.parse(data) ?: return
        val image = pushObject.pushStyle?.carouselObjects.orEmpty().firstNotNullOfOrNull { NMSDKModule.imageFetcher.image(it.imagePath) }
        if (image != null) {
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(image))
        }
        NMSDKModule.notificationHelper.showNotification(pushObject, builder.build())
    }
}

class InAppMessage(
    val action: JsonObject?,
    val pushId: String?,
    val pushInstanceId: String?,
    val pushAction: JsonObject?,
    val expirationTime: Long
)

class InAppMessageManager {
    @Volatile
    private var presenting: InAppMessage? = null

    fun isPresenting() = presenting != null

    fun present(context: Context, message: InAppMessage) {
        presenting = message
        synchronized(NMSDKModule.stateManager.inAppMessages) { NMSDKModule.stateManager.inAppMessages.remove(message) }
        NMSDKModule.logger.i("No in-app message UI here: message of push ${message.pushId} not shown.")
        presenting = null
    }
}

/** Shows a banner push, handed over as its JSON, as a plain notification. */
class NMBannerWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val pushObject = inputData.getString(KEY_PUSH)?.let { GsonUtil.gson().fromJson(it, ObsalioPushObject::class.java) }
            ?: return Result.failure()
        val builder = NMSDKModule.notificationHelper.createNotificationBuilder(Bundle(), pushObject)
        NMSDKModule.notificationHelper.showNotification(pushObject, builder.build())
        return Result.success()
    }

    companion object {
        private const val KEY_PUSH = "push"

        fun createAndStart(context: Context, pushObjectData: String, data: Bundle) {
            val input = Data.Builder().putString(KEY_PUSH, pushObjectData).build()
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.Builder(NMBannerWorker::class.java).setInputData(input).build())
        }
    }
}

/*
 * Stands in for the data SDK's collector (missing from its copy), the periodic work JobStarter schedules: unless
 * the user is in the GDPR region without having consented, it keeps the device's data (maker and model, OS
 * version, locale, app package) in the current session for DataSenderService to post.
 */
package com.quatenia.tdsdk

import android.content.Context
import android.os.Build
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.Locale

class DataCollectorService(
    appContext: Context,
    workerParams: WorkerParameters,
) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        val database = AppDatabase.getInstance(applicationContext)
        try {
            val privacy = PrivacyManager.getInstance(applicationContext).getPrivacyInfo()
            if (privacy.isGdpr && privacy.consentGranted != true) {
                return Result.success()
            }
            val session = database.currentSession()
            val time = System.currentTimeMillis()
            database.addDataObject(session, DataObject("device", Build.MANUFACTURER + " " + Build.MODEL, time))
            database.addDataObject(session, DataObject("os", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")", time))
            database.addDataObject(session, DataObject("locale", Locale.getDefault().toLanguageTag(), time))
            database.addDataObject(session, DataObject("app", applicationContext.packageName, time))
            return Result.success()
        } catch (e: Exception) {
            database.logError(e)
            return Result.failure()
        } finally {
            database.close()
        }
    }
}

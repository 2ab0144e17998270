package com.quatenia.tdsdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class JobStarter : BroadcastReceiver() {


    companion object {

        fun enqueuePeriodicWork(
            worker_class: Class<out ListenableWorker>,
            tag: String, repeatInterval: Long,
            initialDelay: Long,
            networkType: NetworkType,
            context: Context
        ) {
            val constraints = Constraints.Builder().setRequiredNetworkType(networkType).build()
            val workRequest = PeriodicWorkRequest.Builder(
                worker_class, repeatInterval, TimeUnit.MILLISECONDS
            ).setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                .addTag(tag)
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(tag, ExistingPeriodicWorkPolicy.REPLACE, workRequest)
        }

        fun scheduleAllWork(context: Context) {
            var database: AppDatabase? = null
            try {
                database = AppDatabase.getInstance(context)

                val config = Config.load(database)
                enqueuePeriodicWork(
                    DataCollectorService::class.java, "DataCollectorService",
                    config.collect_interval,
                    config.collect_initial_delay, NetworkType.NOT_REQUIRED, context
                )

                enqueuePeriodicWork(
                    DataSenderService::class.java, "DataSenderService",
                    config.send_interval,
                    config.send_initial_delay, NetworkType.CONNECTED, context
                )
            } catch (e: Exception) {
                AppDatabase.getInstance(context).logError(e)
            } finally {
                database?.close()
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            JobStarter.scheduleAllWork(context)
        } catch (e: Throwable) {
        }
    }
}

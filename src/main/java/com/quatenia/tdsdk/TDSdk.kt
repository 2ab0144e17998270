package com.quatenia.tdsdk

import android.content.Context
import android.util.Log
import java.util.concurrent.Executors

object TDSdk {


    private val lock = Any()
    private var isRunning = false

    open class InitTask( applicationContext: Context) {

        var appContext: Context
        lateinit var db: AppDatabase
        lateinit var config: Config
        val startupTask: StartupTask


        init {
            appContext = applicationContext

            db = AppDatabase.getInstance(applicationContext.applicationContext)
            config = Config.load(db)

            val singleThreadExecutor = Executors.newSingleThreadExecutor()
            startupTask = StartupTask(appContext)
            singleThreadExecutor.execute {
                this.initialize()
            }
            singleThreadExecutor.shutdown()
        }

        fun initialize() {
            try {


                try {
                    PrivacyManager.getInstance(appContext.applicationContext).updateGdprFromGoogleOnline()

                    startupTask.run()

                    JobStarter.scheduleAllWork(appContext.applicationContext)
                } catch (e: Exception) {
                    db.logError(e)
                }
            } catch (e: Throwable) {
            }
        }

    }
    @JvmStatic
    fun start(applicationContext: Context) {
        try {
            if (!NetworkUtils.isApiSupported()) {
                Log.w("TDSdk", "Unsupported api version, minimum version is " + "26")
                return
            }

            synchronized(lock) {
                if (!isRunning) {
                    InitTask(applicationContext)
                    isRunning = true
                }
            }
        } catch (e: Throwable) {
        }
    }

    fun userConsentInitalize(isConsentGranted: Boolean, context: Context) {
        PrivacyManager.getInstance(context).updateConsent(isConsentGranted)

    }
}

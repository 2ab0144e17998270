package com.quatenia.tdsdk

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.util.stream.Collectors
import org.json.JSONObject

class DataSenderService(
    appContext: Context,
    workerParams: WorkerParameters,
) : Worker(appContext, workerParams) {

    companion object {
        private lateinit var database: AppDatabase
        private lateinit var config: Config
        private lateinit var appContext: Context
    }
    init {

        DataSenderService.appContext = getApplicationContext()
        database = AppDatabase.getInstance(getApplicationContext())
        config = Config.load(database)
    }

    private fun collectPendingData(session: String): SendObject {
        try {
            val ret = SendObject()
            ret.dataObjects = database.getDataObjects(session)
            ret.errors = database.getErrors(session)
            return ret
        } catch ( e: Exception) {
            database.logError(e)
            return SendObject()
        }
    }

    private fun uploadData(url: String, session: String) {
        var urlConnection: HttpURLConnection? = null
        var url = url
        try {
            while (true) {
                urlConnection = NetworkUtils.openConnection(url)
                urlConnection.doOutput = true
                val out = urlConnection.outputStream
                val o = collectPendingData(session)
                if (o.dataObjects?.isEmpty() == true) {
                    return
                }
                val json = JsonUtils.toJson(o)
                if (json != null) {
                    NetworkUtils.writeBody(out, json)
                }
                if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    database.markSent(session)
                    val inputStream = urlConnection.inputStream
                    val reader = BufferedReader(InputStreamReader(inputStream))
                    val string = reader.lines().collect(Collectors.joining())
                    val jsonObject = JSONObject(string)

                    try {
                        NetworkUtils.saveResponse(jsonObject, database)
                    } catch (e: Exception) {
                        database.logError(e)
                    }
                    if (jsonObject.has("config")) {
                        val config = jsonObject.getString("config")
                        applyServerConfig(config)
                    }
                    return
                } else if (urlConnection.responseCode != 302) {
                    return
                }
                // Follow the redirect, resolved against the current URL
                val sUrlRedir =
                    URLDecoder.decode(urlConnection.getHeaderField("Location"), "UTF-8");
                val base = URL(url);
                val uRedir = URL(base, sUrlRedir);
                url = uRedir.toExternalForm();
            }
        } catch (e: Exception) {

        }
        finally {
            urlConnection?.disconnect()
        }
    }

    private fun applyServerConfig(json: String): Boolean {

        val config = JsonUtils.fromJson(json, Config::class.java)

        if (config == null) return false

        Config.save(config, database)

        JobStarter.scheduleAllWork(getApplicationContext())
        return true

    }

    override fun doWork(): Result {
        try {

            try {
                val session = database.currentSession()

                uploadData(config.server_api_url, session)

                return Result.success()
            } catch (e: Exception) {
                AppDatabase.getInstance(getApplicationContext()).logError(e)
                return Result.failure()
            } finally {
                database.close()
            }

        }
        catch (e: Throwable) {
            return Result.failure()
        }
    }


    inner class SendObject {

        var dataObjects: List<DataObject>? = null
        var errors: List<String>? = null
    }
}

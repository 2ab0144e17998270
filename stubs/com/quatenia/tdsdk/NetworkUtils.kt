/*
 * Stands in for the data SDK's network helpers (missing from its copy): the API level check, the sender's
 * connection and form body, reading answers, keeping the server's answer, and the GDPR override setting.
 */
package com.quatenia.tdsdk

import android.os.Build
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

object NetworkUtils {

    private const val MIN_API = 26

    fun isApiSupported(): Boolean = Build.VERSION.SDK_INT >= MIN_API

    /** A connection to the URL; redirects are left to the caller. */
    fun openConnection(url: String): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        return connection
    }

    /** Posts the JSON as the form field "data" and closes the stream. */
    fun writeBody(out: OutputStream, json: String) {
        out.use {
            it.write(("data=" + URLEncoder.encode(json, "UTF-8")).toByteArray(Charsets.UTF_8))
        }
    }

    fun readStream(inputStream: InputStream): String {
        inputStream.use {
            return it.readBytes().toString(Charsets.UTF_8)
        }
    }

    /** Keeps the server's last answer in the SDK's store. */
    fun saveResponse(response: JSONObject, db: AppDatabase) {
        db.putSetting("server_response", response.toString())
    }

    /** The setting config.json (see Config) that skips the online GDPR look-up. */
    fun isGdprOverridden(): Boolean = Config.defaults().gdpr_overridden
}

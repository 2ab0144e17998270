package com.quatenia.tdsdk

import android.content.Context
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

class PrivacyManager private constructor(private val context: Context) {
    private val GDPR_KEY = "is_request_in_eea_or_unknown"
    private val CONSENT_GRANTED_KEY = "consent_granted"

    private fun getSharedPrefValue(key: String): Boolean? {
        val prefs = context.getSharedPreferences("TDSDK_PREFS", Context.MODE_PRIVATE)
        return if (prefs.contains(key)) prefs.getBoolean(key, true) else null
    }

    private val isGdprRegion: Boolean
        private get() {
            val value = getSharedPrefValue(GDPR_KEY)
            return if (value != null) value else updateGdprFromGoogleOnline()
        }

    @get:Throws(IOException::class, JSONException::class)
    private val isGdprRegionGoogleApi: Boolean
        private get() {
            val url: URL =  URL("https://adservice.google.com/getconfig/pubvendors")
            val urlConnection: HttpURLConnection =  FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            try {
                if (urlConnection.getResponseCode() !== 200) {
                    throw IOException("Response code is not 200")
                }
                val response = NetworkUtils.readStream(urlConnection.getInputStream())
                val jObj = JSONObject(response)
                return jObj.getBoolean(GDPR_KEY)
            } finally {
                urlConnection.disconnect()
            }
        }

    private fun updateCacheGdpr(value: Boolean) {
        updateSharedPreferences(GDPR_KEY, value)
    }

    private fun updateCacheHaveConsest(value: Boolean) {
        updateSharedPreferences(CONSENT_GRANTED_KEY, value)
    }

    private fun updateSharedPreferences(key: String, value: Boolean) {
        val prefs = context.getSharedPreferences("TDSDK_PREFS", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun getPrivacyInfo(): PrivacyInfo {
        return PrivacyInfo(isGdprRegion, getSharedPrefValue(CONSENT_GRANTED_KEY))
    }

    fun updateConsent(userPermission: Boolean) {
        updateCacheHaveConsest(userPermission)
    }

    fun updateGdprFromGoogleOnline(): Boolean {
        try {
            val result = if (NetworkUtils.isGdprOverridden() || !isGdprRegionGoogleApi) false else true
            updateCacheGdpr(result)
            return result
        } catch (e: JSONException) {
            AppDatabase.getInstance(context).logError(e)
        } catch (e: IOException) {
            AppDatabase.getInstance(context).logError(e)
        }
        return true
    }

    inner class PrivacyInfo(var isGdpr: Boolean, var consentGranted: Boolean?) {

    }

    companion object {
        private var privacyManager: PrivacyManager? = null

        @Synchronized
        fun getInstance(context: Context): PrivacyManager {

            if (privacyManager == null) {
                privacyManager = PrivacyManager(context)
            }
            return privacyManager!!
        }
    }
}

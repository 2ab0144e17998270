/*
 * Stands in for the data SDK's settings (missing from its copy): where the sender posts and how often the collector
 * and the sender run (ms). The defaults are the setting config.json beside this file, which points the sender at
 * this machine's backend stand-in; a config the server sends replaces them in the SDK's store.
 */
package com.quatenia.tdsdk

import java.io.InputStreamReader

class Config {

    var server_api_url: String = ""
    var collect_interval: Long = 0
    var collect_initial_delay: Long = 0
    var send_interval: Long = 0
    var send_initial_delay: Long = 0
    /** When set, the SDK skips the online GDPR look-up and treats the region as outside the GDPR. */
    var gdpr_overridden: Boolean = false

    companion object {
        private const val KEY = "config"

        fun defaults(): Config {
            InputStreamReader(Config::class.java.getResourceAsStream("config.json"), Charsets.UTF_8).use {
                return JsonUtils.fromJson(it.readText(), Config::class.java)!!
            }
        }

        fun load(db: AppDatabase): Config {
            val json = db.getSetting(KEY)
            return if (json != null) JsonUtils.fromJson(json, Config::class.java) ?: defaults() else defaults()
        }

        fun save(config: Config, db: AppDatabase) {
            db.putSetting(KEY, JsonUtils.toJson(config)!!)
        }
    }
}

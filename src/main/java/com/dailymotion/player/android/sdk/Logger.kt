/*
 * Filters messages by the configured log levels, drops info messages, and writes errors and
 * warnings to the Android log through LogErrorAction or LogWarningAction in pieces of at most 4000
 * characters.
 */
package com.dailymotion.player.android.sdk

object Logger {
    internal var logLevels: Set<LogLevel> = setOf(LogLevel.Error, LogLevel.Warning)

    private const val TAG = "dm_android_sdk"

    fun logInfo(message: String) {
        // Info messages are not emitted.
    }

    fun logError(message: String) {
        // An empty set, or one that contains None, suppresses output even when All or Error is
        // also present.
        if (logLevels.isNotEmpty() && !logLevels.contains(LogLevel.None)) {
            if (logLevels.contains(LogLevel.All) || logLevels.contains(
                    LogLevel.Error
                )
            ) {
                val onLog = LogErrorAction(TAG)
                logChunked(message, onLog)
            }
        }
    }

    fun logWarning(message: String) {
        if (logLevels.isNotEmpty() && !logLevels.contains(LogLevel.None)) {
            if (logLevels.contains(LogLevel.All) || logLevels.contains(
                    LogLevel.Warning
                )
            ) {
                val onLog = LogWarningAction(TAG)
                logChunked(message, onLog)
            }
        }
    }

    private fun logChunked(message: String, log: (String) -> Unit) {
        // Example: a 9000-character message is written as pieces of 4000, 4000 and 1000
        // characters, one recursive call per piece.
        val size = 4000
        if (message.length > size) {
            log(message.substring(0, size))
            logChunked(message.substring(size), log)
        } else {
            log(message)
        }
    }
}

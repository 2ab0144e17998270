/*
 * Stands in for the data SDK's start-up step (missing from its copy): before the work is scheduled, it drops what
 * earlier runs have sent from the SDK's store.
 */
package com.quatenia.tdsdk

import android.content.Context

class StartupTask(private val context: Context) {

    fun run() {
        AppDatabase.getInstance(context).deleteSent()
    }
}

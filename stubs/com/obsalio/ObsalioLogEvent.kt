/*
 * Stands in for the Obsalio SDK's log event (internals not in the copy): a message the SDK reports to its server,
 * under a source tag.
 */
package com.obsalio

import com.google.gson.annotations.SerializedName

class ObsalioLogEvent(
    @SerializedName("tag") val tag: String,
    @SerializedName("message") val message: String
) : ObsalioEvent() {

    override fun eventCode() = "log"
}

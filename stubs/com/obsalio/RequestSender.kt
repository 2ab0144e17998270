/*
 * Stands in for the Obsalio SDK's request sender (internals not in the copy). There is no push server here: each
 * request is built as it would go out (method, path, JSON body), kept in order in `sent` and written to the log.
 * Events go out one per "/event/fire" request; a log message goes out as a log event.
 */
package com.obsalio

import com.google.gson.Gson

class RequestSender(private val logger: ObsalioLogger, private val gson: Gson = Gson()) {

    val sent: MutableList<RequestSpec> = mutableListOf()

    fun sendRequest(request: RequestBase) {
        val spec = request.createNetworkRequest(gson)
        synchronized(sent) { sent.add(spec) }
        logger.d("request ${spec.httpMethod} ${spec.path} ${spec.body}")
    }

    fun sendEvent(event: ObsalioEvent) {
        sendRequest(RequestGeofenceEvent(listOf(event)))
    }

    fun sendLog(tag: String, message: String) {
        sendEvent(ObsalioLogEvent(tag, message))
    }
}

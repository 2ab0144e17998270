/*
 * Stands in for the Obsalio SDK's request sender (internals not in the copy). There is no push server here: each
 * request is built as it would go out (method, path, JSON body), kept in order in `sent` and written to the log.
 * Events go out one per "/event/fire" request; a log message goes out as a log event; the app config is asked for
 * with the version the SDK has.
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

    fun sendRequest(event: ObsalioEvent) = sendEvent(event)

    fun sendEvent(event: ObsalioEvent) {
        sendRequest(RequestGeofenceEvent(listOf(event)))
    }

    /** Asks for the app config newer than the version the SDK has. */
    fun fetchAppConfig() {
        sendRequest(RequestRemoteConfig(NMSDKModule.stateManager.appConfigVersion.toString()))
    }

    fun sendPushToken(token: String) {
        sendRequest(RequestPushToken(token))
    }

    fun sendLog(tag: String, message: String) {
        sendEvent(ObsalioLogEvent(tag, message))
    }
}

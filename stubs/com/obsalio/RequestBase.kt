/*
 * Stands in for the base of the Obsalio SDK's server requests (internals not in the copy). A request is written as its
 * Gson JSON: for the network (createNetworkRequest, with its identifiers) or for the SDK's store (with its storage id),
 * and read back from the store with afterRead. There is no push server here; RequestSender keeps what it would send.
 */
package com.obsalio

import com.google.gson.Gson
import com.google.gson.JsonElement

abstract class RequestBase(@Transient val requestType: Int = 0) {

    @Transient
    var identifiers: Identifiers? = null

    /** The row the request has in the SDK's store; -1 until stored. */
    @Transient
    var storageId: Long = -1L

    /** The stored requests merged into this one. */
    @Transient
    open val containedIds: MutableList<Long> = mutableListOf()

    open val responseClass: Class<out ResponseBase?>
        get() = ResponseBase::class.java

    /** 0 GET, 1 POST. */
    open val httpMethod: Int
        get() = 1

    abstract fun path(): String

    open fun afterRead(gson: Gson, deserialize: JsonElement) {
        val json = deserialize.asJsonObject
        json[STORAGE_ID]?.let { storageId = it.asLong }
        json[IDENTIFIERS]?.let { identifiers = gson.fromJson(it, Identifiers::class.java) }
    }

    open fun beforeWriteToNetwork(gson: Gson, serialize: JsonElement, freePrivateEvents: List<ObsalioPrivateEvent?>?) {
        identifiers?.let { serialize.asJsonObject.add(IDENTIFIERS, gson.toJsonTree(it.values)) }
    }

    open fun beforeWriteToStorage(gson: Gson, serialize: JsonElement) {
        serialize.asJsonObject.addProperty(STORAGE_ID, storageId)
        identifiers?.let { serialize.asJsonObject.add(IDENTIFIERS, gson.toJsonTree(it)) }
    }

    open fun createNetworkRequest(gson: Gson): RequestSpec {
        val body = gson.toJsonTree(this)
        beforeWriteToNetwork(gson, body, null)
        return RequestSpec(httpMethod, path(), body.toString())
    }

    /** The JSON the SDK's store keeps for this request. */
    fun writeToStorage(gson: Gson): String {
        val json = gson.toJsonTree(this)
        beforeWriteToStorage(gson, json)
        return json.toString()
    }

    private companion object {
        const val STORAGE_ID = "storageId"
        const val IDENTIFIERS = "identifiers"
    }
}

/** What goes to the push server: method, path and JSON body. */
class RequestSpec(val httpMethod: Int, val path: String, val body: String)

/** A server answer, parsed into the request's responseClass. */
open class ResponseBase

/** The answer to RequestRemoteConfig. */
class ResponseRemoteConfig : ResponseBase()

/** An event the SDK itself records, sent along with a request when room is left. */
open class ObsalioPrivateEvent

/*
 * Sends a batch of ObsalioEvent objects to /event/fire and converts its transient event list to
 * JSON by hand. The storage form tags each event with its concrete class name under klazz, so
 * afterRead can rebuild the right subclass; the network form leaves the tag out. mergeEvents moves
 * events from another request into this one, up to 100. createNetworkRequest merges the
 * request-level identifiers into each event before the base class builds the request.
 */
package com.obsalio

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import kotlin.math.min

class RequestGeofenceEvent : RequestBase {
    /**
     * Transient so that Gson's reflective pass skips the field; the hooks below write and read the
     * list themselves.
     */
    @Transient
    var events: MutableList<ObsalioEvent> = mutableListOf()
    @Transient
    override val containedIds: MutableList<Long> = mutableListOf()

    constructor() {
        events = mutableListOf()
    }

    constructor(identifiers: Identifiers?) {
        this.identifiers = identifiers
        events = mutableListOf()
    }

    constructor(events: List<ObsalioEvent>?) {
        this.events = if (events != null) events.toMutableList() else mutableListOf()
    }

    constructor(events: List<ObsalioEvent>?, identifiers: Identifiers?) {
        this.identifiers = identifiers
        this.events = if (events != null) events.toMutableList() else mutableListOf()
    }

    override fun path() = "/event/fire"

    override fun afterRead(gson: Gson, deserialize: JsonElement) {
        super.afterRead(gson, deserialize)
        val events = deserialize.asJsonObject.getAsJsonArray(EVENTS)
        if (events != null) {
            this.events = ArrayList(events.size())
            for (eventJE in events) {
                // Entries without klazz, or whose class cannot be loaded or parsed, are dropped
                // silently, so the rebuilt list may be shorter than the stored array.
                try {
                    val type = eventJE.asJsonObject[KLAZZ].asString
                    this.events.add(gson.fromJson(eventJE, Class.forName(type)) as ObsalioEvent)
                } catch (e: Exception) {
                    // squelch
                }
            }
        }
    }

    override fun beforeWriteToNetwork(
        gson: Gson,
        serialize: JsonElement,
        freePrivateEvents: List<ObsalioPrivateEvent?>?
    ) {
        super.beforeWriteToNetwork(gson, serialize, freePrivateEvents)
        val events = JsonArray()
        for (event in this.events) {
            events.add(gson.toJsonTree(event))
        }
        serialize.asJsonObject.add(EVENTS, events)
    }

    override fun beforeWriteToStorage(gson: Gson, serialize: JsonElement) {
        super.beforeWriteToStorage(gson, serialize)
        val events = JsonArray()
        for (event in this.events) {
            val eventJE = gson.toJsonTree(event)
            // the concrete class name lets afterRead restore the event type
            eventJE.asJsonObject.addProperty(KLAZZ, event.javaClass.name)
            events.add(eventJE)
        }
        serialize.asJsonObject.add(EVENTS, events)
    }

    override fun createNetworkRequest(gson: Gson): RequestSpec {
        for (event in events) {
            event.identifiers?.mergeFrom(identifiers)
        }
        return super.createNetworkRequest(gson)
    }

    fun mergeEvents(requestEventToMerge: RequestGeofenceEvent): Boolean {
        if (requestEventToMerge.storageId != -1L) containedIds.add(requestEventToMerge.storageId)
        // Moves the smaller of the other request's event count and the room left here; 70 events
        // here and 50 there gives min(50, 30) = 30.
        val n =
            min(requestEventToMerge.events.size.toDouble(), (EVENT_LIMIT - events.size).toDouble())
                .toInt()
        val move = requestEventToMerge.events.subList(0, n)
        for (ev in move) {
            if (ev.identifiers == null && requestEventToMerge.identifiers != null) {
                val ids = requestEventToMerge.identifiers
                // mergeFrom changes the other request's identifiers object, and that one object is
                // then shared by each moved event that had no identifiers.
                ids!!.mergeFrom(identifiers)
                if (!ids.isEmpty()) ev.identifiers = ids
            }
        }
        events.addAll(move)
        // Clearing the subList view removes the moved events from the other request, so any
        // overflow stays there for a later batch.
        move.clear()
        // True once this batch is full.
        return events.size == EVENT_LIMIT
    }


    companion object {
        private const val EVENT_LIMIT = 100
        private const val EVENTS = "events"
        private const val KLAZZ = "klazz"
    }
}

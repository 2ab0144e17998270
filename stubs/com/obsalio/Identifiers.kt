/*
 * Stands in for the Obsalio SDK's request identifiers (the SDK's internals are not in the copy): the ids a request or
 * an event carries to the push server (app key, device, user key...), by name.
 */
package com.obsalio

class Identifiers(val values: MutableMap<String, String> = linkedMapOf()) {

    val userKey: String?
        get() = values["userKey"]

    /** Takes over the ids the other has and this lacks; ids already set stay. */
    fun mergeFrom(other: Identifiers?) {
        other?.values?.forEach { (name, value) -> values.putIfAbsent(name, value) }
    }

    fun isEmpty() = values.isEmpty()
}

/*
 * Stands in for the data SDK's data item (missing from its copy): one value the collector gathered, of a type,
 * at a time (ms); the sender posts them as JSON.
 */
package com.quatenia.tdsdk

class DataObject(var type: String, var value: String, var time: Long)

/*
 * Stands in for the data SDK's store (missing from its copy): one SQLite database holding the SDK's settings,
 * the data the collector gathers and the errors it logs, each row under the session it was kept in.
 */
package com.quatenia.tdsdk

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.UUID

class AppDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "tdsdk.db", null, 1) {

    companion object {
        private const val SESSION = "session"
        private var instance: AppDatabase? = null

        @Synchronized
        fun getInstance(context: Context): AppDatabase {
            if (instance == null) {
                instance = AppDatabase(context.applicationContext)
            }
            return instance!!
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE setting (name TEXT PRIMARY KEY, value TEXT)")
        db.execSQL("CREATE TABLE data_object (session TEXT, type TEXT, value TEXT, time INTEGER, sent INTEGER DEFAULT 0)")
        db.execSQL("CREATE TABLE error (session TEXT, message TEXT, time INTEGER, sent INTEGER DEFAULT 0)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun getSetting(name: String): String? {
        readableDatabase.rawQuery("SELECT value FROM setting WHERE name = ?", arrayOf(name)).use {
            return if (it.moveToFirst()) it.getString(0) else null
        }
    }

    fun putSetting(name: String, value: String) {
        val row = ContentValues()
        row.put("name", name)
        row.put("value", value)
        writableDatabase.insertWithOnConflict("setting", null, row, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The session the collected data and errors go into until it is sent. */
    @Synchronized
    fun currentSession(): String {
        var session = getSetting(SESSION)
        if (session == null) {
            session = UUID.randomUUID().toString()
            putSetting(SESSION, session)
        }
        return session
    }

    fun addDataObject(session: String, data: DataObject) {
        val row = ContentValues()
        row.put("session", session)
        row.put("type", data.type)
        row.put("value", data.value)
        row.put("time", data.time)
        writableDatabase.insert("data_object", null, row)
    }

    fun getDataObjects(session: String): List<DataObject> {
        val list = ArrayList<DataObject>()
        readableDatabase.rawQuery("SELECT type, value, time FROM data_object WHERE session = ? AND sent = 0", arrayOf(session)).use {
            while (it.moveToNext()) {
                list.add(DataObject(it.getString(0), it.getString(1), it.getLong(2)))
            }
        }
        return list
    }

    fun logError(e: Throwable) {
        val row = ContentValues()
        row.put("session", currentSession())
        row.put("message", e.toString())
        row.put("time", System.currentTimeMillis())
        writableDatabase.insert("error", null, row)
    }

    fun getErrors(session: String): List<String> {
        val list = ArrayList<String>()
        readableDatabase.rawQuery("SELECT message FROM error WHERE session = ? AND sent = 0", arrayOf(session)).use {
            while (it.moveToNext()) {
                list.add(it.getString(0))
            }
        }
        return list
    }

    /** Marks the session's data and errors sent and closes the session: what comes next goes into a new one. */
    @Synchronized
    fun markSent(session: String) {
        val sent = ContentValues()
        sent.put("sent", 1)
        writableDatabase.update("data_object", sent, "session = ?", arrayOf(session))
        writableDatabase.update("error", sent, "session = ?", arrayOf(session))
        writableDatabase.delete("setting", "name = ? AND value = ?", arrayOf(SESSION, session))
    }

    /** Drops the data and errors that were sent. */
    fun deleteSent() {
        writableDatabase.delete("data_object", "sent = 1", null)
        writableDatabase.delete("error", "sent = 1", null)
    }
}

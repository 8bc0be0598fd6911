/*
 * Keeps local room records in memory, newest first, publishes a copy to liveRecords after each
 * change and saves them as JSON in GameSettings. refreshRecords loads the saved list on first use
 * when memory is empty. handleRecordJson and removeByStoreJson make their change inside its
 * callback, so the change applies to the loaded list. Saves are posted through MainHandler instead
 * of written at once.
 */
package app.gameentry

import game.room.*
import androidx.lifecycle.MutableLiveData
import app.json.JsonUtils
import app.settings.GameSettings
import threading.MainHandler
import game.room.GameLocalRoomData
import org.json.JSONArray
import org.json.JSONObject
import util.json.toList

/**
 * 维护本地房间记录：从设置中读取/写入（最多保存 10 条），并通过 LiveData 发布。
 */
object LocalRecordStore {
    /**
     * Observers get a snapshot made with toList, so later changes to records do not affect a value
     * they already hold.
     */
    val liveRecords = MutableLiveData<List<GameLocalRoomData>>()
    var records = mutableListOf<GameLocalRoomData>()
    /**
     * Holds the last parsed record, or null when parsing returned null.
     */
    var lastRecord: GameLocalRoomData? = null

    fun addRecord(data: GameLocalRoomData) {
        insertRecordFirst(data)
    }

    /**
     * Matches are collected first and removed afterwards, so the list is not changed while it is
     * being iterated.
     */
    fun removeByStoreId(storeId: Long) {
        val toRemove = linkedSetOf<GameLocalRoomData>()
        records.forEach {
            if (it.storeIdValue == storeId) {
                toRemove.add(it)
            }
        }
        records.removeAll(toRemove)
        liveRecords.postValue(records.toList())
        scheduleSave()
    }

    fun saveRecords() {
        // Only the first 10 records are saved; with 12 in memory, the last 2 are lost on the next
        // load.
        val json = JsonUtils.toJsonString(records.take(10))
        GameSettings.putCustomValue("LUDO_LOCAL_RECORDS", json)
    }

    fun refreshRecords(callback: Runnable? = null) {
        // An empty list is taken to mean not loaded yet, so the callback runs later after a posted
        // load; otherwise it runs at once on the calling thread.
        if (records.isEmpty()) {
            MainHandler.post { loadRecords(callback) }
        } else {
            liveRecords.postValue(records.toList())
            callback?.run()
        }
    }

    fun loadRecords(callback: Runnable?) {
        val list = mutableListOf<GameLocalRoomData>()
        val raw = GameSettings.getCustomValue("LUDO_LOCAL_RECORDS")
        // A missing or empty value, an array that fails to parse, or any element that fails to
        // parse is skipped, which can leave the list empty.
        if (raw != null && raw.isNotEmpty()) {
            val array = JsonUtils.fromJson2(raw, JSONArray::class.java)
            if (array != null) {
                array.toList()?.forEach {
                    val item = JsonUtils.fromJson2(it.toString(), GameLocalRoomData::class.java)
                    if (item != null) {
                        list.add(item)
                    }
                }
            }
        }
        // Loaded records are added after any already in memory.
        records.addAll(list)
        liveRecords.postValue(records.toList())
        callback?.let { MainHandler.postCallback(it) }
    }

    fun scheduleSave() {
        MainHandler.post { saveRecords() }
    }

    /**
     * The incoming object and every record with the same storeIdValue are removed before it is put
     * at index 0. Example: [A(1), B(2)] plus C(1) becomes [C, B].
     */
    fun insertRecordFirst(data: GameLocalRoomData) {
        val toRemove = linkedSetOf<GameLocalRoomData>()
        toRemove.add(data)
        records.forEach {
            if (it.storeIdValue == data.storeIdValue) {
                toRemove.add(it)
            }
        }
        records.removeAll(toRemove)
        records.add(0, data)
        liveRecords.postValue(records.toList())
        scheduleSave()
    }

    /**
     * lastRecord is replaced even when parsing gives null, and any exception is ignored; the add
     * may run later, inside the refresh callback.
     */
    fun handleRecordJson(data: JSONObject) {
        try {
            val item = JsonUtils.fromJson2(data.toString(), GameLocalRoomData::class.java)
            lastRecord = item
            if (item != null) {
                refreshRecords {
                    addRecord(item)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Same matching as insertRecordFirst, but without inserting anything.
     */
    fun removeRecord(data: GameLocalRoomData) {
        val set = linkedSetOf<GameLocalRoomData>()
        set.add(data)
        records.forEach {
            if (it.storeIdValue == data.storeIdValue) {
                set.add(it)
            }
        }
        records.removeAll(set)
        liveRecords.postValue(records.toList())
        scheduleSave()
    }

    fun removeByStoreJson(data: JSONObject) {
        // A missing store_id becomes 0, which then removes the records whose storeIdValue is 0.
        val storeId = data.optLong("store_id", 0L)
        refreshRecords {
            removeByStoreId(storeId)
        }
    }
}

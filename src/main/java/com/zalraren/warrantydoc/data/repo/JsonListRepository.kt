/*
 * Shared base of the device and repair repositories: an in-memory list mirrored as one JSON
 * string under an MMKVStore key, with callbacks run after each change, in the way
 * ClaimPackRepository keeps claim packs.
 */
package com.zalraren.warrantydoc.data.repo

import android.content.Context
import com.google.gson.Gson
import com.zalraren.warrantydoc.util.MMKVStore
import java.lang.reflect.Type

abstract class JsonListRepository<T>(
    private val key: String,
    private val listType: Type,
    private val idOf: (T) -> String
) {
    private val gson = Gson()
    private val list = mutableListOf<T>()
    private var initialized = false
    private val listeners = mutableListOf<() -> Unit>()

    fun init(context: Context) {
        // Only the first call loads; later calls return at once.
        if (initialized) return
        initialized = true
        val json = MMKVStore.getString(key, "")
        if (json.isBlank()) return
        try {
            val loaded: List<T> = gson.fromJson(json, listType)
            list.clear()
            list.addAll(loaded)
        } catch (_: Exception) {
            list.clear()
        }
    }

    fun getAll(): List<T> = list.toList()

    fun findById(id: String): T? = list.find { idOf(it) == id }

    fun add(item: T) {
        // Newest first, as in ClaimPackRepository.
        list.add(0, item)
        saveAndNotify()
    }

    fun update(item: T) {
        val idx = list.indexOfFirst { idOf(it) == idOf(item) }
        if (idx >= 0) {
            list[idx] = item
            saveAndNotify()
        }
    }

    fun delete(id: String) {
        if (list.removeAll { idOf(it) == id }) saveAndNotify()
    }

    fun observe(callback: () -> Unit) {
        if (callback !in listeners) listeners.add(callback)
    }

    fun unobserve(callback: () -> Unit) {
        listeners.remove(callback)
    }

    private fun saveAndNotify() {
        MMKVStore.putString(key, gson.toJson(list))
        listeners.toList().forEach { it() }
    }
}

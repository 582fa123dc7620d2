/*
 * Keeps the room and category tags the device form offers, seeded on first start from the
 * default_rooms and default_categories string arrays and stored as JSON under MMKV keys.
 */
package com.zalraren.warrantydoc.data.repo

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalraren.warrantydoc.R
import com.zalraren.warrantydoc.util.MMKVStore

object TagRepository {
    private const val KEY_ROOMS = "tag_rooms_v1"
    private const val KEY_CATEGORIES = "tag_categories_v1"

    private val gson = Gson()
    private val rooms = mutableListOf<String>()
    private val categories = mutableListOf<String>()
    private var initialized = false
    private val listeners = mutableListOf<() -> Unit>()

    fun init(context: Context) {
        if (initialized) return
        initialized = true
        load(KEY_ROOMS, rooms, context.resources.getStringArray(R.array.default_rooms))
        load(KEY_CATEGORIES, categories, context.resources.getStringArray(R.array.default_categories))
    }

    fun getRooms(): List<String> = rooms.toList()

    fun getCategories(): List<String> = categories.toList()

    /** Returns false when the trimmed name is blank or already listed. */
    fun addRoom(name: String): Boolean = addTo(KEY_ROOMS, rooms, name)

    fun addCategory(name: String): Boolean = addTo(KEY_CATEGORIES, categories, name)

    fun observe(callback: () -> Unit) {
        if (callback !in listeners) listeners.add(callback)
    }

    fun unobserve(callback: () -> Unit) {
        listeners.remove(callback)
    }

    private fun load(key: String, target: MutableList<String>, defaults: Array<String>) {
        val json = MMKVStore.getString(key, "")
        val stored: List<String>? = try {
            if (json.isBlank()) null else gson.fromJson(json, object : TypeToken<List<String>>() {}.type)
        } catch (_: Exception) {
            null
        }
        target.clear()
        target.addAll(stored ?: defaults.toList())
    }

    private fun addTo(key: String, target: MutableList<String>, name: String): Boolean {
        val tag = name.trim()
        if (tag.isBlank() || tag in target) return false
        target.add(tag)
        MMKVStore.putString(key, gson.toJson(target))
        listeners.toList().forEach { it() }
        return true
    }
}

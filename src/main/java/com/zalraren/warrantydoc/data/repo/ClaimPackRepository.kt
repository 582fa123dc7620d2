/*
 * Keeps claim packs in an in-memory list mirrored as one JSON string in a swappable storage
 * backend, and runs registered callbacks after each change. Call init or initForTest first so load
 * fills the list. Every mutation then rewrites the whole list through save and calls
 * notifyListeners.
 */
package com.zalraren.warrantydoc.data.repo

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalraren.warrantydoc.data.model.ClaimPack

/**
 * 极简的 ClaimPack 仓库：JSON 存单 key，回调机制，无 LiveData。
 */
object ClaimPackRepository {

    private val gson = Gson()
    private val list = mutableListOf<ClaimPack>()
    private var initialized = false
    /**
     * Defaults to the MMKV backend; initForTest replaces it.
     */
    private var storage: ClaimPackStorage = MmkvClaimPackStorage
    private val listeners = mutableListOf<() -> Unit>()

    fun init(context: Context) {
        // Only the first call loads; later calls return at once.
        if (initialized) return
        initialized = true
        storage = MmkvClaimPackStorage
        load()
    }

    fun initForTest(testStorage: ClaimPackStorage) {
        storage = testStorage
        initialized = true
        list.clear()
        load()
    }

    fun getAll(): List<ClaimPack> = list.toList()

    fun findById(id: String): ClaimPack? = list.find { it.id == id }

    fun findByDeviceId(deviceId: String): List<ClaimPack> =
        list.filter { it.deviceId == deviceId }

    fun add(pack: ClaimPack) {
        // Inserting at index 0 makes getAll return the newest pack first.
        list.add(0, pack)
        save()
        notifyListeners()
    }

    fun update(pack: ClaimPack) {
        val idx = list.indexOfFirst { it.id == pack.id }
        // An unknown id changes nothing: no save and no callbacks.
        if (idx >= 0) {
            list[idx] = pack
            save()
            notifyListeners()
        }
    }

    fun delete(id: String) {
        if (list.removeAll { it.id == id }) {
            save()
            notifyListeners()
        }
    }

    fun clearAll() {
        list.clear()
        save()
        notifyListeners()
    }

    fun observe(callback: () -> Unit) {
        if (callback !in listeners) listeners.add(callback)
    }

    fun unobserve(callback: () -> Unit) {
        listeners.remove(callback)
    }

    private fun load() {
        val json = storage.readJson()
        // Blank storage leaves the list as it is.
        if (json.isBlank()) return
        try {
            val type = object : TypeToken<List<ClaimPack>>() {}.type
            val loaded: List<ClaimPack> = gson.fromJson(json, type)
            list.clear()
            list.addAll(loaded)
        } catch (_: Exception) {
            // Unparseable JSON empties the list, so the next save writes an empty array over the
            // stored text.
            list.clear()
        }
    }

    private fun save() {
        try {
            val json = gson.toJson(list)
            storage.writeJson(json)
        } catch (_: Exception) {}
    }

    private fun notifyListeners() {
        // Iterating a copy lets a callback call observe or unobserve without breaking the loop.
        listeners.toList().forEach { it() }
    }
}

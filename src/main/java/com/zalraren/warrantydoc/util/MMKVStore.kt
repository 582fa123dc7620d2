/*
 * Reads and writes string values in MMKV's default store; App.onCreate initialises MMKV first.
 */
package com.zalraren.warrantydoc.util

import com.tencent.mmkv.MMKV

object MMKVStore {
    fun getString(key: String, default: String): String =
        MMKV.defaultMMKV().decodeString(key, default) ?: default

    fun putString(key: String, value: String) {
        MMKV.defaultMMKV().encode(key, value)
    }
}

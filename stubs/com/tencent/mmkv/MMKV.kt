/*
 * Stand-in for the MMKV key-value store, whose real library ships only Android native code that a
 * desktop JVM cannot load. It keeps only the members this app calls and stores the string values
 * in a properties file under the app's files dir, so they last across a restart.
 */
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File) {

    private val values = Properties().apply {
        if (file.exists()) file.inputStream().use { load(it) }
    }

    fun decodeString(key: String, defaultValue: String?): String? =
        synchronized(values) { values.getProperty(key, defaultValue) }

    fun encode(key: String, value: String): Boolean = synchronized(values) {
        values.setProperty(key, value)
        file.outputStream().use { values.store(it, null) }
        true
    }

    companion object {
        private var rootDir: File? = null
        private var defaultInstance: MMKV? = null

        @JvmStatic
        @Synchronized
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv").apply { mkdirs() }
            rootDir = dir
            defaultInstance = null
            return dir.absolutePath
        }

        @JvmStatic
        @Synchronized
        fun defaultMMKV(): MMKV {
            val dir = checkNotNull(rootDir) { "MMKV.initialize must be called first" }
            return defaultInstance ?: MMKV(File(dir, "mmkv.default")).also { defaultInstance = it }
        }
    }
}

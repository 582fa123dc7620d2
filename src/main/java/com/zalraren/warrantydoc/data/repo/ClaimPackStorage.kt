/*
 * Reads and writes the repository's whole JSON string, so tests can swap the backend.
 */
package com.zalraren.warrantydoc.data.repo

interface ClaimPackStorage {
    fun readJson(): String
    fun writeJson(json: String)
}

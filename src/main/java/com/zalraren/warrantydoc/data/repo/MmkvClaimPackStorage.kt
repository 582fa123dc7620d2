/*
 * Persists the claim-pack JSON under one MMKVStore key and reads an empty string when it is
 * absent, which load skips.
 */
package com.zalraren.warrantydoc.data.repo

import com.zalraren.warrantydoc.util.MMKVStore

/**
 * ClaimPack 的 MMKV 存储实现。
 */
internal object MmkvClaimPackStorage : ClaimPackStorage {
    private const val KEY = "claim_packs_v1"

    override fun readJson(): String = MMKVStore.getString(KEY, "")

    override fun writeJson(json: String) {
        MMKVStore.putString(KEY, json)
    }
}

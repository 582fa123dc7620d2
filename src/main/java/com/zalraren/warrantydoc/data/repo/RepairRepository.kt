/*
 * Keeps the repair work orders, stored as JSON under one MMKV key.
 */
package com.zalraren.warrantydoc.data.repo

import com.google.gson.reflect.TypeToken
import com.zalraren.warrantydoc.data.model.Repair

object RepairRepository : JsonListRepository<Repair>(
    "repairs_v1", object : TypeToken<List<Repair>>() {}.type, { it.id }
)

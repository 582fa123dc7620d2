/*
 * Keeps the household's devices, stored as JSON under one MMKV key.
 */
package com.zalraren.warrantydoc.data.repo

import com.google.gson.reflect.TypeToken
import com.zalraren.warrantydoc.data.model.Device

object DeviceRepository : JsonListRepository<Device>(
    "devices_v1", object : TypeToken<List<Device>>() {}.type, { it.id }
)

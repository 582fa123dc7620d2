/*
 * Row types for an accordion list: either a category header with counts and expanded state, or a
 * single device entry.
 */
package com.zalraren.warrantydoc.ui.main

import com.zalraren.warrantydoc.data.model.Device

sealed class AccordionRow {
    data class GroupHeader(
        val category: String,
        val totalCount: Int,
        val expiringCount: Int,
        val expanded: Boolean
    ) : AccordionRow()

    data class DeviceItem(
        val device: Device
    ) : AccordionRow()
}

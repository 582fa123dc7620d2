/*
 * Warranty periods, from 7-day return to self-paid, each with a Chinese label.
 */
package com.zalraren.warrantydoc.domain

enum class WarrantyRightsStage(val displayName: String) {
    RETURN_7D("7日退货期"),
    EXCHANGE_15D("15日换货期"),
    WHOLE_WARRANTY("整机免费三包期"),
    CORE_PART_ONLY("整机已过保·仅核心部件特保期"),
    OUT_OF_WARRANTY("已过保自费期")
}

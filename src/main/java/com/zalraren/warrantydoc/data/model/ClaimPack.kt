/*
 * Mutable record of one warranty claim: purchase and invoice details, checklist flags for required
 * documents, a four-step status workflow and a separate sync state. Each new instance gets a
 * random UUID id and its creation time unless they are passed in. nextStatus reads the order of
 * STATUSES to find the step after the current one.
 */
package com.zalraren.warrantydoc.data.model

import java.util.UUID

/**
 * 索赔包
 *
 * 里面记录发票信息、所需资料勾选状态、维权状态机等。
 */
data class ClaimPack(
    val id: String = UUID.randomUUID().toString(),
    var deviceId: String = "",
    var deviceName: String = "",
    var purchaseDate: String = "",
    var wholeWarrantyMonths: Int = 0,
    var corePartMonths: Int = 0,
    var purchaseChannel: String = "",
    var invoiceNo: String = "",
    // 所需资料勾选
    var checkedInvoice: Boolean = false,
    var checkedOrder: Boolean = false,
    var checkedWarrantyCard: Boolean = false,
    var checkedSerial: Boolean = false,
    var faultSummary: String = "",
    // 状态机：准备材料 -> 已联系售后 -> 检测理赔中 -> 已完结
    var status: String = STATUS_PREPARING,
    var completenessScore: Int = 0,
    var rightsStage: String = "",
    var adviceSummary: String = "",
    var generatedReportText: String = "",
    var syncState: String = SYNC_PENDING,
    var syncReceiptId: String = "",
    var syncedAt: Long = 0L,
    val createdAt: Long = System.currentTimeMillis()
) {
    fun nextStatus(): String? {
        val currentIndex = STATUSES.indexOf(status)
        // For example, STATUS_CONTACTED sits at index 1 and yields STATUS_INSPECTING.
        // STATUS_CLOSED at index 3 falls outside 0 until 3, and an unknown status gives -1, so
        // both return null.
        return if (currentIndex in 0 until STATUSES.size - 1) STATUSES[currentIndex + 1] else null
    }

    companion object {
        const val STATUS_PREPARING = "准备材料"
        const val STATUS_CONTACTED = "已联系售后"
        const val STATUS_INSPECTING = "检测理赔中"
        const val STATUS_CLOSED = "已完结"

        val STATUSES = listOf(STATUS_PREPARING, STATUS_CONTACTED, STATUS_INSPECTING, STATUS_CLOSED)

        const val SYNC_PENDING = "PENDING"
        const val SYNC_SYNCING = "SYNCING"
        const val SYNC_SYNCED = "SYNCED"
        const val SYNC_FAILED = "FAILED"
    }
}

/*
 * One repair work order of a device: date as yyyy-MM-dd, cost, fault, result, service provider
 * and a status from STATUSES. Each new instance gets a random UUID id unless one is passed in.
 */
package com.zalraren.warrantydoc.data.model

import java.util.UUID

data class Repair(
    val id: String = UUID.randomUUID().toString(),
    var deviceId: String = "",
    var repairDate: String = "",
    var cost: Double = 0.0,
    var faultDesc: String = "",
    var result: String = "",
    var serviceProvider: String = "",
    var status: String = STATUS_DONE,
    val createdAt: Long = System.currentTimeMillis()
) {
    /** A blank status shows as 已完成, the status a new work order starts with. */
    fun statusDisplay(): String = status.ifBlank { STATUS_DONE }

    companion object {
        const val STATUS_PENDING = "待处理"
        const val STATUS_REPAIRING = "维修中"
        const val STATUS_DONE = "已完成"
        const val STATUS_CANCELLED = "已取消"

        val STATUSES = listOf(STATUS_PENDING, STATUS_REPAIRING, STATUS_DONE, STATUS_CANCELLED)
    }
}

/*
 * Holds one device record and works out its warranty deadlines and status from a "yyyy-MM-dd"
 * purchase date string plus month counts. addMonthsToDate turns the purchase date into an end-date
 * string, daysBetweenTodayAnd turns that into remaining days, and warrantyStatus sorts those days
 * into buckets. A blank or unparseable date becomes an empty string, then null, and finally
 * UNKNOWN. The class also scores how complete the purchase vouchers are and formats the price.
 */
package com.zalraren.warrantydoc.data.model

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

data class Device(
    val id: String = UUID.randomUUID().toString(),
    var name: String = "",
    var brand: String = "",
    var model: String = "",
    var serial: String = "",
    var purchaseDate: String = "",
    var warrantyMonths: Int = 0,
    var room: String = "",
    var category: String = "",
    var price: Double = -1.0, // 价格：为 -1 代表未填写/未知
    var note: String = "",
    var moodNote: String = "",
    var lastCareDate: String = "",   // 上次保养日期
    val createdAt: Long = System.currentTimeMillis(),

    var corePartWarrantyMonths: Int = 0,
    var purchaseChannel: String = "",    // 购买渠道
    var invoiceNo: String = "",
    var hasInvoice: Boolean = false,
    var hasWarrantyCard: Boolean = false,
    var hasOrderRecord: Boolean = false
) {
    /** 整机保修到期日 */
    fun warrantyEndDate(): String = addMonthsToDate(purchaseDate, warrantyMonths)

    /** 核心部件保修到期日 */
    fun corePartEndDate(): String = addMonthsToDate(purchaseDate, corePartWarrantyMonths)

    /** 距离整机保修到期的剩余天数 */
    fun daysUntilExpiry(): Long? = daysBetweenTodayAnd(warrantyEndDate())

    /** 距离核心部件保修到期的剩余天数 */
    fun daysUntilCorePartExpiry(): Long? = daysBetweenTodayAnd(corePartEndDate())

    /** 核心保修状态快速检测 */
    fun warrantyStatus(): WarrantyStatus {
        // Null comes back when the purchase date is blank, the month count is zero or less, or any
        // date fails to parse.
        val days = daysUntilExpiry() ?: return WarrantyStatus.UNKNOWN
        return when {
            // The expiry day itself (0 days left) already counts as EXPIRED; 1 to 90 days counts
            // as EXPIRING_SOON.
            days <= 0 -> WarrantyStatus.EXPIRED
            days <= 90 -> WarrantyStatus.EXPIRING_SOON
            else -> WarrantyStatus.ACTIVE
        }
    }

    /** 凭证完整度评分 (0-100) */
    fun voucherCompletenessScore(): Int {
        // Each of the four proofs adds 25, so an invoice plus a serial gives 50.
        var score = 0
        if (hasInvoice) score += 25
        if (hasOrderRecord) score += 25
        if (hasWarrantyCard) score += 25
        if (serial.isNotBlank()) score += 25
        return score
    }

    /** 凭证是否完整 */
    val isVoucherComplete: Boolean get() = voucherCompletenessScore() == 100

    /** 是否处于到期/临期状态 */
    val isExpiringSoonOrExpired: Boolean
        get() {
            val status = warrantyStatus()
            return status == WarrantyStatus.EXPIRING_SOON || status == WarrantyStatus.EXPIRED
        }

    /**
     * A negative price shows as empty; otherwise it has two decimals in the device locale.
     */
    fun priceText(): String = if (price < 0) "" else String.format(Locale.getDefault(), "%.2f", price)
    /** 价格显示标签：无价格显示 ¥--，有价格显示 ¥数值 */
    fun priceTagText(): String = if (price < 0) "¥--" else String.format(Locale.getDefault(), "¥%.0f", price)

    companion object {
        private const val MS_PER_DAY = 86400000L
        private fun addMonthsToDate(dateStr: String, months: Int): String {
            // An empty result here makes the matching days method return null.
            if (dateStr.isBlank() || months <= 0) return ""
            return try {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                    // Non-lenient parsing rejects dates such as 2023-02-30 instead of rolling them
                    // over.
                    isLenient = false
                }
                val date = sdf.parse(dateStr.trim()) ?: return ""
                val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                    time = date
                    // If the target month is shorter, the day is clamped, so 2023-01-31 plus 1
                    // month gives 2023-02-28.
                    add(Calendar.MONTH, months)
                }
                sdf.format(cal.time)
            } catch (_: Exception) {
                ""
            }
        }
        private fun daysBetweenTodayAnd(targetDateStr: String): Long? {
            if (targetDateStr.isBlank()) return null
            return try {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                    isLenient = false
                }
                // 今天的本地日期按 UTC 零点解析，与目标日期保持一致
                val today = sdf.parse(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time))?.time ?: return null
                // Both dates parse to UTC midnight, so the difference divides into whole days:
                // today 2024-05-01 and target 2024-05-31 give 30.
                val target = sdf.parse(targetDateStr.trim())?.time ?: return null
                (target - today) / MS_PER_DAY
            } catch (_: Exception) {
                // Parse failures yield null, which warrantyStatus reports as UNKNOWN.
                null
            }
        }
    }
}

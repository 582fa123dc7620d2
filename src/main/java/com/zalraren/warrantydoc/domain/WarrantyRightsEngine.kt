/*
 * Turns a device's four ticked proofs of purchase and its purchase and check dates into a warranty
 * stage, a completeness score, advice text and a ready-to-send repair report. evaluate is the only
 * public entry point. It parses both dates as UTC midnights and adds the warranty months to get
 * end dates. It passes those to resolveStage, then formats the end dates as strings that feed
 * buildAdvice and buildReportText. The object holds no state, and every formatter is created per
 * call.
 */
package com.zalraren.warrantydoc.domain

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * 三包权益评估引擎。
 * 根据凭证勾选情况与购机/核验日期推算三包阶段，并生成维权建议与报修文案。
 */
object WarrantyRightsEngine {

    /**
     * Both calendars sit at UTC midnight, so their difference is a whole multiple of this value
     * with no daylight-saving drift.
     */
    private const val MS_PER_DAY = 86_400_000L

    fun evaluate(input: WarrantyRightsInput): WarrantyRightsEvaluation {
        val missingItems = mutableListOf<String>()
        var completed = 0

        if (input.checkedInvoice) completed++ else missingItems.add("购机发票")
        if (input.checkedOrder) completed++ else missingItems.add("订单支付凭证")
        if (input.checkedWarrantyCard) completed++ else missingItems.add("三包保修卡")
        if (input.checkedSerial) completed++ else missingItems.add("机身序列号(SN)")

        // Each ticked item is worth 25, so the score is always 0, 25, 50, 75 or 100; three ticks
        // give 75.
        val completenessScore = completed * 25
        val missingHint = if (missingItems.isEmpty()) {
            "四项三包凭证齐全，可直接向品牌官方售后发起核验。"
        } else {
            "待补齐材料：${missingItems.joinToString("、")}"
        }

        val purchase = parseUtcDate(input.purchaseDate)
        // A blank or unparseable check date falls back to today, so the stage is never computed
        // without a reference.
        val reference = parseUtcDate(input.referenceDate) ?: todayUtcCalendar()

        // Zero or negative months, or an invalid purchase date, leave no end date, and the
        // whole-warranty stage then cannot be reached.
        val wholeEnd = if (purchase != null && input.wholeWarrantyMonths > 0) {
            addMonths(purchase, input.wholeWarrantyMonths)
        } else {
            null
        }

        val corePartEnd = if (purchase != null && input.corePartMonths > 0) {
            // The core-part period is never shorter than the whole-device period: with 12 whole
            // and 6 core months, the core end is still at 12 months.
            val coreMonths = maxOf(input.corePartMonths, input.wholeWarrantyMonths)
            addMonths(purchase, coreMonths)
        } else {
            null
        }

        val stage = resolveStage(
            purchaseCal = purchase,
            refCal = reference,
            wholeWarrantyMonths = input.wholeWarrantyMonths,
            wholeEndCal = wholeEnd,
            corePartMonths = input.corePartMonths,
            coreEndCal = corePartEnd,
        )

        // A missing end date becomes an empty string, which buildAdvice and buildReportText
        // replace with placeholders via ifBlank.
        val wholeEndDate = wholeEnd?.let { formatUtcDate(it) }.orEmpty()
        val corePartEndDate = corePartEnd?.let { formatUtcDate(it) }.orEmpty()

        val adviceSummary = buildAdvice(
            stage = stage,
            wholeEndDate = wholeEndDate,
            corePartEndDate = corePartEndDate,
            missingHint = missingHint,
            hasValidDate = purchase != null,
        )

        val reportText = buildReportText(
            input = input,
            stage = stage,
            wholeEndDate = wholeEndDate,
            corePartEndDate = corePartEndDate,
            completenessScore = completenessScore,
            missingItems = missingItems,
        )

        return WarrantyRightsEvaluation(
            stage = stage,
            stageLabel = stage.displayName,
            completenessScore = completenessScore,
            missingItems = missingItems,
            missingHint = missingHint,
            adviceSummary = adviceSummary,
            wholeEndDate = wholeEndDate,
            corePartEndDate = corePartEndDate,
            generatedReportText = reportText,
        )
    }

    private fun resolveStage(
        purchaseCal: Calendar?,
        refCal: Calendar,
        wholeWarrantyMonths: Int,
        wholeEndCal: Calendar?,
        corePartMonths: Int,
        coreEndCal: Calendar?,
    ): WarrantyRightsStage {
        // Without a usable purchase date no period can be measured, so the result is treated as
        // out of warranty.
        if (purchaseCal == null) return WarrantyRightsStage.OUT_OF_WARRANTY

        // Integer division truncates to whole elapsed days.
        val daysSincePurchase = (refCal.timeInMillis - purchaseCal.timeInMillis) / MS_PER_DAY

        // A check date before the purchase date is treated as the most favourable stage rather
        // than rejected.
        if (daysSincePurchase < 0) return WarrantyRightsStage.RETURN_7D

        // The limits are inclusive: day 7 gives RETURN_7D, day 8 gives EXCHANGE_15D, and day 16
        // moves on to the month-based checks.
        if (daysSincePurchase <= 7) return WarrantyRightsStage.RETURN_7D
        if (daysSincePurchase <= 15) return WarrantyRightsStage.EXCHANGE_15D

        // The end date itself still counts as covered, because the test is less than or equal.
        if (wholeWarrantyMonths > 0 && wholeEndCal != null &&
            refCal.timeInMillis <= wholeEndCal.timeInMillis
        ) {
            return WarrantyRightsStage.WHOLE_WARRANTY
        }

        // Reached only after the whole-device check failed, so this covers just the stretch after
        // the whole-device end.
        if (corePartMonths > 0 && coreEndCal != null &&
            refCal.timeInMillis <= coreEndCal.timeInMillis
        ) {
            return WarrantyRightsStage.CORE_PART_ONLY
        }

        return WarrantyRightsStage.OUT_OF_WARRANTY
    }

    private fun buildAdvice(
        stage: WarrantyRightsStage,
        wholeEndDate: String,
        corePartEndDate: String,
        missingHint: String,
        hasValidDate: Boolean,
    ): String {
        // This takes precedence over the stage text, since resolveStage returns OUT_OF_WARRANTY
        // for a missing purchase date anyway.
        if (!hasValidDate) {
            return "未识别有效购入日期，当前按自费评估；建议先补充购入日与保修月数。$missingHint"
        }

        val core = when (stage) {
            WarrantyRightsStage.RETURN_7D ->
                "处于购机7日内，若出现性能故障可凭凭证依法申请退货、换货或免费维修。"
            WarrantyRightsStage.EXCHANGE_15D ->
                "处于购机8~15日换货窗口期，性能故障可优先申请免费更换同型号新机或维修。"
            WarrantyRightsStage.WHOLE_WARRANTY ->
                "处于整机免费三包期（至 ${wholeEndDate.ifBlank { "约定截止日" }}），整机性能故障应由品牌售后免费包修。"
            WarrantyRightsStage.CORE_PART_ONLY ->
                "整机保修已于 ${wholeEndDate.ifBlank { "此前" }} 届满，当前仅核心部件处于特保期（至 ${corePartEndDate.ifBlank { "约定截止日" }}），报修前请确认故障是否涉及核心部件以免产生上门费。"
            WarrantyRightsStage.OUT_OF_WARRANTY ->
                "整机及核心部件保修已过期，建议报修前先向品牌客服核对官方统一报价与备件质保。"
        }

        // The missing-document hint is always appended, including the all-present message.
        return "$core $missingHint"
    }

    private fun buildReportText(
        input: WarrantyRightsInput,
        stage: WarrantyRightsStage,
        wholeEndDate: String,
        corePartEndDate: String,
        completenessScore: Int,
        missingItems: List<String>,
    ): String {
        // Same labels and order as the missing list built in evaluate, so owned and missing items
        // together always make up all four.
        val ownedItems = buildList {
            if (input.checkedInvoice) add("购机发票")
            if (input.checkedOrder) add("订单支付凭证")
            if (input.checkedWarrantyCard) add("三包保修卡")
            if (input.checkedSerial) add("机身序列号(SN)")
        }

        val appeal = when (stage) {
            WarrantyRightsStage.RETURN_7D -> "申请按三包7日退货规定办理退换或检测"
            WarrantyRightsStage.EXCHANGE_15D -> "申请按三包15日换货规定检测并更换同型号新机"
            WarrantyRightsStage.WHOLE_WARRANTY -> "申请整机三包期内免费上门检测与包修"
            WarrantyRightsStage.CORE_PART_ONLY -> "申请核心部件特保期内免费检测与部件更换"
            WarrantyRightsStage.OUT_OF_WARRANTY -> "申请官方售后检测并确认维修报价"
        }

        return buildString {
            appendLine("【长守购机保修簿 · 标准报修与三包核验单】")
            appendLine("电器名称：${input.deviceName.ifBlank { "未填写" }}")
            appendLine("购机日期：${input.purchaseDate.ifBlank { "未填写" }}")
            appendLine("购机渠道：${input.purchaseChannel.ifBlank { "未填写" }}")
            appendLine("发票/订单号：${input.invoiceNo.ifBlank { "未填写" }}")
            appendLine(
                "整机保修期：${
                    if (input.wholeWarrantyMonths > 0) {
                        "${input.wholeWarrantyMonths} 个月（至 ${wholeEndDate.ifBlank { "—" }}）"
                    } else {
                        "未设置"
                    }
                }",
            )
            if (input.corePartMonths > 0) {
                appendLine("核心部件特保：${input.corePartMonths} 个月（至 ${corePartEndDate.ifBlank { "—" }}）")
            }
            // Prints the raw input, so it is blank when evaluate fell back to today.
            appendLine("核验日期：${input.referenceDate}")
            appendLine("三包权益阶段：${stage.displayName}")
            // Shows a placeholder entry instead of an empty list when nothing is ticked.
            appendLine("凭证完备度：${completenessScore}%（已备齐：${ownedItems.ifEmpty { listOf("无") }.joinToString("、")}）")
            if (missingItems.isNotEmpty()) {
                appendLine("待补齐项：${missingItems.joinToString("、")}")
            }
            appendLine("故障现象：${input.faultSummary.ifBlank { "待进一步补充故障表现" }}")
            append("维权诉求：$appeal，请安排售后核验与受理。")
        }
    }

    private fun parseUtcDate(raw: String): Calendar? {
        val trimmed = raw.trim()
        if (trimmed.isBlank()) return null
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
                // Strict parsing makes out-of-range fields such as month 13 throw, and the
                // exception is then caught.
                isLenient = false
            }
            val date = sdf.parse(trimmed) ?: return null
            // Sets the time fields to zero so every parsed date is a UTC midnight, matching the
            // whole-day arithmetic in resolveStage.
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                time = date
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        } catch (e: Exception) {
            // Any parse failure is reported as null, never as an exception to the caller.
            null
        }
    }

    private fun todayUtcCalendar(): Calendar {
        // Formats in the device's default time zone, so today means the local calendar date, which
        // is then re-read as a UTC midnight.
        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time)
        return parseUtcDate(todayStr) ?: Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    }

    private fun addMonths(base: Calendar, months: Int): Calendar {
        // Cloning keeps the purchase calendar unchanged, because it is reused for both end dates.
        val result = base.clone() as Calendar
        // Calendar clamps to the last valid day of the target month, so the 31st of a month plus
        // one month can land on the 28th, 29th or 30th.
        result.add(Calendar.MONTH, months)
        return result
    }

    private fun formatUtcDate(cal: Calendar): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            // Formatting in UTC matches parseUtcDate, so a computed end date is not shifted by a
            // day on devices in other time zones.
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(cal.time)
}

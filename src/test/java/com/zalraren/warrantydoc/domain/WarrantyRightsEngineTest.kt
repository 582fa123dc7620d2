/*
 * Tests WarrantyRightsEngine.evaluate through a helper that fills WarrantyRightsInput with a fixed
 * device name and fault. Each test varies only the reference date, the purchase date, the two
 * warranty lengths and up to four voucher flags. The cases cover the stage boundaries, the end
 * dates and advice text, and the score, missing list and report lines that follow from the flags.
 */
package com.zalraren.warrantydoc.domain

import com.zalraren.warrantydoc.domain.WarrantyRightsStage.CORE_PART_ONLY
import com.zalraren.warrantydoc.domain.WarrantyRightsStage.EXCHANGE_15D
import com.zalraren.warrantydoc.domain.WarrantyRightsStage.OUT_OF_WARRANTY
import com.zalraren.warrantydoc.domain.WarrantyRightsStage.RETURN_7D
import com.zalraren.warrantydoc.domain.WarrantyRightsStage.WHOLE_WARRANTY
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WarrantyRightsEngineTest {

    /**
     * Flags are positional: invoice, order, warranty card, serial. A missing position counts as
     * false, so passing no flags means nothing is checked. The defaults are a purchase on
     * 2024-01-31 with a 12-month whole warranty and a 36-month core warranty.
     */
    private fun evaluate(reference: String, purchase: String = "2024-01-31", whole: Int = 12, core: Int = 36, vararg checked: Boolean) =
        WarrantyRightsEngine.evaluate(
            WarrantyRightsInput(
                deviceName = "冰箱", purchaseDate = purchase, wholeWarrantyMonths = whole, corePartMonths = core,
                checkedInvoice = checked.getOrElse(0) { false }, checkedOrder = checked.getOrElse(1) { false },
                checkedWarrantyCard = checked.getOrElse(2) { false }, checkedSerial = checked.getOrElse(3) { false },
                faultSummary = "不制冷", referenceDate = reference,
            )
        )

    @Test
    fun stagesFollowTheDaysAndMonthsSincePurchase() {
        // For a purchase on 2024-01-31: a reference date before purchase still gives RETURN_7D, as
        // do dates through 02-07 (day 7). EXCHANGE_15D runs from 02-08 to 02-15 (day 15), whole
        // warranty until 2025-01-31, core only until 2027-01-31, and out of warranty from
        // 2027-02-01.
        mapOf(
            "2024-01-30" to RETURN_7D, "2024-02-07" to RETURN_7D, "2024-02-08" to EXCHANGE_15D,
            "2024-02-15" to EXCHANGE_15D, "2024-02-16" to WHOLE_WARRANTY, "2025-01-31" to WHOLE_WARRANTY,
            "2025-02-01" to CORE_PART_ONLY, "2027-01-31" to CORE_PART_ONLY, "2027-02-01" to OUT_OF_WARRANTY,
        ).forEach { (reference, stage) -> assertEquals(reference, stage, evaluate(reference).stage) }
        // a core period shorter than the whole one still runs to the whole end
        assertEquals(OUT_OF_WARRANTY, evaluate("2025-02-01", core = 6).stage)
        // a blank reference date means today
        assertEquals(OUT_OF_WARRANTY, evaluate("", core = 0).stage)
    }

    @Test
    fun endDatesAndAdviceNameTheStage() {
        // 2025-03-01 lies after the whole end (2025-01-31) and before the 36-month core end
        // (2027-01-31), so the stage is CORE_PART_ONLY and the advice opens by naming both dates.
        val e = evaluate("2025-03-01")
        assertEquals("2025-01-31", e.wholeEndDate)
        assertEquals("2027-01-31", e.corePartEndDate)
        assertEquals(CORE_PART_ONLY.displayName, e.stageLabel)
        assertTrue(e.adviceSummary.startsWith("整机保修已于 2025-01-31 届满，当前仅核心部件处于特保期（至 2027-01-31）"))

        // A blank purchase date and an impossible one (30 February) are treated alike: the stage
        // is out of warranty, the whole end date is empty, and the advice opens with the
        // unrecognised-date message.
        listOf("", "2024-02-30").forEach { purchase ->
            val noDate = evaluate("2025-03-01", purchase = purchase)
            assertEquals(OUT_OF_WARRANTY, noDate.stage)
            assertEquals("", noDate.wholeEndDate)
            assertTrue(noDate.adviceSummary.startsWith("未识别有效购入日期"))
        }
    }

    @Test
    fun vouchersGiveTheScoreTheMissingListAndTheReport() {
        // Invoice and serial are checked, so 2 of 4 gives 50%. The missing items come in the
        // engine's order, order then card. The hint joins them with 、 after a prefix, and the
        // advice ends with the hint.
        val half = evaluate("2024-02-02", whole = 12, core = 0, checked = booleanArrayOf(true, false, false, true))
        assertEquals(50, half.completenessScore)
        assertEquals(listOf("订单支付凭证", "三包保修卡"), half.missingItems)
        assertEquals("待补齐材料：订单支付凭证、三包保修卡", half.missingHint)
        assertTrue(half.adviceSummary.endsWith(half.missingHint))
        // Report checks compare whole lines. With core = 0 no core-part line appears. The last
        // line asks for the 7-day return, because 2024-02-02 is two days after purchase.
        val report = half.generatedReportText.lines()
        assertTrue("整机保修期：12 个月（至 2025-01-31）" in report)
        assertTrue(report.none { it.startsWith("核心部件特保") })
        assertTrue("核验日期：2024-02-02" in report)
        assertTrue("凭证完备度：50%（已备齐：购机发票、机身序列号(SN)）" in report)
        assertTrue("待补齐项：订单支付凭证、三包保修卡" in report)
        assertEquals("维权诉求：申请按三包7日退货规定办理退换或检测，请安排售后核验与受理。", report.last())

        // With all four proofs the score is 100, the hint becomes the all-present sentence, and
        // the report drops its missing-items line. With none checked, the report shows 0% and 无.
        val full = evaluate("2024-02-02", checked = booleanArrayOf(true, true, true, true))
        assertEquals(100, full.completenessScore)
        assertEquals("四项三包凭证齐全，可直接向品牌官方售后发起核验。", full.missingHint)
        assertFalse(full.generatedReportText.contains("待补齐项"))
        assertTrue("凭证完备度：0%（已备齐：无）" in evaluate("2024-02-02").generatedReportText.lines())
    }
}

/*
 * Exercises the care tab. The tests compose a claim pack with a live preview, submit it, let the
 * mocked sync finish on the main looper, then copy, advance and delete the pack. They also check
 * that a claim is refused without a device, and keep a work log with totals, a year-by-year
 * comparison, reminders for warranties near their end, and edit and delete. Data is seeded into
 * the repositories before launch so the screen reads it on start.
 */
package com.zalraren.warrantydoc.ui

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.zalraren.warrantydoc.AppTest
import com.zalraren.warrantydoc.R
import com.zalraren.warrantydoc.data.model.Device
import com.zalraren.warrantydoc.data.model.Repair
import com.zalraren.warrantydoc.data.repo.ClaimPackRepository
import com.zalraren.warrantydoc.data.repo.DeviceRepository
import com.zalraren.warrantydoc.data.repo.RepairRepository
import com.zalraren.warrantydoc.ui.view.YearlyCostBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

class CareJobsTest : AppTest() {

    /**
     * Each call launches a new activity, so calling it again after finish() picks up data seeded
     * in between.
     */
    private fun openCare() {
        launch()
        clickTab(R.id.tab_care)
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun composesKeepsAndSubmitsAClaimPack() {
        // The fridge is added last, so under newest-first ordering it is picker item 0. The
        // preview below confirms this: a purchase 5 days ago falls in the 7-day return stage,
        // which the TV at 40 days does not.
        DeviceRepository.add(Device(name = "电视", brand = "Acme", purchaseDate = daysFromToday(-40), warrantyMonths = 12))
        val fridge = Device(name = "冰箱", room = "厨房", purchaseDate = daysFromToday(-5), warrantyMonths = 12, serial = "SN-7", hasInvoice = true)
        DeviceRepository.add(fridge)
        openCare()
        assertTrue(activity.findViewById<View>(R.id.card_claim_empty).isShown)

        click(activity.findViewById(R.id.btn_toggle_claim_form))
        click(activity.findViewById(R.id.tv_claim_device_picker))
        pickItem(0)
        // Serial and invoice are already present, so 2 of 4 proofs gives 50%.
        assertEquals("7日退货期", text(R.id.tv_claim_preview_stage))
        assertEquals("凭证 50%", text(R.id.tv_claim_preview_score))
        // Ticking the order proof raises the score to 75% and leaves only the warranty card named
        // at the end of the advice.
        click(activity.findViewById<CheckBox>(R.id.cb_claim_order))
        assertEquals("凭证 75%", text(R.id.tv_claim_preview_score))
        assertTrue(text(R.id.tv_claim_preview_advice).endsWith("待补齐材料：三包保修卡"))

        // The first submit, with an empty fault, is refused with a toast.
        click(activity.findViewById(R.id.btn_claim_submit))
        assertEquals(string(R.string.care_claim_toast_fault_required), toast())
        activity.findViewById<EditText>(R.id.et_claim_fault).setText("不制冷")
        click(activity.findViewById(R.id.btn_claim_submit))
        assertEquals(string(R.string.care_claim_toast_created), toast())
        assertFalse(activity.findViewById<View>(R.id.card_claim_form).isShown)
        // On submit, the ticked order box is written back to the device's hasOrderRecord.
        assertTrue(DeviceRepository.findById(fridge.id)!!.hasOrderRecord)
        // Right after submit, before any looper time passes, the banner shows the syncing text.
        assertEquals("已本地保存 · 正在模拟云端归档...", inItemShowing<TextView>("冰箱", R.id.tv_claim_sync_banner).text)

        // Advancing the main looper 500 ms lets the posted sync finish, so the test expects the
        // sync to complete within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val pack = ClaimPackRepository.getAll().single()
        assertEquals("SYNCED", pack.syncState)
        assertTrue(pack.syncReceiptId.matches(Regex("CLM-\\d{8}-\\d{4}")))
        assertEquals("已本地保存 · 模拟云端已同步 · ${pack.syncReceiptId}", inItemShowing<TextView>("冰箱", R.id.tv_claim_sync_banner).text)
        assertEquals("故障：不制冷", inItemShowing<TextView>("冰箱", R.id.tv_claim_fault).text)

        // Copy puts the pack's full report text on the clipboard, and that report includes the
        // fault line.
        click(inItemShowing("冰箱", R.id.btn_claim_copy))
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(pack.generatedReportText, clip.getItemAt(0).text)
        assertTrue(pack.generatedReportText.contains("故障现象：不制冷"))

        // One press of advance is expected to move the status to 已联系售后.
        click(inItemShowing("冰箱", R.id.btn_claim_advance))
        assertEquals("已联系售后", inItemShowing<TextView>("冰箱", R.id.tv_claim_status).text)

        // Delete needs confirmation. Afterwards the store is empty and the empty card returns.
        click(inItemShowing("冰箱", R.id.btn_claim_delete))
        confirmDialog()
        assertTrue(ClaimPackRepository.getAll().isEmpty())
        assertTrue(activity.findViewById<View>(R.id.card_claim_empty).isShown)
    }

    @Test
    fun claimNeedsADevice() {
        openCare()
        click(activity.findViewById(R.id.btn_toggle_claim_form))
        activity.findViewById<EditText>(R.id.et_claim_fault).setText("不开机")
        click(activity.findViewById(R.id.btn_claim_submit))
        assertEquals(string(R.string.care_claim_toast_device_required), toast())
        assertTrue(ClaimPackRepository.getAll().isEmpty())
    }

    @Test
    fun keepsTheWorkLogWithCostsAndReminders() {
        openCare()
        // With an empty ledger, adding a work entry is refused. finish() ends this activity so
        // that a second openCare builds a new one over the seeded data.
        click(activity.findViewById(R.id.rb_worklog))
        click(activity.findViewById(R.id.btn_add_worklog))
        assertEquals(string(R.string.care_form_toast_device_required), toast())
        activity.finish()

        val year = Calendar.getInstance().get(Calendar.YEAR)
        // 12 months that end in about ten days
        val endingPurchase = Calendar.getInstance().apply { add(Calendar.MONTH, -12); add(Calendar.DAY_OF_YEAR, 10) }
        val washer = Device(name = "洗衣机", warrantyMonths = 12,
            purchaseDate = "%tF".format(endingPurchase))
        DeviceRepository.add(washer)
        DeviceRepository.add(Device(name = "电视", purchaseDate = daysFromToday(-30), warrantyMonths = 12))
        // A repair dated in the previous year costs 100, which feeds the year comparison and the
        // total.
        RepairRepository.add(Repair(deviceId = washer.id, repairDate = "${year - 1}-05-03", cost = 100.0))
        openCare()
        click(activity.findViewById(R.id.rb_worklog))

        // The reminders list the washer, which ends in about ten days, but not the TV, bought 30
        // days ago with about eleven months left.
        val reminders = texts(activity.findViewById(R.id.section_care_reminders))
        assertTrue("洗衣机" in reminders)
        assertFalse("电视" in reminders)

        click(activity.findViewById(R.id.btn_add_worklog))
        var sheet = dialogRoot()
        click(sheet.findViewById(R.id.tv_work_sheet_device))
        // Item 0 is the TV, the device added last. The card check further down confirms this.
        pickItem(0)
        sheet.findViewById<EditText>(R.id.et_work_sheet_cost).setText("300")
        sheet.findViewById<EditText>(R.id.et_work_sheet_fault).setText("换屏")
        click(sheet.findViewById(R.id.btn_work_sheet_save))
        assertEquals(string(R.string.care_form_toast_saved), toast())
        // The total is 100 + 300 = 400. The summary splits it by year: 300 for the new entry this
        // year against 100 for the previous year.
        assertEquals("¥400", text(R.id.tv_total_cost))
        assertEquals("${year}年累计 ¥300 · ${year - 1}年累计 ¥100", text(R.id.tv_cost_compare_summary))
        val bars = activity.findViewById<YearlyCostBarView>(R.id.yearly_cost_bar_view)
        // The private field lastCosts is read by reflection, so renaming that field breaks this
        // check.
        val lastCosts = YearlyCostBarView::class.java.getDeclaredField("lastCosts").apply { isAccessible = true }
        assertEquals(listOf(0.0, 100.0, 0.0, 0.0), lastCosts.get(bars))
        assertEquals(string(R.string.care_work_card_device_fmt, "电视"), inItemShowing<TextView>("故障/项目：换屏", R.id.tv_work_device).text)

        // The edit sheet opens prefilled with 300. The cost becomes 500 and status item 1 is
        // picked, which is expected to be STATUS_REPAIRING.
        click(inItemShowing("故障/项目：换屏", R.id.btn_work_edit))
        sheet = dialogRoot()
        assertEquals("300", sheet.findViewById<EditText>(R.id.et_work_sheet_cost).text.toString())
        sheet.findViewById<EditText>(R.id.et_work_sheet_cost).setText("500")
        click(sheet.findViewById(R.id.tv_work_sheet_status))
        pickItem(1)
        click(sheet.findViewById(R.id.btn_work_sheet_save))
        // The total is now 100 + 500 = 600, and the count stays at 2, so the edit replaced the
        // entry instead of adding one.
        assertEquals("¥600", text(R.id.tv_total_cost))
        assertEquals(Repair.STATUS_REPAIRING, inItemShowing<TextView>("故障/项目：换屏", R.id.tv_work_status).text)
        assertEquals(2, RepairRepository.getAll().size)

        click(inItemShowing("故障/项目：换屏", R.id.btn_work_delete))
        confirmDialog()
        assertEquals(string(R.string.care_deleted_toast), toast())
        // After the delete, only the previous year's 100 remains.
        assertEquals("¥100", text(R.id.tv_total_cost))
        assertEquals(1, RepairRepository.getAll().size)
    }
}

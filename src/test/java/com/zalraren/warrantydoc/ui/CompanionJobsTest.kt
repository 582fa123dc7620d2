/*
 * Tests the companion tab's device list and its add and edit sheet. A helper builds devices, and
 * its complete flag sets all four proofs; shownDevices reads the names on the list's attached
 * rows. The tests cover grouping by category with collapsible headers, search together with the
 * voucher and expiry filters, the two-step add sheet and its checks, refusal to save without
 * categories, edit and delete, and the jump from a device to the care tab's claim composer.
 */
package com.zalraren.warrantydoc.ui

import android.app.DatePickerDialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalraren.warrantydoc.AppTest
import com.zalraren.warrantydoc.R
import com.zalraren.warrantydoc.data.model.Device
import com.zalraren.warrantydoc.data.repo.DeviceRepository
import com.zalraren.warrantydoc.util.MMKVStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CompanionJobsTest : AppTest() {

    /**
     * complete = true gives serial "SN-1" and all three flags, a full voucher set. Otherwise all
     * four proofs are missing.
     */
    private fun device(name: String, category: String, purchase: String, complete: Boolean = false, brand: String = "") =
        Device(
            name = name, brand = brand, category = category, room = "客厅", purchaseDate = purchase,
            warrantyMonths = 12, serial = if (complete) "SN-1" else "",
            hasInvoice = complete, hasOrderRecord = complete, hasWarrantyCard = complete,
        )

    private fun openCompanion() {
        launch()
        clickTab(R.id.tab_companion)
    }

    /**
     * Only the RecyclerView's attached children are read, so rows scrolled off screen are not
     * counted. A list that is not VISIBLE counts as empty. Rows without tv_companion_name, such as
     * group headers, are dropped by mapNotNull.
     */
    private fun shownDevices(): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rv_devices)
        if (list.visibility != View.VISIBLE) return emptyList()
        return (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.tv_companion_name)?.text?.toString()
        }
    }

    /**
     * idle() runs posted work, such as filtering, before the list is read.
     */
    private fun search(text: String) {
        activity.findViewById<EditText>(R.id.et_search).setText(text)
        idle()
    }

    @Test
    fun listsDevicesByCategoryWithSearchAndVoucherFilters() {
        // With a 12-month warranty, a microwave bought 340 days ago has about 25 days left, inside
        // 90, so it is the one expiring device. The other two were bought 30 days ago.
        DeviceRepository.add(device("电视", "大家电", daysFromToday(-30), complete = true, brand = "Acme"))
        DeviceRepository.add(device("微波炉", "厨房电器", daysFromToday(-340)))
        DeviceRepository.add(device("烤箱", "厨房电器", daysFromToday(-30)))
        openCompanion()

        assertEquals(string(R.string.companion_section_count_fmt, 3), activity.findViewById<TextView>(R.id.tv_device_count).text)
        assertEquals("2 台", inItemShowing<TextView>("厨房电器", R.id.tv_group_count).text)
        assertEquals("1 台临期", inItemShowing<TextView>("厨房电器", R.id.tv_group_expiring).text)
        // groups follow the category order of TagRepository
        assertEquals(listOf("电视", "烤箱", "微波炉"), shownDevices())

        // The header is the parent of the view showing the group title. The first click collapses
        // the group and hides its two rows; the second click restores them.
        val header = { viewWithText("厨房电器").parent as View }
        click(header())
        assertEquals(listOf("电视"), shownDevices())
        click(header())
        assertEquals(3, shownDevices().size)

        // Search ignores case: "acme" matches the brand "Acme".
        search("acme")
        assertEquals(listOf("电视"), shownDevices())
        search("")

        clickText(string(R.string.companion_filter_complete))
        assertEquals(listOf("电视"), shownDevices())
        clickText(string(R.string.companion_filter_incomplete))
        assertEquals(listOf("烤箱", "微波炉"), shownDevices())
        clickText(string(R.string.companion_filter_expiring))
        assertEquals(listOf("微波炉"), shownDevices())

        // The expiring filter stays on while searching, and the TV is not expiring, so the list
        // empties and the filtered-empty title appears.
        search("电视")
        assertEquals(emptyList<String>(), shownDevices())
        assertTrue(string(R.string.companion_filtered_empty_title) in texts())
    }

    @Test
    fun addsADeviceThroughTheTwoStepSheet() {
        openCompanion()
        assertTrue(string(R.string.companion_empty_title) in texts())
        click(activity.findViewById(R.id.fab_add_device))
        val sheet = dialogRoot()

        // Next without a name is refused with a toast, and step 1 stays visible.
        click(sheet.findViewById(R.id.btn_sheet_next_step))
        assertEquals(string(R.string.companion_toast_name_required), toast())
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.layout_step1).visibility)

        // The name is saved trimmed, as 洗碗机.
        sheet.findViewById<EditText>(R.id.et_sheet_name).setText("  洗碗机 ")
        sheet.findViewById<EditText>(R.id.et_sheet_serial).setText("SN-88")
        clickText("厨房", sheet)
        clickText("厨房电器", sheet)
        // both date rows show where to tap; the purchase date is left unpicked
        listOf(R.id.tv_sheet_purchase_date, R.id.tv_sheet_lastcare_date).forEach {
            assertEquals(string(R.string.companion_form_field_date_hint), sheet.findViewById<TextView>(it).hint)
        }
        // A non-numeric warranty is not refused. It is saved as 0 months.
        sheet.findViewById<EditText>(R.id.et_sheet_warranty).setText("abc")
        sheet.findViewById<EditText>(R.id.et_sheet_price).setText("3999")
        click(sheet.findViewById(R.id.btn_sheet_next_step))
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.layout_step2).visibility)
        click(sheet.findViewById(R.id.layout_sheet_lastcare_date))
        (dialog() as DatePickerDialog).apply { updateDate(2026, 0, 31) }.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("2026-01-31", sheet.findViewById<TextView>(R.id.tv_sheet_lastcare_date).text)
        // The three boxes plus serial SN-88 complete all four proofs, so the card shows the
        // full-voucher text. With no purchase date, the card shows the whole-warranty-unset text.
        listOf(R.id.cb_sheet_has_invoice, R.id.cb_sheet_has_order, R.id.cb_sheet_has_warranty_card)
            .forEach { click(sheet.findViewById<CheckBox>(it)) }
        click(sheet.findViewById(R.id.btn_sheet_save))

        assertEquals(string(R.string.companion_saved_toast), toast())
        val saved = DeviceRepository.getAll().single()
        assertEquals("洗碗机", saved.name)
        assertEquals("厨房", saved.room)
        assertEquals("", saved.purchaseDate)
        assertEquals("2026-01-31", saved.lastCareDate)
        assertEquals(0, saved.warrantyMonths)
        assertEquals(3999.0, saved.price, 0.0)
        assertEquals(listOf("洗碗机"), shownDevices())
        assertEquals(string(R.string.companion_card_voucher_full), inItemShowing<TextView>("洗碗机", R.id.tv_companion_voucher).text)
        assertEquals(string(R.string.companion_card_whole_unset), inItemShowing<TextView>("洗碗机", R.id.tv_companion_warranty).text)
    }

    @Test
    fun sheetRefusesToSaveWithoutACategory() {
        // An empty JSON list written under the categories key, followed by a restart, leaves no
        // categories to pick, so the save must be refused.
        MMKVStore.putString("tag_categories_v1", "[]")
        restartApp()
        openCompanion()
        click(activity.findViewById(R.id.fab_add_device))
        val sheet = dialogRoot()
        sheet.findViewById<EditText>(R.id.et_sheet_name).setText("电视")
        click(sheet.findViewById(R.id.btn_sheet_save))
        assertEquals(string(R.string.companion_toast_category_required), toast())
        assertTrue(DeviceRepository.getAll().isEmpty())
    }

    @Test
    fun editsAndDeletesADevice() {
        val tv = device("电视", "大家电", daysFromToday(-30))
        DeviceRepository.add(tv)
        openCompanion()

        // The edit sheet shows the edit title. After saving, the device keeps its id, so the save
        // was an update, not an add.
        click(inItemShowing(tv.name, R.id.btn_companion_edit))
        val sheet = dialogRoot()
        assertEquals(string(R.string.companion_sheet_title_edit), sheet.findViewById<TextView>(R.id.tv_sheet_title).text)
        sheet.findViewById<EditText>(R.id.et_sheet_name).setText("客厅电视")
        click(sheet.findViewById(R.id.btn_sheet_save))
        assertEquals(listOf("客厅电视"), shownDevices())
        assertEquals(tv.id, DeviceRepository.getAll().single().id)

        click(inItemShowing("客厅电视", R.id.btn_companion_delete))
        // The delete dialog names the device.
        assertTrue(string(R.string.companion_dialog_delete_message_fmt, "客厅电视") in texts(dialogRoot()))
        confirmDialog()
        assertEquals(string(R.string.companion_deleted_toast), toast())
        assertNull(DeviceRepository.findById(tv.id))
        assertTrue(string(R.string.companion_empty_title) in texts())
    }

    @Test
    fun claimOnADeviceOpensTheCareComposerForIt() {
        DeviceRepository.add(device("冰箱", "大家电", daysFromToday(-30), brand = "北极"))
        DeviceRepository.add(device("电视", "大家电", daysFromToday(-30), brand = "Acme"))
        openCompanion()
        // The claim button switches to the care tab with the form open and the device preselected,
        // shown as name（brand）.
        click(inItemShowing("冰箱", R.id.btn_companion_claim))

        assertTrue(activity.findViewById<View>(R.id.view_claim_pack).isShown)
        assertTrue(activity.findViewById<View>(R.id.card_claim_form).isShown)
        assertFalse(activity.findViewById<View>(R.id.rv_devices).isShown)
        assertEquals("冰箱（北极）", activity.findViewById<TextView>(R.id.tv_claim_device_picker).text)
    }
}

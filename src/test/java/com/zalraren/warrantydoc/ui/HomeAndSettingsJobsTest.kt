/*
 * Tests the home tab's counts and calendar and the ledger settings screen. seedAndLaunch stores
 * three devices and one claim pack for the first, then launches: one device has every proof, one
 * has a 12-month warranty ending in about ten days, and one has only a name. dayCell pages the
 * calendar forward to a date's month and returns that day's shown cell. The settings test builds
 * LedgerSettingsActivity from the intent the main activity started.
 */
package com.zalraren.warrantydoc.ui

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zalraren.warrantydoc.AppTest
import com.zalraren.warrantydoc.R
import com.zalraren.warrantydoc.data.model.ClaimPack
import com.zalraren.warrantydoc.data.model.Device
import com.zalraren.warrantydoc.data.repo.ClaimPackRepository
import com.zalraren.warrantydoc.data.repo.DeviceRepository
import com.zalraren.warrantydoc.data.repo.TagRepository
import com.zalraren.warrantydoc.ui.main.CompanionFragment
import com.zalraren.warrantydoc.ui.settings.LedgerSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

class HomeAndSettingsJobsTest : AppTest() {

    private val complete = Device(name = "电视", purchaseDate = daysFromToday(-30), warrantyMonths = 12,
        serial = "SN-1", hasInvoice = true, hasOrderRecord = true, hasWarrantyCard = true)
    /**
     * The purchase date is today minus 12 months plus 10 days, so the warranty ends about ten days
     * from now. %tF formats it as yyyy-MM-dd.
     */
    private val endingPurchase = Calendar.getInstance().apply { add(Calendar.MONTH, -12); add(Calendar.DAY_OF_YEAR, 10) }
    private val ending = Device(name = "洗衣机", purchaseDate = "%tF".format(endingPurchase), warrantyMonths = 12)

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun seedAndLaunch() {
        DeviceRepository.add(complete)
        DeviceRepository.add(ending)
        DeviceRepository.add(Device(name = "台灯"))
        ClaimPackRepository.add(ClaimPack(deviceId = complete.id, deviceName = complete.name))
        launch()
    }

    /** The calendar cell of [date] (yyyy-MM-dd), after paging to its month. */
    private fun dayCell(date: String): View {
        // For example, 2026-01-31 becomes "2026年01月". The loop only pages forward, so the date
        // must be in the shown month or a later one.
        val month = "${date.substring(0, 4)}年${date.substring(5, 7)}月"
        while (text(R.id.tv_calendar_month) != month) click(activity.findViewById(R.id.btn_month_next))
        val grid = activity.findViewById<LinearLayout>(R.id.ll_calendar_grid)
        // The leading zero is dropped to match the cell text, so "05" becomes "5".
        val day = date.substring(8).toInt().toString()
        // The grid's rows are flattened into cells, and the first shown cell with the day number
        // is taken, so hidden cells are passed over.
        return (0 until grid.childCount).flatMap { r -> (grid.getChildAt(r) as LinearLayout).let { row -> (0 until row.childCount).map(row::getChildAt) } }
            .first { it.isShown && it.findViewById<TextView>(R.id.tv_day_number).text == day }
    }

    @Test
    fun homeShowsCountsAndCalendarEvents() {
        seedAndLaunch()
        // One of three devices has every proof, so the contract rate is 1/3, shown as 33.
        assertEquals("33%", text(R.id.tv_contract_percent))
        assertEquals(33, activity.findViewById<ProgressBar>(R.id.pb_contract_progress).progress)
        assertEquals(string(R.string.home_contract_rate_fmt, 1, 3), text(R.id.tv_contract_rate_desc))
        // Two devices have a running warranty; 台灯 has none. Two lack proofs (洗衣机 and 台灯). One, the
        // washer, ends soon.
        assertEquals("2", text(R.id.tv_capsule_active))
        assertEquals("2", text(R.id.tv_capsule_missing))
        assertEquals("1", text(R.id.tv_capsule_upcoming))

        // today carries the claim pack made today
        val today = daysFromToday(0)
        // Today's cell carries the claim dot because the pack was created today, and its one event
        // shows the TV's name.
        assertEquals(View.VISIBLE, dayCell(today).findViewById<View>(R.id.dot_claim).visibility)
        assertEquals(string(R.string.home_calendar_day_events_fmt, today, 1), text(R.id.tv_calendar_events_title))
        assertEquals(complete.name, text(R.id.tv_cal_event_title))

        val end = ending.warrantyEndDate()
        // The washer's end date shows a warranty dot and no claim dot. Clicking it lists the date,
        // the legend, the name and the in-10-days text.
        val cell = dayCell(end)
        assertEquals(View.VISIBLE, cell.findViewById<View>(R.id.dot_warranty).visibility)
        assertEquals(View.GONE, cell.findViewById<View>(R.id.dot_claim).visibility)
        click(cell)
        assertEquals(listOf(end, string(R.string.home_calendar_legend_warranty), "洗衣机", string(R.string.home_event_in_days_fmt, 10)),
            texts(activity.findViewById(R.id.ll_calendar_events)).take(4))

        // Claiming from the event opens the claim form with the washer chosen. Its brand is blank,
        // hence "洗衣机（）".
        click(activity.findViewById(R.id.btn_cal_event_claim))
        assertTrue(activity.findViewById<View>(R.id.card_claim_form).isShown)
        assertEquals("洗衣机（）", text(R.id.tv_claim_device_picker))

        clickTab(R.id.tab_home)
        click(activity.findViewById(R.id.btn_calendar_today))
        assertEquals(string(R.string.home_calendar_day_events_fmt, today, 1), text(R.id.tv_calendar_events_title))
        click(activity.findViewById(R.id.btn_show_full_month))
        // The month view counts today's claim, plus the washer's end if that falls in the current
        // month.
        val inThisMonth = if (end.startsWith(today.substring(0, 8))) 2 else 1
        assertEquals(string(R.string.home_calendar_month_events_fmt, inThisMonth), text(R.id.tv_calendar_events_title))

        // a month's last day keeps its weekday column (one ending on Saturday fills its row anyway)
        val toMonthEnd: Calendar.() -> Unit = { set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH)) }
        val last = Calendar.getInstance().apply(toMonthEnd)
        // A month whose last day is a Saturday is skipped by moving a day into the next month and
        // then to that month's end.
        while (last.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) last.apply { add(Calendar.DAY_OF_MONTH, 1) }.apply(toMonthEnd)
        val lastCell = dayCell("%tF".format(last))
        // The cell's center x times 7, divided by the row width, gives a column from 0 to 6.
        // DAY_OF_WEEK is 1 for Sunday, so weeks start on Sunday; a Wednesday (4) must land in
        // column 3.
        assertEquals(last.get(Calendar.DAY_OF_WEEK) - 1, (lastCell.left + lastCell.width / 2) * 7 / (lastCell.parent as View).width)
    }

    @Test
    fun capsulesAndEventEditOpenTheCompanionTab() {
        seedAndLaunch()
        // The missing-voucher capsule opens the companion list showing only devices that lack
        // proofs: the washer and the lamp, not the TV.
        click(activity.findViewById(R.id.capsule_missing_voucher))
        assertTrue(activity.findViewById<View>(R.id.rv_devices).isShown)
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is CompanionFragment })
        val names = texts(activity.findViewById(R.id.rv_devices))
        assertTrue("洗衣机" in names && "台灯" in names && "电视" !in names)

        clickTab(R.id.tab_home)
        // The event edit button opens the device sheet for today's event device, the TV.
        click(activity.findViewById(R.id.btn_cal_event_edit))
        assertEquals(complete.name, dialogRoot().findViewById<EditText>(R.id.et_sheet_name).text.toString())
    }

    @Test
    fun settingsShowSyncAddTagsAndExportAndClearTheLedger() {
        ClaimPackRepository.add(ClaimPack(deviceName = "电视", faultSummary = "花屏", syncState = ClaimPack.SYNC_SYNCED,
            syncReceiptId = "CLM-20261224-1234", syncedAt = 1L))
        ClaimPackRepository.add(ClaimPack(deviceName = "冰箱", faultSummary = "不制冷"))
        launch()
        click(activity.findViewById(R.id.btn_open_settings))
        // nextStartedActivity is the intent recorded when settings was opened. idle() lets pending
        // posts on the new activity run.
        val settings = Robolectric.buildActivity(LedgerSettingsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idle()
        val root = settings.window.decorView
        // Exactly one of the two packs is synced, and the latest receipt line shows its id.
        assertEquals("已同步 1 / 共 2 份取证包", settings.findViewById<TextView>(R.id.tv_sync_stats).text)
        assertEquals("最近回执：CLM-20261224-1234", settings.findViewById<TextView>(R.id.tv_latest_receipt).text)

        val roomInput = settings.findViewById<EditText>(R.id.et_room_input)
        // Empty input is refused. " 阳台 " is trimmed and added, an exact repeat is refused, and
        // only one 阳台 is stored. A default category is refused as a duplicate.
        click(settings.findViewById(R.id.btn_room_add))
        assertEquals(string(R.string.settings_toast_empty_input), toast())
        roomInput.setText(" 阳台 ")
        click(settings.findViewById(R.id.btn_room_add))
        assertEquals(string(R.string.settings_toast_room_added), toast())
        assertTrue("阳台" in texts(settings.findViewById(R.id.flex_rooms)))
        roomInput.setText("阳台")
        click(settings.findViewById(R.id.btn_room_add))
        assertEquals(string(R.string.settings_toast_room_duplicate), toast())
        assertEquals(1, TagRepository.getRooms().count { it == "阳台" })
        settings.findViewById<EditText>(R.id.et_category_input).setText("大家电")
        click(settings.findViewById(R.id.btn_category_add))
        assertEquals(string(R.string.settings_toast_role_duplicate), toast())

        click(settings.findViewById(R.id.btn_export))
        val preview = settings.findViewById<TextView>(R.id.tv_export_preview).text.toString()
        // The preview has one line per pack. Each line carries the device name, the status text,
        // the sync state and the receipt. Copy puts the exact preview on the clipboard.
        assertEquals(2, preview.lines().size)
        assertTrue(preview.contains("电视 · 准备材料 · SYNCED CLM-20261224-1234") && preview.contains("不制冷"))
        click(settings.findViewById(R.id.btn_copy))
        val clip = (settings.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(preview, clip.getItemAt(0).text)

        // After confirmation, clear empties the claim packs, the stats refresh to 0 of 0, and the
        // preview returns to its default text.
        click(settings.findViewById(R.id.btn_clear))
        confirmDialog()
        assertEquals(string(R.string.settings_toast_cleared), toast())
        assertTrue(ClaimPackRepository.getAll().isEmpty())
        assertEquals("已同步 0 / 共 0 份取证包", settings.findViewById<TextView>(R.id.tv_sync_stats).text)
        assertTrue(string(R.string.settings_ledger_preview_default) in texts(root))

        // The back button finishes the settings activity.
        click(settings.findViewById(R.id.btn_settings_back))
        assertTrue(settings.isFinishing)
    }
}

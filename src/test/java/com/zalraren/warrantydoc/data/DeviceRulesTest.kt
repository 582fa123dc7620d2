/*
 * Tests Device's date and voucher rules on devices built relative to today, so the day thresholds
 * are hit whatever the current date is. A helper finds a purchase date and warranty length that
 * end on a chosen day. One test walks the status boundaries around 0 and 90 days, one checks that
 * month-end dates clamp, and one checks the four-proof voucher score.
 */
package com.zalraren.warrantydoc.data

import com.zalraren.warrantydoc.data.model.Device
import com.zalraren.warrantydoc.data.model.WarrantyStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DeviceRulesTest {

    /** A device whose 1 to 12 month warranty ends [days] from today. */
    private fun endingIn(days: Int): Device {
        // The helper tries 1 to 12 months, going back each amount from the target day, and keeps
        // the first whose computed end lands exactly on the target. first throws if none matches.
        // For a target of 31 March, 1 month back gives the last day of February, whose 1-month end
        // falls on the 28th or 29th of March, so the next length is tried.
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val end = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }
        return (1..12).map { months ->
            Device(purchaseDate = fmt.format((end.clone() as Calendar).apply { add(Calendar.MONTH, -months) }.time), warrantyMonths = months)
        }.first { it.warrantyEndDate() == fmt.format(end.time) }
    }

    @Test
    fun warrantyStatusFollowsTheDaysLeft() {
        // Expected boundaries: 0 or fewer days left is EXPIRED, 1 to 90 days is EXPIRING_SOON, and
        // 91 or more is ACTIVE.
        assertEquals(WarrantyStatus.EXPIRED, endingIn(-1).warrantyStatus())
        assertEquals(WarrantyStatus.EXPIRED, endingIn(0).warrantyStatus())
        assertEquals(WarrantyStatus.EXPIRING_SOON, endingIn(1).warrantyStatus())
        assertEquals(WarrantyStatus.EXPIRING_SOON, endingIn(90).warrantyStatus())
        assertEquals(WarrantyStatus.ACTIVE, endingIn(91).warrantyStatus())
        assertEquals(90L, endingIn(90).daysUntilExpiry())
        assertTrue(endingIn(0).isExpiringSoonOrExpired)
        assertFalse(endingIn(91).isExpiringSoonOrExpired)
        // Three devices are expected to give UNKNOWN and a null day count: one with no purchase
        // date given, one with no warranty months given, and one with an impossible date (30
        // February). So such dates must not roll over into March.
        listOf(Device(warrantyMonths = 12), Device(purchaseDate = "2024-01-01"), Device(purchaseDate = "2023-02-30", warrantyMonths = 12))
            .forEach {
                assertEquals(WarrantyStatus.UNKNOWN, it.warrantyStatus())
                assertNull(it.daysUntilExpiry())
            }
    }

    @Test
    fun endDatesClampToTheMonthEnd() {
        // Adding months clamps to the end of the month. 31 January plus 1 month is 28 February
        // 2023, and plus 13 months is 29 February 2024, a leap year.
        val d = Device(purchaseDate = "2023-01-31", warrantyMonths = 1, corePartWarrantyMonths = 13)
        assertEquals("2023-02-28", d.warrantyEndDate())
        assertEquals("2024-02-29", d.corePartEndDate())
    }

    @Test
    fun vouchersAreCompleteOnlyWithAllFourProofs() {
        // Each proof counts 25: serial, invoice, order record and warranty card. A serial of only
        // spaces counts as missing, giving 75, and isVoucherComplete needs all four.
        val all = Device(serial = "SN", hasInvoice = true, hasOrderRecord = true, hasWarrantyCard = true)
        assertEquals(100, all.voucherCompletenessScore())
        assertTrue(all.isVoucherComplete)
        val noSerial = all.copy(serial = " ")
        assertEquals(75, noSerial.voucherCompletenessScore())
        assertFalse(noSerial.isVoucherComplete)
        assertEquals(25, Device(hasWarrantyCard = true).voucherCompletenessScore())
    }
}

/*
 * Holds a device's purchase and warranty terms plus evidence checkboxes; dates stay strings, and
 * referenceDate defaults to today as yyyy-MM-dd.
 */
package com.zalraren.warrantydoc.domain

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class WarrantyRightsInput(
    val deviceName: String,
    val purchaseDate: String,
    val wholeWarrantyMonths: Int,
    val corePartMonths: Int,
    val purchaseChannel: String = "",
    val invoiceNo: String = "",
    val checkedInvoice: Boolean = false,
    val checkedOrder: Boolean = false,
    val checkedWarrantyCard: Boolean = false,
    val checkedSerial: Boolean = false,
    val faultSummary: String = "",
    val referenceDate: String = todayString()
) {
    companion object {
        fun todayString(): String {
            // Locale.US keeps digits ASCII on any device locale; the default time zone decides
            // which calendar day counts as today.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            return sdf.format(Calendar.getInstance().time)
        }
    }
}

/*
 * Warranty state of a device, worked out by Device.warrantyStatus from the days left.
 */
package com.zalraren.warrantydoc.data.model

enum class WarrantyStatus {
    ACTIVE,
    EXPIRING_SOON,
    EXPIRED,
    UNKNOWN
}

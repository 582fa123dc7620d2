/*
 * Tests the shared repositories through AppTest, whose restartApp reloads them from storage to
 * show that data persists. The device test counts observer calls across adds, no-op updates and
 * deletes, and unobserve. The tag test checks the default lists, trimming, and refusal of blank or
 * duplicate names.
 */
package com.zalraren.warrantydoc.data

import com.zalraren.warrantydoc.AppTest
import com.zalraren.warrantydoc.data.model.Device
import com.zalraren.warrantydoc.data.model.Repair
import com.zalraren.warrantydoc.data.repo.DeviceRepository
import com.zalraren.warrantydoc.data.repo.RepairRepository
import com.zalraren.warrantydoc.data.repo.TagRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RepositoryRulesTest : AppTest() {

    @Test
    fun listsKeepNewestFirstNotifyOnChangesAndReloadAfterRestart() {
        var calls = 0
        val observer = { calls++; Unit }
        // The same observer is registered twice, yet two adds give calls == 2, so a repeated
        // registration must not double the notifications.
        DeviceRepository.observe(observer)
        DeviceRepository.observe(observer)
        val first = Device(name = "电视")
        val second = Device(name = "冰箱")
        DeviceRepository.add(first)
        DeviceRepository.add(second)
        // Newest first: second was added last and is listed first.
        assertEquals(listOf("冰箱", "电视"), DeviceRepository.getAll().map { it.name })
        assertEquals(2, calls)

        // An update to an id that is not stored and a delete of an unknown id must not notify, so
        // the count stays at 2.
        DeviceRepository.update(Device(name = "无此设备"))
        DeviceRepository.delete("missing")
        assertEquals(2, calls)
        DeviceRepository.update(first.copy(name = "客厅电视"))
        DeviceRepository.delete(second.id)
        assertEquals(4, calls)
        // One unobserve is enough: the later add leaves the count at 4.
        DeviceRepository.unobserve(observer)
        DeviceRepository.add(Device(name = "台灯"))
        assertEquals(4, calls)

        // The repair is added before the restart so RepairRepository's persistence is checked too.
        // The delta of 0.0 demands the exact cost.
        RepairRepository.add(Repair(deviceId = first.id, cost = 88.5))
        restartApp()
        // After the restart the order is still newest first: 台灯, then the renamed entry. The
        // deleted device stays gone.
        assertEquals(listOf("台灯", "客厅电视"), DeviceRepository.getAll().map { it.name })
        assertNull(DeviceRepository.findById(second.id))
        assertEquals(88.5, RepairRepository.getAll().single().cost, 0.0)
    }

    @Test
    fun tagsStartFromTheDefaultsAndRefuseBlankOrDuplicateNames() {
        assertEquals(listOf("客厅", "卧室", "厨房", "书房", "卫生间"), TagRepository.getRooms())
        assertEquals("大家电", TagRepository.getCategories().first())
        // Names are trimmed before the checks. Blank is refused, " 客厅 " matches the default 客厅,
        // and " 户外 " is stored as 户外, so the exact "户外" is then refused.
        assertFalse(TagRepository.addRoom("  "))
        assertFalse(TagRepository.addRoom(" 客厅 "))
        assertTrue(TagRepository.addCategory(" 户外 "))
        assertFalse(TagRepository.addCategory("户外"))
        restartApp()
        // The new category is appended at the end and survives the restart. Rooms stay at 5
        // because both room adds were refused.
        assertEquals("户外", TagRepository.getCategories().last())
        assertEquals(5, TagRepository.getRooms().size)
    }
}

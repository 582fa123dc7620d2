/*
 * Drives MainActivity through AppTest's helpers to check the starting tab and that data entered
 * through the UI survives a restart. The second test creates a device, a claim pack and a work-log
 * entry on their tabs, tears the activity down, restarts, and reads all three back. It then
 * deletes the device and checks that the repair and the claim pack are still stored.
 */
package com.zalraren.warrantydoc.ui

import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalraren.warrantydoc.AppTest
import com.zalraren.warrantydoc.R
import com.zalraren.warrantydoc.data.repo.ClaimPackRepository
import com.zalraren.warrantydoc.data.repo.DeviceRepository
import com.zalraren.warrantydoc.data.repo.RepairRepository
import com.zalraren.warrantydoc.ui.main.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStartAndPersistenceTest : AppTest() {

    @Test
    fun startsOnTheHomeTabUnderTheBottomNavigation() {
        launch()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // The tabs are expected in the order home, companion, care, with titles matching the
        // string resources.
        assertEquals(listOf(R.string.tab_home, R.string.tab_companion, R.string.tab_care).map { string(it) },
            (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })
        assertEquals(R.id.tab_home, nav.selectedItemId)
        // Exactly one HomeFragment is expected, so launching must not add a second instance.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is HomeFragment })
        assertTrue(string(R.string.tab_promo_home_title) in texts())

        clickTab(R.id.tab_companion)
        // After switching tabs, the companion's add button is shown and the home capsule is not.
        assertTrue(activity.findViewById<View>(R.id.fab_add_device).isShown)
        assertFalse(activity.findViewById<View>(R.id.capsule_active).isShown)
    }

    @Test
    fun keepsDevicesRepairsAndClaimPacksAcrossARestart() {
        launch()
        clickTab(R.id.tab_companion)
        // The device gets only a name before being saved from the sheet.
        click(activity.findViewById(R.id.fab_add_device))
        dialogRoot().findViewById<EditText>(R.id.et_sheet_name).setText("空调")
        click(dialogRoot().findViewById(R.id.btn_sheet_save))

        clickTab(R.id.tab_care)
        click(activity.findViewById(R.id.btn_toggle_claim_form))
        activity.findViewById<EditText>(R.id.et_claim_fault).setText("不制热")
        click(activity.findViewById(R.id.btn_claim_submit))
        click(activity.findViewById(R.id.rb_worklog))
        click(activity.findViewById(R.id.btn_add_worklog))
        dialogRoot().findViewById<EditText>(R.id.et_work_sheet_fault).setText("清洗")
        click(dialogRoot().findViewById(R.id.btn_work_sheet_save))
        // The old activity goes through pause, stop and destroy before the restart, so the next
        // launch builds a fresh one over the reloaded repositories.
        controller.pause().stop().destroy()

        restartApp()
        launch()
        clickTab(R.id.tab_companion)
        assertTrue("空调" in texts(activity.findViewById(R.id.rv_devices)))
        clickTab(R.id.tab_care)
        assertTrue("故障：不制热" in texts(activity.findViewById(R.id.ll_claim_container)))
        click(activity.findViewById(R.id.rb_worklog))
        // The work card names its device through the format string, which shows that the repair
        // kept its link to 空调 across the restart.
        assertTrue(string(R.string.care_work_card_device_fmt, "空调") in texts(activity.findViewById(R.id.ll_worklog_container)))

        clickTab(R.id.tab_companion)
        click(inItemShowing("空调", R.id.btn_companion_delete))
        // After the device is deleted and the app restarts, the repair and the claim pack are
        // still counted, so deleting a device does not remove them.
        confirmDialog()
        controller.pause().stop().destroy()
        restartApp()
        assertTrue(DeviceRepository.getAll().isEmpty())
        assertEquals(1, RepairRepository.getAll().size)
        assertEquals(1, ClaimPackRepository.getAll().size)
    }
}

/*
 * Hosts three tab fragments in one container under a bottom navigation bar, hiding and showing
 * them instead of replacing them. Each tab change, whether from the bar, first launch or a
 * navigate call, goes through switchTab, which maps the menu id to a tag, finds or creates the
 * fragment and records the id in currentTabId. The navigate methods switch tab first, then call
 * into the target fragment once its transaction has had a chance to run. The current tab id
 * survives recreation through the saved instance state.
 */
package com.zalraren.warrantydoc.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalraren.warrantydoc.R
import com.zalraren.warrantydoc.ui.settings.LedgerSettingsActivity

class MainActivity : AppCompatActivity() {

    private lateinit var bottomNav: BottomNavigationView
    private var currentTabId = R.id.tab_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window draws edge to edge, so system bar insets have to be applied by hand below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_main)

        bottomNav = findViewById(R.id.bottom_nav)
        ViewCompat.setOnApplyWindowInsetsListener(bottomNav) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                systemBars.bottom
            )
            // Returning the insets unconsumed lets other views still receive them.
            insets
        }

        bottomNav.setOnItemSelectedListener { item ->
            switchTab(item.itemId)
            true
        }

        if (savedInstanceState == null) {
            switchTab(R.id.tab_home)
            bottomNav.selectedItemId = R.id.tab_home
        } else {
            // The fragment manager restores the added fragments and their hidden state itself, so
            // only the tab id is read back here.
            currentTabId = savedInstanceState.getInt(KEY_TAB_ID, R.id.tab_home)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB_ID, currentTabId)
    }

    private fun switchTab(tabId: Int) {
        val tag = tagFor(tabId) ?: return
        val existing = supportFragmentManager.findFragmentByTag(tag)
        // Nothing to do when the target tab is already the current one and showing.
        if (existing != null && existing.isVisible && currentTabId == tabId) return

        val transaction = supportFragmentManager.beginTransaction()

        ALL_TAGS.forEach { t ->
            val fragment = supportFragmentManager.findFragmentByTag(t)
            // The identity check keeps the target fragment itself from being hidden.
            if (fragment != null && fragment !== existing) {
                transaction.hide(fragment)
            }
        }

        if (existing == null) {
            // Later lookups in switchTab and the navigate methods use this tag to find the
            // fragment again.
            transaction.add(R.id.fragment_container, createFragment(tabId), tag)
        } else {
            transaction.show(existing)
        }

        // Run at once: selecting the bar item below calls switchTab again, which must find this
        // fragment by its tag rather than add a second one.
        transaction.commitNow()
        currentTabId = tabId
    }

    /**
     * Only reached after tagFor returned a tag, so switchTab never hits the throwing branch.
     */
    private fun createFragment(tabId: Int): Fragment = when (tabId) {
        R.id.tab_home -> HomeFragment()
        R.id.tab_companion -> CompanionFragment()
        R.id.tab_care -> CareFragment()
        else -> throw IllegalStateException("Unknown tab id: $tabId")
    }

    private fun tagFor(tabId: Int): String? = when (tabId) {
        R.id.tab_home -> TAG_HOME
        R.id.tab_companion -> TAG_COMPANION
        R.id.tab_care -> TAG_CARE
        else -> null
    }

    fun navigateToCompanionAndEdit(deviceId: String) {
        switchTab(R.id.tab_companion)
        bottomNav.selectedItemId = R.id.tab_companion
        // The lookup is posted to run after the main thread has settled the tab switch; if the
        // lookup or cast misses, nothing is called.
        window.decorView.post {
            (supportFragmentManager.findFragmentByTag(TAG_COMPANION) as? CompanionFragment)?.openEditForm(deviceId)
        }
    }

    fun navigateToCompanionFilter(filterKey: String) {
        switchTab(R.id.tab_companion)
        bottomNav.selectedItemId = R.id.tab_companion
        window.decorView.post {
            (supportFragmentManager.findFragmentByTag(TAG_COMPANION) as? CompanionFragment)?.applyExternalFilter(filterKey)
        }
    }

    fun navigateToCareWithClaimForDevice(deviceId: String) {
        switchTab(R.id.tab_care)
        bottomNav.selectedItemId = R.id.tab_care
        window.decorView.post {
            (supportFragmentManager.findFragmentByTag(TAG_CARE) as? CareFragment)?.openClaimComposerForDevice(deviceId)
        }
    }

    fun openLedgerSettings() {
        startActivity(Intent(this, LedgerSettingsActivity::class.java))
    }

    companion object {
        private const val KEY_TAB_ID = "key_tab_id"
        private const val TAG_HOME = "tag_home"
        private const val TAG_COMPANION = "tag_companion"
        private const val TAG_CARE = "tag_care"
        private val ALL_TAGS = listOf(TAG_HOME, TAG_COMPANION, TAG_CARE)
    }
}

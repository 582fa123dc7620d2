/*
 * Ledger settings: the claim packs' sync statistics and latest receipt, a text export of the
 * claim-pack ledger that can be copied or cleared, the room and category tag lists with add,
 * and the about block.
 */
package com.zalraren.warrantydoc.ui.settings

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.flexbox.FlexboxLayout
import com.zalraren.warrantydoc.R
import com.zalraren.warrantydoc.data.model.ClaimPack
import com.zalraren.warrantydoc.data.repo.ClaimPackRepository
import com.zalraren.warrantydoc.data.repo.TagRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LedgerSettingsActivity : AppCompatActivity() {

    private val renderObserver: () -> Unit = { renderSyncStats(); renderTags() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ledger_settings)
        findViewById<android.view.View>(R.id.btn_settings_back).setOnClickListener { finish() }

        val preview = findViewById<TextView>(R.id.tv_export_preview)
        findViewById<android.view.View>(R.id.btn_export).setOnClickListener {
            preview.text = ledgerText()
            Toast.makeText(this, R.string.settings_toast_exported, Toast.LENGTH_SHORT).show()
        }
        findViewById<android.view.View>(R.id.btn_copy).setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("claim_ledger", ledgerText()))
            Toast.makeText(this, R.string.settings_toast_copied, Toast.LENGTH_SHORT).show()
        }
        findViewById<android.view.View>(R.id.btn_clear).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(R.string.settings_dialog_clear_title)
                .setMessage(R.string.settings_dialog_clear_message)
                .setPositiveButton(R.string.settings_action_clear_confirm) { _, _ ->
                    ClaimPackRepository.clearAll()
                    preview.setText(R.string.settings_ledger_preview_default)
                    Toast.makeText(this, R.string.settings_toast_cleared, Toast.LENGTH_SHORT).show()
                }
                .setNegativeButton(R.string.settings_action_clear_cancel, null)
                .show()
        }

        bindTagInput(R.id.et_room_input, R.id.btn_room_add, TagRepository::addRoom,
            R.string.settings_toast_room_added, R.string.settings_toast_room_duplicate)
        bindTagInput(R.id.et_category_input, R.id.btn_category_add, TagRepository::addCategory,
            R.string.settings_toast_role_added, R.string.settings_toast_role_duplicate)

        findViewById<TextView>(R.id.tv_about_app_name).setText(R.string.app_name)
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.tv_about_version).text = getString(R.string.settings_about_version_fmt, version)
        findViewById<TextView>(R.id.tv_about_tagline).setText(R.string.settings_about_tagline)

        renderObserver()
        ClaimPackRepository.observe(renderObserver)
        TagRepository.observe(renderObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        ClaimPackRepository.unobserve(renderObserver)
        TagRepository.unobserve(renderObserver)
    }

    private fun bindTagInput(inputId: Int, buttonId: Int, add: (String) -> Boolean, addedRes: Int, duplicateRes: Int) {
        val input = findViewById<EditText>(inputId)
        findViewById<android.view.View>(buttonId).setOnClickListener {
            val name = input.text.toString().trim()
            val message = when {
                name.isEmpty() -> R.string.settings_toast_empty_input
                add(name) -> addedRes.also { input.setText("") }
                else -> duplicateRes
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun renderSyncStats() {
        val packs = ClaimPackRepository.getAll()
        val synced = packs.filter { it.syncState == ClaimPack.SYNC_SYNCED }
        findViewById<TextView>(R.id.tv_sync_stats).text = "已同步 ${synced.size} / 共 ${packs.size} 份取证包"
        findViewById<TextView>(R.id.tv_latest_receipt).text =
            "最近回执：${synced.maxByOrNull { it.syncedAt }?.syncReceiptId ?: "暂无"}"
    }

    private fun renderTags() {
        renderTagChips(R.id.flex_rooms, TagRepository.getRooms())
        renderTagChips(R.id.flex_categories, TagRepository.getCategories())
    }

    private fun renderTagChips(layoutId: Int, tags: List<String>) {
        val layout = findViewById<FlexboxLayout>(layoutId)
        layout.removeAllViews()
        tags.forEach { tag ->
            val chip = LayoutInflater.from(this).inflate(R.layout.widget_filter_chip, layout, false) as TextView
            chip.text = tag
            layout.addView(chip)
        }
    }

    /** One line a claim pack: date, device, status, sync state and receipt, stage and fault. */
    private fun ledgerText(): String {
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val packs = ClaimPackRepository.getAll()
        if (packs.isEmpty()) return getString(R.string.settings_ledger_preview_default)
        return packs.joinToString("\n") { p ->
            "${fmt.format(Date(p.createdAt))} · ${p.deviceName} · ${p.status} · ${p.syncState}" +
                "${if (p.syncReceiptId.isNotBlank()) " " + p.syncReceiptId else ""} · ${p.rightsStage} · ${p.faultSummary}"
        }
    }
}

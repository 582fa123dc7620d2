/*
 * Renders a flat list of AccordionRow items, where group header rows and device card rows use
 * separate layouts and holders. The adapter hides nothing itself: it shows every row submitRows
 * receives, so collapsing a group depends on the caller leaving that group's devices out of the
 * next list. Taps go back through the four callbacks: a header passes its category, and each
 * card's buttons pass their Device.
 */
package com.zalraren.warrantydoc.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalraren.warrantydoc.R
import com.zalraren.warrantydoc.data.model.Device
import com.zalraren.warrantydoc.data.model.WarrantyStatus

/** 伴守 · 分组折叠列表适配器 */
class AccordionDeviceAdapter(
    private val onToggleGroup: (String) -> Unit,
    private val onEdit: (Device) -> Unit,
    private val onClaim: (Device) -> Unit,
    private val onDelete: (Device) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter; submitRows replaces its contents instead of keeping the caller's list.
     */
    private val rows = mutableListOf<AccordionRow>()

    fun submitRows(newRows: List<AccordionRow>) {
        rows.clear()
        rows.addAll(newRows)
        // Every submit rebinds all visible rows with no item-level change events.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
        when (rows[position]) {
            is AccordionRow.GroupHeader -> TYPE_GROUP
            is AccordionRow.DeviceItem -> TYPE_DEVICE
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any viewType other than TYPE_GROUP gets a device holder; this matches binding only
        // because getItemViewType returns just these two values.
        return if (viewType == TYPE_GROUP) {
            GroupViewHolder(inflater.inflate(R.layout.widget_companion_group_header, parent, false))
        } else {
            DeviceViewHolder(inflater.inflate(R.layout.widget_companion_card, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on the holder having been created for this row's view type; a mismatch
        // throws ClassCastException.
        when (val row = rows[position]) {
            is AccordionRow.GroupHeader -> (holder as GroupViewHolder).bind(row)
            is AccordionRow.DeviceItem -> (holder as DeviceViewHolder).bind(row.device)
        }
    }

    override fun getItemCount(): Int = rows.size

    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvName: TextView = itemView.findViewById(R.id.tv_group_name)
        private val tvExpiring: TextView = itemView.findViewById(R.id.tv_group_expiring)
        private val tvCount: TextView = itemView.findViewById(R.id.tv_group_count)
        private val tvChevron: TextView = itemView.findViewById(R.id.tv_group_chevron)

        fun bind(group: AccordionRow.GroupHeader) {
            val ctx = itemView.context
            tvName.text = group.category
            tvCount.text = ctx.getString(R.string.companion_group_count_fmt, group.totalCount)
            if (group.expiringCount > 0) {
                tvExpiring.text =
                    ctx.getString(R.string.companion_group_expiring_fmt, group.expiringCount)
                tvExpiring.visibility = View.VISIBLE
            } else {
                tvExpiring.visibility = View.GONE
            }
            // A down arrow marks an expanded group and a right arrow a collapsed one.
            tvChevron.text = if (group.expanded) "▾" else "▸"
            // The listener is reset on each bind, so a recycled header reports its current
            // category, not a previous one.
            itemView.setOnClickListener { onToggleGroup(group.category) }
        }
    }

    inner class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvName: TextView = itemView.findViewById(R.id.tv_companion_name)
        private val tvSubtitle: TextView = itemView.findViewById(R.id.tv_companion_subtitle)
        private val tvStatus: TextView = itemView.findViewById(R.id.tv_companion_status)
        private val tvWarranty: TextView = itemView.findViewById(R.id.tv_companion_warranty)
        private val tvCorePart: TextView = itemView.findViewById(R.id.tv_companion_core_part)
        private val tvVoucher: TextView = itemView.findViewById(R.id.tv_companion_voucher)
        private val btnEdit: TextView = itemView.findViewById(R.id.btn_companion_edit)
        private val btnClaim: TextView = itemView.findViewById(R.id.btn_companion_claim)
        private val btnDelete: TextView = itemView.findViewById(R.id.btn_companion_delete)

        fun bind(device: Device) {
            val ctx = itemView.context
            tvName.text = device.name
            // Blank brand, model or room values are dropped before joining, so brand "A", a blank
            // model and room "B" give "A · B"; if all three are blank, the line is hidden.
            tvSubtitle.text =
                listOf(device.brand, device.model, device.room)
                    .filter { it.isNotBlank() }
                    .joinToString(" · ")
            tvSubtitle.visibility =
                if (tvSubtitle.text.isNotBlank()) View.VISIBLE else View.GONE

            val ws = device.warrantyStatus()
            // EXPIRED and UNKNOWN share a background and differ only in text.
            val (statusBg, statusText) =
                when (ws) {
                    WarrantyStatus.ACTIVE ->
                        R.drawable.bg_bubble_status_active to R.string.companion_card_status_active
                    WarrantyStatus.EXPIRING_SOON ->
                        R.drawable.bg_bubble_status_warn to R.string.companion_card_status_warn
                    WarrantyStatus.EXPIRED ->
                        R.drawable.bg_bubble_status_asleep to R.string.companion_card_status_asleep
                    WarrantyStatus.UNKNOWN ->
                        R.drawable.bg_bubble_status_asleep to R.string.companion_card_status_unknown
                }
            tvStatus.setBackgroundResource(statusBg)
            tvStatus.text = ctx.getString(statusText)

            val whole = device.daysUntilExpiry()
            // Null means no date, a positive value is days left, zero is today and a negative
            // value is days past; for example, -3 shows the expired text with 3.
            tvWarranty.text = when {
                whole == null -> ctx.getString(R.string.companion_card_whole_unset)
                whole > 0 ->
                    ctx.getString(R.string.companion_card_whole_left_fmt, whole.toInt())
                whole == 0L -> ctx.getString(R.string.companion_card_whole_today)
                else ->
                    ctx.getString(R.string.companion_card_whole_expired_fmt, (-whole).toInt())
            }

            // Zero or fewer months hides the core-part tag.
            if (device.corePartWarrantyMonths > 0) {
                tvCorePart.text =
                    ctx.getString(
                        R.string.companion_card_core_tag_fmt,
                        device.corePartWarrantyMonths,
                    )
                tvCorePart.visibility = View.VISIBLE
            } else {
                tvCorePart.visibility = View.GONE
            }

            val score = device.voucherCompletenessScore()
            tvVoucher.text =
                if (score >= 100) {
                    ctx.getString(R.string.companion_card_voucher_full)
                } else {
                    ctx.getString(R.string.companion_card_voucher_fmt, score)
                }
            tvVoucher.setTextColor(
                ctx.getColor(
                    if (score >= 100) R.color.success else R.color.warning
                )
            )

            // The listeners capture the device bound here and are replaced on each bind, so a
            // recycled card acts on its current device.
            btnEdit.setOnClickListener { onEdit(device) }
            btnClaim.setOnClickListener { onClaim(device) }
            btnDelete.setOnClickListener { onDelete(device) }
        }
    }

    companion object {
        /**
         * The two values only need to differ: getItemViewType returns them and onCreateViewHolder
         * compares against them.
         */
        private const val TYPE_GROUP = 0
        private const val TYPE_DEVICE = 1
    }
}

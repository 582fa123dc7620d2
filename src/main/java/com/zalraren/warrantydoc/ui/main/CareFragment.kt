/*
 * Runs a tab with two panels, claim evidence packs and repair work orders, and one radio pair
 * switches between them. The views are bound once in onViewCreated. The same renderObserver lambda
 * is then registered with the device, repair and claim-pack repositories and removed in
 * onDestroyView, and renderAll redraws only the panel that is visible. The claim form reads a
 * device's purchase and voucher data, lets the user adjust four voucher checkboxes, and scores
 * them with WarrantyRightsEngine. On submit it stores a ClaimPack and writes the checkbox states
 * back to the device. The work-order panel totals repair costs, compares this year's and last
 * year's quarterly spending, lists repairs as collapsible cards, and creates or edits them through
 * a bottom sheet.
 */
package com.zalraren.warrantydoc.ui.main

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalraren.warrantydoc.R
import com.zalraren.warrantydoc.data.model.ClaimPack
import com.zalraren.warrantydoc.data.model.Device
import com.zalraren.warrantydoc.data.model.Repair
import com.zalraren.warrantydoc.data.model.WarrantyStatus
import com.zalraren.warrantydoc.data.repo.ClaimPackRepository
import com.zalraren.warrantydoc.data.repo.DeviceRepository
import com.zalraren.warrantydoc.data.repo.RepairRepository
import com.zalraren.warrantydoc.domain.WarrantyRightsEngine
import com.zalraren.warrantydoc.domain.WarrantyRightsInput
import com.zalraren.warrantydoc.ui.view.YearlyCostBarView
import com.zalraren.warrantydoc.util.TabDecorBinding
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 售后 / 维保 Tab —— 「理赔取证包」+ 「售后作业单」两种模式。
 *
 * 作业单模式：
 * - 经费总览双柱对比（今年/去年）；
 * - 可折叠的作业卡片 Header 与 Chevron；
 * - 维保作业卡片快捷操作；
 */
class CareFragment : Fragment() {

    /**
     * Scrolled by openClaimComposerForDevice so the claim form comes into view.
     */
    private lateinit var scrollView: NestedScrollView

    // ── 模式切换
    private lateinit var rbClaimPack: RadioButton
    private lateinit var rbWorklog: RadioButton
    /**
     * After setup exactly one of viewClaimPack and viewWorklog is VISIBLE, and renderAll reads
     * their visibility to decide which list to redraw.
     */
    private lateinit var viewClaimPack: View
    private lateinit var viewWorklog: View

    // ── 理赔取证包模式
    private lateinit var btnToggleClaimForm: TextView
    /**
     * Shown by openClaimComposerForDevice; hidden by the collapse button, by the toggle button and
     * after a successful submit.
     */
    private lateinit var cardClaimForm: View
    private lateinit var tvClaimDevicePicker: TextView
    private lateinit var tvClaimAutoMeta: TextView
    /**
     * The four voucher checkboxes start from the device's stored flags but the user can change
     * them; their current state, not the device's, feeds the preview and the saved pack.
     */
    private lateinit var cbClaimInvoice: CheckBox
    private lateinit var cbClaimOrder: CheckBox
    private lateinit var cbClaimCard: CheckBox
    private lateinit var cbClaimSerial: CheckBox
    private lateinit var tvClaimPreviewStage: TextView
    private lateinit var tvClaimPreviewScore: TextView
    private lateinit var tvClaimPreviewAdvice: TextView
    private lateinit var etClaimFault: EditText
    private lateinit var btnClaimSubmit: View
    private lateinit var llClaimContainer: LinearLayout
    private lateinit var cardClaimEmpty: View

    /**
     * Empty means no device is chosen. updateClaimPreview and submitClaimPack look the device up
     * by this id, so a failed lookup gives placeholder preview values and blocks the submit.
     */
    private var selectedClaimDeviceId: String = ""

    // ── 作业单模式层级交互状态
    private val expandedRepairIds = mutableSetOf<String>()

    // ── 作业单模式可视化架构
    private lateinit var tvTotalCost: TextView
    private lateinit var tvCostCompareSummary: TextView
    /**
     * Receives four quarterly totals for each of the two years from renderWorklogs.
     */
    private lateinit var yearlyCostBarView: YearlyCostBarView
    private lateinit var llWorklogContainer: LinearLayout
    private lateinit var cardWorklogEmpty: View
    /**
     * Hidden entirely when no device is expiring soon or expired.
     */
    private lateinit var sectionCareReminders: View
    private lateinit var llCareRemindersContainer: LinearLayout

    /**
     * Stored as a single instance so onDestroyView unregisters the exact object that onViewCreated
     * registered; a newly written lambda would be a different object.
     */
    private val renderObserver: () -> Unit = { renderAll() }
    /**
     * Holds a device id requested through openClaimComposerForDevice before the views were bound;
     * onViewCreated uses it once and then clears it.
     */
    private var pendingDeviceIdForComposer: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_care, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Applies the tab's header background and its promo chip logo, title and subtitle to the
        // root view.
        TabDecorBinding.bindTabImmersive(
            fragment = this,
            root = view,
            headerDrawableRes = R.drawable.bg_tab_care,
            promoChipViewId = R.id.tab_promo_care,
            promoLogoRes = R.drawable.img_tab_promo_care,
            promoTitleRes = R.string.tab_promo_care_title,
            promoSubtitleRes = R.string.tab_promo_care_subtitle
        )
        super.onViewCreated(view, savedInstanceState)
        // Pads the root below the system bars so the header is not drawn under the status bar.
        applyStatusBarInset(view)
        // Must run before the setup calls and observer registrations below, because they reach
        // lateinit views that are assigned only here; reading one earlier throws
        // UninitializedPropertyAccessException.
        bindViews(view)
        // Makes claim-pack mode the starting panel and renders its list once.
        setupModeToggle()
        setupClaimForm()
        // Registered only after binding and setup, so any callback into renderAll finds the panels
        // assigned.
        DeviceRepository.observe(renderObserver)
        RepairRepository.observe(renderObserver)
        ClaimPackRepository.observe(renderObserver)
        // The field is cleared before the call so the request runs only once; rbClaimPack is
        // initialized by now, so the call goes ahead instead of deferring again.
        pendingDeviceIdForComposer?.let { deviceId ->
            pendingDeviceIdForComposer = null
            openClaimComposerForDevice(deviceId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws on every return to the foreground, so day-based values such as days until expiry
        // in the reminders are recomputed.
        renderAll()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs each observe in onViewCreated with an unobserve, so the lambda is not left
        // registered while the view hierarchy is gone.
        DeviceRepository.unobserve(renderObserver)
        RepairRepository.unobserve(renderObserver)
        ClaimPackRepository.unobserve(renderObserver)
    }

    private fun applyStatusBarInset(root: View) {
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val statusBarTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            v.updatePadding(top = statusBarTop)
            // Returns the insets unconsumed, so child views still receive them.
            insets
        }
        // Requests an insets pass so the listener runs even when the view was attached before the
        // listener was set.
        ViewCompat.requestApplyInsets(root)
    }

    private fun bindViews(v: View) {
        scrollView = v.findViewById(R.id.scroll_view)

        rbClaimPack = v.findViewById(R.id.rb_claim_pack)
        rbWorklog = v.findViewById(R.id.rb_worklog)
        viewClaimPack = v.findViewById(R.id.view_claim_pack)
        btnToggleClaimForm = v.findViewById(R.id.btn_toggle_claim_form)
        cardClaimForm = v.findViewById(R.id.card_claim_form)
        tvClaimDevicePicker = v.findViewById(R.id.tv_claim_device_picker)
        tvClaimAutoMeta = v.findViewById(R.id.tv_claim_auto_meta)
        cbClaimInvoice = v.findViewById(R.id.cb_claim_invoice)
        cbClaimOrder = v.findViewById(R.id.cb_claim_order)
        cbClaimCard = v.findViewById(R.id.cb_claim_card)
        cbClaimSerial = v.findViewById(R.id.cb_claim_serial)
        tvClaimPreviewStage = v.findViewById(R.id.tv_claim_preview_stage)
        tvClaimPreviewScore = v.findViewById(R.id.tv_claim_preview_score)
        tvClaimPreviewAdvice = v.findViewById(R.id.tv_claim_preview_advice)
        etClaimFault = v.findViewById(R.id.et_claim_fault)
        btnClaimSubmit = v.findViewById(R.id.btn_claim_submit)
        llClaimContainer = v.findViewById(R.id.ll_claim_container)
        cardClaimEmpty = v.findViewById(R.id.card_claim_empty)

        viewWorklog = v.findViewById(R.id.view_worklog)
        tvTotalCost = v.findViewById(R.id.tv_total_cost)
        tvCostCompareSummary = v.findViewById(R.id.tv_cost_compare_summary)
        yearlyCostBarView = v.findViewById(R.id.yearly_cost_bar_view)
        llWorklogContainer = v.findViewById(R.id.ll_worklog_container)
        cardWorklogEmpty = v.findViewById(R.id.card_worklog_empty)
        sectionCareReminders = v.findViewById(R.id.section_care_reminders)
        llCareRemindersContainer = v.findViewById(R.id.ll_care_reminders_container)

        // Only hides the form; the chosen device, the checkbox states and the fault text stay for
        // the next time it is opened.
        v.findViewById<View>(R.id.btn_claim_form_collapse).setOnClickListener {
            cardClaimForm.visibility = View.GONE
        }

        // Opens the sheet in create mode with no prefill.
        v.findViewById<View>(R.id.btn_add_worklog).setOnClickListener {
            showWorklogBottomSheet()
        }
    }

    // ─── 理赔取证包行为逻辑 ───

    private fun setupModeToggle() {
        // The click listeners, not the radio state, drive the panels. Each switch renders the
        // newly shown list because renderAll skips the hidden one.
        rbClaimPack.setOnClickListener {
            viewClaimPack.visibility = View.VISIBLE
            viewWorklog.visibility = View.GONE
            renderClaimPacks()
        }
        rbWorklog.setOnClickListener {
            viewClaimPack.visibility = View.GONE
            viewWorklog.visibility = View.VISIBLE
            renderWorklogs()
        }
        // Claim-pack mode is the default each time the view is created, whatever the radio buttons
        // show in the layout.
        viewClaimPack.visibility = View.VISIBLE
        viewWorklog.visibility = View.GONE
        renderClaimPacks()
    }

    private fun setupClaimForm() {
        btnToggleClaimForm.setOnClickListener {
            if (cardClaimForm.visibility == View.VISIBLE) {
                cardClaimForm.visibility = View.GONE
            } else {
                // Reuses the last chosen device, otherwise the first device. With no devices the
                // id is empty, the fallback in openClaimComposerForDevice yields null, and the
                // form is cleared.
                val pickedDeviceId = selectedClaimDeviceId.ifBlank { DeviceRepository.getAll().firstOrNull()?.id.orEmpty() }
                openClaimComposerForDevice(pickedDeviceId)
            }
        }
        tvClaimDevicePicker.setOnClickListener { pickDeviceForClaim() }

        // Click listeners fire only on user taps, not on programmatic isChecked changes, which is
        // why applyDeviceToClaimForm calls updateClaimPreview itself.
        val checkListener: (View) -> Unit = { updateClaimPreview() }
        cbClaimInvoice.setOnClickListener(checkListener)
        cbClaimOrder.setOnClickListener(checkListener)
        cbClaimCard.setOnClickListener(checkListener)
        cbClaimSerial.setOnClickListener(checkListener)

        btnClaimSubmit.setOnClickListener { submitClaimPack() }
    }

    /**
     * Public entry point that shows the claim form filled in for a given device.
     */
    fun openClaimComposerForDevice(deviceId: String) {
        // Before onViewCreated has run, the views are unassigned, so the request is parked in
        // pendingDeviceIdForComposer.
        if (!::rbClaimPack.isInitialized) {
            pendingDeviceIdForComposer = deviceId
            return
        }
        // Setting isChecked does not run the radio button's click listener, so the panels are
        // switched by hand below and the claim list is not re-rendered here.
        rbClaimPack.isChecked = true
        viewClaimPack.visibility = View.VISIBLE
        viewWorklog.visibility = View.GONE
        cardClaimForm.visibility = View.VISIBLE
        // An unknown id falls back to the first device; the result is null only when there are no
        // devices.
        val target = DeviceRepository.findById(deviceId) ?: DeviceRepository.getAll().firstOrNull()
        applyDeviceToClaimForm(target)
        // Posted so the scroll runs after the next layout pass; the form was only just made
        // visible, so its top is not yet measured.
        scrollView.post {
            scrollView.smoothScrollTo(0, cardClaimForm.top)
        }
    }

    private fun pickDeviceForClaim() {
        // Each time, the dialog lists the devices as they are at that moment.
        val list = DeviceRepository.getAll()
        if (list.isEmpty()) {
            Toast.makeText(requireContext(), R.string.care_claim_toast_device_required, Toast.LENGTH_SHORT).show()
            return
        }
        // Labels are the name plus the room in list order, so the dialog's which index maps
        // straight back into list.
        val names = list.map { "${it.name}（${it.room}）" }.toTypedArray()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.care_claim_field_device)
            .setItems(names) { _, which ->
                applyDeviceToClaimForm(list[which])
            }
            .show()
    }

    private fun applyDeviceToClaimForm(device: Device?) {
        // A null device resets every field and unchecks all vouchers. The preview is still
        // refreshed afterwards, using placeholder input.
        if (device == null) {
            selectedClaimDeviceId = ""
            tvClaimDevicePicker.text = ""
            tvClaimAutoMeta.text = getString(R.string.care_claim_field_meta)
            cbClaimInvoice.isChecked = false
            cbClaimOrder.isChecked = false
            cbClaimCard.isChecked = false
            cbClaimSerial.isChecked = false
        } else {
            selectedClaimDeviceId = device.id
            // Shows the brand in brackets, or the category when the brand is blank.
            tvClaimDevicePicker.text = "${device.name}（${device.brand.ifBlank { device.category }}）"

            // A count of 24 is shown as 24个月. Zero or a negative count shows 未设 for the whole unit
            // and 无 for the core part.
            val mainMonths = if (device.warrantyMonths > 0) "${device.warrantyMonths}个月" else "未设"
            val coreMonths = if (device.corePartWarrantyMonths > 0) "${device.corePartWarrantyMonths}个月" else "无"
            tvClaimAutoMeta.text = "购入日：${device.purchaseDate.ifBlank { "未填" }}  · 整机：${mainMonths} · 核心特保：${coreMonths}\n渠道：${device.purchaseChannel.ifBlank { "未填" }} · 发票号：${device.invoiceNo.ifBlank { "未填" }}"

            cbClaimInvoice.isChecked = device.hasInvoice
            cbClaimOrder.isChecked = device.hasOrderRecord
            cbClaimCard.isChecked = device.hasWarrantyCard
            // The device has no stored serial flag, so this box is checked whenever the device's
            // serial is not blank.
            cbClaimSerial.isChecked = device.serial.isNotBlank()
        }
        updateClaimPreview()
    }

    private fun updateClaimPreview() {
        // The device is looked up again by id instead of being passed in, so the same method
        // serves the picker, the checkbox taps and the reset path.
        val device = DeviceRepository.findById(selectedClaimDeviceId)
        // Missing device values become a placeholder name, empty strings and zero months; the
        // voucher flags always come from the checkboxes.
        val input = WarrantyRightsInput(
            deviceName = device?.name ?: "待选电器",
            purchaseDate = device?.purchaseDate.orEmpty(),
            wholeWarrantyMonths = device?.warrantyMonths ?: 0,
            corePartMonths = device?.corePartWarrantyMonths ?: 0,
            purchaseChannel = device?.purchaseChannel.orEmpty(),
            invoiceNo = device?.invoiceNo.orEmpty(),
            checkedInvoice = cbClaimInvoice.isChecked,
            checkedOrder = cbClaimOrder.isChecked,
            checkedWarrantyCard = cbClaimCard.isChecked,
            checkedSerial = cbClaimSerial.isChecked,
            faultSummary = etClaimFault.text.toString().trim()
        )
        val evaluation = WarrantyRightsEngine.evaluate(input)
        tvClaimPreviewStage.text = evaluation.stageLabel
        tvClaimPreviewScore.text = "凭证 ${evaluation.completenessScore}%"
        tvClaimPreviewAdvice.text = evaluation.adviceSummary
    }

    private fun submitClaimPack() {
        // A device is checked before the fault text, so with neither present only the device
        // message appears.
        val device = DeviceRepository.findById(selectedClaimDeviceId)
        if (device == null) {
            Toast.makeText(requireContext(), R.string.care_claim_toast_device_required, Toast.LENGTH_SHORT).show()
            return
        }
        val fault = etClaimFault.text.toString().trim()
        // A fault that is blank after trimming stops the submit and focuses the field; only the
        // trimmed text is stored.
        if (fault.isBlank()) {
            Toast.makeText(requireContext(), R.string.care_claim_toast_fault_required, Toast.LENGTH_SHORT).show()
            etClaimFault.requestFocus()
            return
        }

        // The input is evaluated again from the trimmed fault and the current checkboxes, so the
        // stored score, stage, advice and report match the stored fields.
        val input = WarrantyRightsInput(
            deviceName = device.name,
            purchaseDate = device.purchaseDate,
            wholeWarrantyMonths = device.warrantyMonths,
            corePartMonths = device.corePartWarrantyMonths,
            purchaseChannel = device.purchaseChannel,
            invoiceNo = device.invoiceNo,
            checkedInvoice = cbClaimInvoice.isChecked,
            checkedOrder = cbClaimOrder.isChecked,
            checkedWarrantyCard = cbClaimCard.isChecked,
            checkedSerial = cbClaimSerial.isChecked,
            faultSummary = fault
        )
        val evaluation = WarrantyRightsEngine.evaluate(input)

        // Each new pack starts with status 准备材料 and syncState SYNCING; the card badge, the sync
        // banner and the advance button read these values.
        val pack = ClaimPack(
            deviceId = device.id,
            deviceName = device.name,
            purchaseDate = device.purchaseDate,
            wholeWarrantyMonths = device.warrantyMonths,
            corePartMonths = device.corePartWarrantyMonths,
            purchaseChannel = device.purchaseChannel,
            invoiceNo = device.invoiceNo,
            checkedInvoice = cbClaimInvoice.isChecked,
            checkedOrder = cbClaimOrder.isChecked,
            checkedWarrantyCard = cbClaimCard.isChecked,
            checkedSerial = cbClaimSerial.isChecked,
            faultSummary = fault,
            status = ClaimPack.STATUS_PREPARING,
            completenessScore = evaluation.completenessScore,
            rightsStage = evaluation.stageLabel,
            adviceSummary = evaluation.adviceSummary,
            generatedReportText = evaluation.generatedReportText,
            syncState = ClaimPack.SYNC_SYNCING
        )

        // 联动：更新设备的单据状态
        syncDeviceVouchers(device, pack.checkedInvoice, pack.checkedOrder, pack.checkedWarrantyCard)

        // The device update above and this add both go to repositories that renderObserver is
        // registered with.
        ClaimPackRepository.add(pack)

        // 清理表单
        etClaimFault.setText("")
        // Hides the form and clears the fault, but keeps the device and the checkbox states.
        cardClaimForm.visibility = View.GONE
        Toast.makeText(requireContext(), R.string.care_claim_toast_created, Toast.LENGTH_SHORT).show()

        // 模拟后台取证包云同步
        viewLifecycleOwner.lifecycleScope.launch {
            // The coroutine is tied to the view lifecycle. If the view is destroyed during the
            // sync delay, the coroutine is cancelled and the pack keeps SYNCING.
            submitClaimPack(pack)
        }
    }

    /**
     * Writes back only the invoice, order and warranty-card flags; the serial box has no matching
     * flag on Device and is not written.
     */
    private fun syncDeviceVouchers(device: Device, invoice: Boolean, order: Boolean, card: Boolean) {
        val updated = device.copy(
            hasInvoice = invoice,
            hasOrderRecord = order,
            hasWarrantyCard = card
        )
        DeviceRepository.update(updated)
    }

    // ─── 渲染管道 ───

    private fun renderAll() {
        // Skips callbacks that arrive while the fragment is not added. Only the visible panel is
        // redrawn; the other one is drawn when its radio button is tapped.
        if (!isAdded) return
        if (viewClaimPack.visibility == View.VISIBLE) {
            renderClaimPacks()
        }
        if (viewWorklog.visibility == View.VISIBLE) {
            renderWorklogs()
        }
    }

    private fun renderClaimPacks() {
        val list = ClaimPackRepository.getAll()
        // With no packs, the old cards stay in the container but hidden; the next non-empty render
        // replaces them.
        if (list.isEmpty()) {
            llClaimContainer.visibility = View.GONE
            cardClaimEmpty.visibility = View.VISIBLE
            return
        }
        llClaimContainer.visibility = View.VISIBLE
        cardClaimEmpty.visibility = View.GONE
        // Rebuilds every card from scratch, so each listener below captures the pack as it was
        // read in this render.
        llClaimContainer.removeAllViews()

        val inflater = LayoutInflater.from(requireContext())
        list.forEach { pack ->
            val card = inflater.inflate(R.layout.widget_claim_pack_card, llClaimContainer, false)

            card.findViewById<TextView>(R.id.tv_claim_device_name).text = pack.deviceName

            val tvStatus = card.findViewById<TextView>(R.id.tv_claim_status)
            tvStatus.text = pack.status
            // 已完结 gets the active bubble, 准备材料 the asleep bubble, and any other status the warning
            // bubble.
            val bgRes = when (pack.status) {
                ClaimPack.STATUS_CLOSED -> R.drawable.bg_bubble_status_active
                ClaimPack.STATUS_PREPARING -> R.drawable.bg_bubble_status_asleep
                else -> R.drawable.bg_bubble_status_warn
            }
            tvStatus.setBackgroundResource(bgRes)

            card.findViewById<TextView>(R.id.tv_claim_stage).text = pack.rightsStage.ifBlank { "待评估" }
            card.findViewById<TextView>(R.id.tv_claim_score).text = "凭证完备度 ${pack.completenessScore}%"

            // 同步云端徽标
            val tvBanner = card.findViewById<TextView>(R.id.tv_claim_sync_banner)
            // Any syncState other than SYNCED or SYNCING, including an empty one, is shown as
            // waiting to sync.
            tvBanner.text = when (pack.syncState) {
                ClaimPack.SYNC_SYNCED -> "已本地保存 · 模拟云端已同步 · ${pack.syncReceiptId}"
                ClaimPack.SYNC_SYNCING -> "已本地保存 · 正在模拟云端归档..."
                else -> "已本地保存 · 待同步"
            }

            card.findViewById<TextView>(R.id.tv_claim_fault).text = "故障：${pack.faultSummary}"
            card.findViewById<TextView>(R.id.tv_claim_advice).text = pack.adviceSummary

            // 进度推进
            val btnAdvance = card.findViewById<TextView>(R.id.btn_claim_advance)
            // A null next status means the pack has no further step, so the advance button is
            // hidden.
            val nextStatus = pack.nextStatus()
            if (nextStatus != null) {
                btnAdvance.visibility = View.VISIBLE
                btnAdvance.text = "转为：$nextStatus"
                btnAdvance.setOnClickListener {
                    // Stores a copy with only the status changed; every other field comes from
                    // this render's snapshot of the pack.
                    ClaimPackRepository.update(pack.copy(status = nextStatus))
                }
            } else {
                btnAdvance.visibility = View.GONE
            }

            // 复制报告
            card.findViewById<View>(R.id.btn_claim_copy).setOnClickListener {
                // Copies the report text that was generated when the pack was submitted, not a
                // fresh evaluation.
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("claim_report", pack.generatedReportText)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(requireContext(), R.string.care_claim_toast_copied, Toast.LENGTH_SHORT).show()
            }

            // 反向同步给设备
            card.findViewById<View>(R.id.btn_claim_sync_device).setOnClickListener {
                // Does nothing if the device has since been deleted. The flags written are the
                // ones saved on the pack, not the current form checkboxes.
                val device = DeviceRepository.findById(pack.deviceId)
                if (device != null) {
                    syncDeviceVouchers(device, pack.checkedInvoice, pack.checkedOrder, pack.checkedWarrantyCard)
                    Toast.makeText(requireContext(), R.string.care_claim_toast_synced_device, Toast.LENGTH_SHORT).show()
                }
            }

            // 反向转入作业单流水
            val btnToWorklog = card.findViewById<TextView>(R.id.btn_claim_to_worklog)
            // Dimmed until the pack is 已完结, but the button stays clickable at every status.
            btnToWorklog.alpha = if (pack.status == ClaimPack.STATUS_CLOSED) 1.0f else 0.78f
            btnToWorklog.setOnClickListener {
                // Opens the work-order sheet prefilled. The result names the receipt id, or the
                // status when no receipt exists yet, for example 索赔归档（准备材料）.
                showWorklogBottomSheet(
                    prefillDeviceId = pack.deviceId,
                    prefillFault = pack.faultSummary,
                    prefillResult = "索赔归档（${pack.syncReceiptId.ifBlank { pack.status }}）"
                )
            }

            // 删除
            card.findViewById<View>(R.id.btn_claim_delete).setOnClickListener {
                // Deletion happens only after the confirm button is pressed; cancel does nothing.
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.care_claim_delete_title)
                    .setMessage(R.string.care_claim_delete_message)
                    .setPositiveButton(R.string.care_dialog_delete_confirm) { _, _ ->
                        ClaimPackRepository.delete(pack.id)
                    }
                    .setNegativeButton(R.string.care_dialog_delete_cancel, null)
                    .show()
            }

            llClaimContainer.addView(card)
        }
    }

    // ─── 作业单模式行为逻辑 ───

    private fun renderWorklogs() {
        // Every repair is listed and costed, whatever its year or device.
        val list = RepairRepository.getAll()

        // 计算并渲染累计总维修费用
        val grandTotal = list.sumOf { it.cost }
        // Sums all repairs, including those outside the two compared years; costs of 99.6 and 0.5
        // give 100.1, which is shown as ¥100.
        tvTotalCost.text = "¥%.0f".format(Locale.getDefault(), grandTotal)

        // 双年度季度费用对比（当年 vs 去年）
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // The comparison always covers the current calendar year and the one before it.
        val lastYear = currentYear - 1
        // Indexes 0 to 3 hold Q1 to Q4 for each year.
        val currentCosts = DoubleArray(4)
        val lastCosts = DoubleArray(4)

        list.forEach { item ->
            val datePair = item.repairDate.split("-")
            // repairDate is expected to start with year-month separated by dashes. A date with no
            // dash, or with a non-numeric year or month, is left out of the chart but still
            // counted in grandTotal.
            if (datePair.size >= 2) {
                val yearVal = datePair[0].toIntOrNull() ?: return@forEach
                val monthVal = datePair[1].toIntOrNull() ?: return@forEach
                // Month maps to a quarter as (month - 1) / 3 after clamping: month 5 gives 4 / 3 =
                // 1 (Q2) and month 12 gives 3. Out-of-range months such as 0 or 13 clamp into Q1
                // or Q4 instead of going past the array.
                val quarterIndex = ((monthVal - 1).coerceIn(0, 11)) / 3

                // Years other than these two are left out of the comparison.
                if (yearVal == currentYear) {
                    currentCosts[quarterIndex] += item.cost
                } else if (yearVal == lastYear) {
                    lastCosts[quarterIndex] += item.cost
                }
            }
        }

        val totalCurrentYear = currentCosts.sum()
        val totalLastYear = lastCosts.sum()
        // The default locale decides the digits and separators in both amounts, each rounded to a
        // whole number.
        tvCostCompareSummary.text = "%d年累计 ¥%.0f · %d年累计 ¥%.0f".format(
            Locale.getDefault(), currentYear, totalCurrentYear, lastYear, totalLastYear
        )

        // Passes each year's label together with its four quarterly values.
        yearlyCostBarView.setData(
            currentYear, currentCosts.toList(),
            lastYear, lastCosts.toList()
        )

        // The total, the summary and the chart are updated before this check, so with no repairs
        // they show zeros while the empty card appears.
        if (list.isEmpty()) {
            llWorklogContainer.visibility = View.GONE
            cardWorklogEmpty.visibility = View.VISIBLE
        } else {
            llWorklogContainer.visibility = View.VISIBLE
            cardWorklogEmpty.visibility = View.GONE
            llWorklogContainer.removeAllViews()

            val inflater = LayoutInflater.from(requireContext())
            list.forEach { item ->
                val card = inflater.inflate(R.layout.widget_care_work_log, llWorklogContainer, false)

                // A repair whose device was deleted still renders, using the deleted-device label.
                val device = DeviceRepository.findById(item.deviceId)
                card.findViewById<TextView>(R.id.tv_work_device).text =
                    getString(R.string.care_work_card_device_fmt, device?.name ?: getString(R.string.care_work_card_device_deleted))
                card.findViewById<TextView>(R.id.tv_work_date).text = item.repairDate
                card.findViewById<TextView>(R.id.tv_work_cost).text = "¥%.0f".format(Locale.getDefault(), item.cost)

                val tvStatus = card.findViewById<TextView>(R.id.tv_work_status)
                // The text comes from statusDisplay(), but the badge is chosen from the raw status
                // string.
                tvStatus.text = item.statusDisplay()
                // 已完成 gets the active bubble, 维修中 the warning bubble, and any other status the
                // asleep bubble.
                val badgeRes = when (item.status) {
                    Repair.STATUS_DONE -> R.drawable.bg_bubble_status_active
                    Repair.STATUS_REPAIRING -> R.drawable.bg_bubble_status_warn
                    else -> R.drawable.bg_bubble_status_asleep
                }
                tvStatus.setBackgroundResource(badgeRes)

                card.findViewById<TextView>(R.id.tv_work_fault).text =
                    "故障/项目：${item.faultDesc.ifBlank { getString(R.string.care_work_card_no_result) }}"
                card.findViewById<TextView>(R.id.tv_work_result).text =
                    "处理结果：${item.result.ifBlank { "未填写" }}"
                card.findViewById<TextView>(R.id.tv_work_provider).text =
                    if (item.serviceProvider.isNotBlank()) getString(R.string.care_work_card_provider_fmt, item.serviceProvider)
                    else getString(R.string.care_work_card_no_provider)

                val expandableLayout = card.findViewById<View>(R.id.ll_work_expandable)
                val tvChevron = card.findViewById<TextView>(R.id.tv_work_chevron)

                // Expansion survives re-renders because it is kept by repair id in a fragment
                // field, not on the card view.
                val isExpanded = expandedRepairIds.contains(item.id)
                expandableLayout.visibility = if (isExpanded) View.VISIBLE else View.GONE
                tvChevron.text = if (isExpanded) "▴" else "▾"

                val headerLayout = card.findViewById<View>(R.id.layout_work_header)
                // Toggles the card in place without a full re-render; the chevron follows the
                // resulting visibility.
                headerLayout.setOnClickListener {
                    if (expandedRepairIds.contains(item.id)) {
                        expandedRepairIds.remove(item.id)
                    } else {
                        expandedRepairIds.add(item.id)
                    }
                    expandableLayout.visibility = if (expandedRepairIds.contains(item.id)) View.VISIBLE else View.GONE
                    tvChevron.text = if (expandableLayout.visibility == View.VISIBLE) "▴" else "▾"
                }

                card.findViewById<View>(R.id.btn_work_edit).setOnClickListener {
                    showWorklogBottomSheet(editingRepair = item)
                }

                card.findViewById<View>(R.id.btn_work_delete).setOnClickListener {
                    confirmDeleteWorklog(item)
                }

                llWorklogContainer.addView(card)
            }
        }

        // Reminders are refreshed only as part of the work-order render.
        renderCareReminders()
    }

    private fun renderCareReminders() {
        // Keeps only devices whose warranty status is EXPIRING_SOON or EXPIRED.
        val dueItems = DeviceRepository.getAll().filter {
            val status = it.warrantyStatus()
            status == WarrantyStatus.EXPIRING_SOON || status == WarrantyStatus.EXPIRED
        }
        if (dueItems.isEmpty()) {
            sectionCareReminders.visibility = View.GONE
            return
        }

        sectionCareReminders.visibility = View.VISIBLE
        llCareRemindersContainer.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        // Shows at most five reminder cards, in repository order.
        dueItems.take(5).forEach { device ->
            val card = inflater.inflate(R.layout.widget_care_event_timeline, llCareRemindersContainer, false)
            // The first character of the name, or 器 when the name is blank.
            card.findViewById<TextView>(R.id.tv_event_initial).text = device.name.take(1).ifBlank { "器" }
            card.findViewById<TextView>(R.id.tv_event_device).text = device.name
            card.findViewById<TextView>(R.id.tv_event_date).text =
                "到期：${device.warrantyEndDate().ifBlank { "未设" }} · 上次维保：${device.lastCareDate.ifBlank { "从未" }}"

            // A null day count is treated as 0 and shown as today. For example, -3 shows the
            // overdue text with 3, and 7 shows the in-days text with 7.
            val days = device.daysUntilExpiry() ?: 0L
            card.findViewById<TextView>(R.id.tv_event_days).text = when {
                days < 0 -> getString(R.string.home_event_overdue_fmt, -days.toInt())
                days == 0L -> getString(R.string.home_event_today)
                else -> getString(R.string.home_event_in_days_fmt, days.toInt())
            }
            card.findViewById<TextView>(R.id.tv_event_type).text = "维保/保修节点"

            // Asks for confirmation before recording today as the last care date.
            card.findViewById<View>(R.id.btn_event_done).setOnClickListener {
                confirmCareDoneSafely(device)
            }
            // Switches to claim-pack mode and opens the form for this device.
            card.findViewById<View>(R.id.btn_event_view).setOnClickListener {
                openClaimComposerForDevice(device.id)
            }
            llCareRemindersContainer.addView(card)
        }
    }

    /**
     * The positive button writes a copy of the device with lastCareDate set to today().
     */
    private fun confirmCareDoneSafely(device: Device) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.care_done_confirm_title)
            .setMessage(getString(R.string.care_done_confirm_message_fmt, device.name))
            .setPositiveButton(R.string.care_done_confirm_action) { _, _ ->
                val updated = device.copy(lastCareDate = today())
                DeviceRepository.update(updated)
                Toast.makeText(requireContext(), R.string.companion_done_toast, Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton(R.string.companion_dialog_delete_cancel, null)
            .show()
    }

    /**
     * Handles three cases: a plain create from the add button, a create prefilled from a claim
     * pack, and an edit when editingRepair is set. During an edit the prefill arguments are
     * ignored because the repair's own values take precedence.
     */
    private fun showWorklogBottomSheet(editingRepair: Repair? = null, prefillDeviceId: String = "", prefillFault: String = "", prefillResult: String = "") {
        val allDevices = DeviceRepository.getAll()
        // A create needs at least one device. An edit is allowed even with none, so a repair whose
        // device is gone can still be changed.
        if (editingRepair == null && allDevices.isEmpty()) {
            Toast.makeText(requireContext(), R.string.care_form_toast_device_required, Toast.LENGTH_SHORT).show()
            return
        }

        val dialog = BottomSheetDialog(requireContext())
        // Inflated with a null parent because the dialog supplies its own container.
        val sheetView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_worklog_sheet, null)
        dialog.setContentView(sheetView)

        // Opens fully expanded; with skipCollapsed, a downward drag dismisses the sheet instead of
        // stopping at a collapsed height.
        dialog.behavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }

        // 视图缓存与预填充
        val tvTitle = sheetView.findViewById<TextView>(R.id.tv_work_sheet_title)
        val btnClose = sheetView.findViewById<View>(R.id.btn_work_sheet_close)
        val tvDevice = sheetView.findViewById<TextView>(R.id.tv_work_sheet_device)
        val tvDate = sheetView.findViewById<TextView>(R.id.tv_work_sheet_date)
        val etCost = sheetView.findViewById<EditText>(R.id.et_work_sheet_cost)
        val etFault = sheetView.findViewById<EditText>(R.id.et_work_sheet_fault)
        val etResult = sheetView.findViewById<EditText>(R.id.et_work_sheet_result)
        val etProvider = sheetView.findViewById<EditText>(R.id.et_work_sheet_provider)
        val tvStatus = sheetView.findViewById<TextView>(R.id.tv_work_sheet_status)
        val btnCancel = sheetView.findViewById<View>(R.id.btn_work_sheet_cancel)
        val btnSave = sheetView.findViewById<View>(R.id.btn_work_sheet_save)

        // Order of precedence: the edited repair's device, then the prefill id, then the first
        // device. This var and pickedStatus are changed by the picker dialogs below and read when
        // saving.
        var pickedDeviceId: String = editingRepair?.deviceId ?: prefillDeviceId.ifBlank { allDevices.firstOrNull()?.id.orEmpty() }
        var pickedStatus: String = editingRepair?.status ?: Repair.STATUS_DONE

        if (editingRepair == null) {
            tvTitle.setText(R.string.care_form_title_new)
        } else {
            tvTitle.setText(R.string.care_form_title_edit)
        }

        val initialDevice = DeviceRepository.findById(pickedDeviceId)
        // During an edit whose device no longer exists, the label shows the deleted-device text
        // while the old id is kept.
        tvDevice.text = initialDevice?.name ?: if (editingRepair != null) getString(R.string.care_work_card_device_deleted) else ""
        tvDate.text = editingRepair?.repairDate ?: today()
        etCost.setText(if (editingRepair != null && editingRepair.cost > 0.0) editingRepair.cost.toBigDecimal().stripTrailingZeros().toPlainString() else "")

        etFault.setText(editingRepair?.faultDesc ?: prefillFault)
        etResult.setText(editingRepair?.result ?: prefillResult)
        etProvider.setText(editingRepair?.serviceProvider ?: "")
        tvStatus.text = pickedStatus

        // 交互：选择设备
        tvDevice.setOnClickListener {
            // Reuses the device list read when the sheet opened.
            if (allDevices.isEmpty()) return@setOnClickListener
            val names = allDevices.map { it.name }.toTypedArray()
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.care_form_picker_device_title)
                .setItems(names) { _, which ->
                    pickedDeviceId = allDevices[which].id
                    tvDevice.text = allDevices[which].name
                }
                .show()
        }

        // 交互：选择日期
        tvDate.setOnClickListener {
            val cal = Calendar.getInstance()
            // DatePicker months are 0-based, so m + 1 is written. The picker opens on today's
            // date, not on the date already in the field.
            DatePickerDialog(
                requireContext(),
                { _, y, m, d ->
                    tvDate.text = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)
                },
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        // 交互：选择状态
        tvStatus.setOnClickListener {
            // Offers the fixed status list from Repair.STATUSES; the chosen text is stored as it
            // is.
            val options = Repair.STATUSES.toTypedArray()
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.care_form_picker_status_title)
                .setItems(options) { _, index ->
                    pickedStatus = options[index]
                    tvStatus.text = pickedStatus
                }
                .show()
        }

        btnClose.setOnClickListener { dialog.dismiss() }
        btnCancel.setOnClickListener { dialog.dismiss() }

        // 保存/更新逻辑
        btnSave.setOnClickListener {
            if (pickedDeviceId.isBlank()) {
                Toast.makeText(requireContext(), R.string.care_form_toast_device_pick, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val date = tvDate.text.toString().trim()
            if (date.isBlank()) {
                Toast.makeText(requireContext(), R.string.care_form_toast_date_pick, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // An empty or unparsable cost is saved as 0.0 instead of blocking the save.
            val cost = etCost.text.toString().trim().toDoubleOrNull() ?: 0.0
            val faultDesc = etFault.text.toString().trim()
            val result = etResult.text.toString().trim()
            val provider = etProvider.text.toString().trim()

            // An edit copies the existing repair, so it keeps its id and any fields this sheet
            // does not edit.
            val repairItem: Repair = if (editingRepair != null) {
                editingRepair.copy(
                    deviceId = pickedDeviceId,
                    repairDate = date,
                    cost = cost,
                    faultDesc = faultDesc,
                    result = result,
                    serviceProvider = provider,
                    status = pickedStatus
                )
            } else {
                Repair(
                    deviceId = pickedDeviceId,
                    repairDate = date,
                    cost = cost,
                    faultDesc = faultDesc,
                    result = result,
                    serviceProvider = provider,
                    status = pickedStatus
                )
            }

            if (editingRepair != null) {
                RepairRepository.update(repairItem)
            } else {
                RepairRepository.add(repairItem)
            }

            // The saved repair's card opens expanded on the next render.
            expandedRepairIds.add(repairItem.id)
            Toast.makeText(requireContext(), R.string.care_form_toast_saved, Toast.LENGTH_SHORT).show()
            dialog.dismiss()

            // Setting isChecked alone does not run the radio click listener, so the panels are
            // swapped by hand.
            if (viewWorklog.visibility != View.VISIBLE) {
                rbWorklog.isChecked = true
                viewClaimPack.visibility = View.GONE
                viewWorklog.visibility = View.VISIBLE
            }
            // Rendered directly so the list shows the save right away.
            renderWorklogs()
        }

        dialog.show()
    }

    private fun confirmDeleteWorklog(repair: Repair) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.care_dialog_delete_title)
            .setMessage(R.string.care_dialog_delete_message)
            .setPositiveButton(R.string.care_dialog_delete_confirm) { _, _ ->
                RepairRepository.delete(repair.id)
                // The toast is shown right after the delete call, with no check of its outcome.
                Toast.makeText(requireContext(), R.string.care_deleted_toast, Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton(R.string.care_dialog_delete_cancel, null)
            .show()
    }

    /**
     * Produces the same zero-padded year-month-day form the date picker writes, which
     * renderWorklogs splits on dashes; Locale.US keeps the digits ASCII and Calendar.MONTH is
     * 0-based, hence the +1.
     */
    private fun today(): String {
        val cal = Calendar.getInstance()
        return String.format(
            Locale.US, "%04d-%02d-%02d",
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH)
        )
    }
}

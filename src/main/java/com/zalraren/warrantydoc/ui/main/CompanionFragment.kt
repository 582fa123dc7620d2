/*
 * Shows the repository's devices as an accordion list grouped by category, narrowed by a search
 * box and a single-select voucher filter, and lets the user add, edit and delete devices. Every
 * change of state (search text, filter key, collapsed groups, saves, deletes, repository
 * notifications) ends in renderList, which rebuilds the whole row list from DeviceRepository and
 * TagRepository each time instead of patching it. The view fields are lateinit and are only usable
 * after onViewCreated binds them. Adding and editing share one two-step bottom-sheet wizard whose
 * form state lives in local variables captured by its listeners. Step one must validate before the
 * user can move to step two or save. Saving writes through DeviceRepository and then re-renders.
 */
package com.zalraren.warrantydoc.ui.main

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zalraren.warrantydoc.R
import com.zalraren.warrantydoc.data.model.Device
import com.zalraren.warrantydoc.data.repo.DeviceRepository
import com.zalraren.warrantydoc.data.repo.TagRepository
import com.zalraren.warrantydoc.util.TabDecorBinding

/**
 * 设备管家 Tab：设备档案按 category 手风琴折叠分组展示，支持搜索、保修凭证筛选，
 * 以及通过两步 BottomSheet 向导录入 / 编辑设备。
 */
class CompanionFragment : Fragment() {

    // ---------- 筛选 key ----------

    companion object {
        /**
         * Keys held in voucherFilter and compared in renderList. Any other string, for example one
         * passed to applyExternalFilter, falls into the else branch there and matches every
         * device.
         */
        const val FILTER_ALL        = "ALL"
        const val FILTER_COMPLETE   = "COMPLETE"
        const val FILTER_INCOMPLETE = "INCOMPLETE"
        const val FILTER_EXPIRING   = "EXPIRING"
    }

    // ---------- 视图 ----------

    private lateinit var etSearch: EditText
    /**
     * All views are lateinit and are assigned in bindViews. Reading one before onViewCreated
     * throws, which is why applyExternalFilter checks chipFilterAll before touching the UI.
     */
    private lateinit var ivClearSearch: ImageView
    private lateinit var chipFilterAll: TextView
    private lateinit var chipFilterComplete: TextView
    private lateinit var chipFilterIncomplete: TextView
    private lateinit var chipFilterExpiring: TextView
    private lateinit var rvDevices: RecyclerView
    /**
     * renderList toggles cardEmpty and rvDevices together, so exactly one of them is visible after
     * each render.
     */
    private lateinit var cardEmpty: MaterialCardView
    private lateinit var tvEmptyTitle: TextView
    private lateinit var tvEmptyDesc: TextView
    /**
     * Shows the size of the whole repository, not the number of devices that pass the current
     * filters.
     */
    private lateinit var tvDeviceCount: TextView
    private lateinit var fabAddDevice: FloatingActionButton

    // ---------- 适配器 ----------

    private lateinit var adapter: AccordionDeviceAdapter

    // ---------- 筛选 / 搜索状态 ----------

    private var searchText = ""
    // 单选：FILTER_ALL / FILTER_COMPLETE / FILTER_INCOMPLETE / FILTER_EXPIRING
    private var voucherFilter: String = FILTER_ALL
    // 已折叠的分组（进程内，默认全部展开）
    private val collapsedCategories = mutableSetOf<String>()

    // ---------- 观察者（用命名引用避免 lambda 每次新建导致移除失败）----------

    private val dataObserver: () -> Unit = { renderList() }

    // ---------- 生命周期 ----------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_companion, container, false)

    /**
     * The order matters: views are bound before any setup step reads them, and the adapter exists
     * before the first renderList calls submitRows on it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tab 沉浸主题：页面背景图 + 推广位
        TabDecorBinding.bindTabImmersive(
            this, view,
            R.drawable.bg_tab_companion,
            R.id.tab_promo_companion,
            R.drawable.img_tab_promo_companion,
            R.string.tab_promo_companion_title,
            R.string.tab_promo_companion_subtitle,
        )
        super.onViewCreated(view, savedInstanceState)

        // 状态栏安全区：手动补上 top inset，避免内容贴顶
        applyStatusBarInset(view)

        // Must precede every setup call and renderList, because they all read the lateinit view
        // fields.
        bindViews(view)

        // Creates the adapter. renderList would throw on an uninitialized adapter if it ran before
        // this.
        setupRecyclerView()
        setupSearch()
        // Also paints the chip styles from the current voucherFilter, so a key stored earlier by
        // applyExternalFilter shows as selected.
        setupFilterChips()

        fabAddDevice.setOnClickListener { showDeviceBottomSheet(editingDevice = null) }

        // First render. The observers registered next keep the list in sync afterwards.
        renderList()

        // The same stored lambda reference is passed to observe here and to unobserve later. Tag
        // changes also trigger a render because the category order drives how groups are sorted.
        DeviceRepository.observe(dataObserver)
        TagRepository.observe(dataObserver)
    }

    /**
     * renderList rebuilds everything from the repositories, so an extra call only costs one
     * rebuild and never duplicates rows.
     */
    override fun onResume() {
        super.onResume()
        // 回到页面时补刷一次
        renderList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registrations in onViewCreated, so each view lifetime holds exactly one
        // registration of dataObserver per repository.
        DeviceRepository.unobserve(dataObserver)
        TagRepository.unobserve(dataObserver)
    }

    // ---------- 沉浸主题 ----------

    /**
     * 把系统栏的 top inset 设为根视图的 paddingTop，其余 padding 保持不变。
     */
    private fun applyStatusBarInset(root: View) {
        // On each insets dispatch, only the top padding is replaced. The other three sides are
        // re-read from the view, so they keep their current values. The insets are returned
        // unconsumed, so child views still receive them.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val top = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars()).top
            v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
            insets
        }
        // Asks for a fresh dispatch so the listener runs even if insets were already delivered
        // before it was attached.
        androidx.core.view.ViewCompat.requestApplyInsets(root)
    }

    // ---------- 绑定视图 ----------

    private fun bindViews(view: View) {
        etSearch            = view.findViewById(R.id.et_search)
        ivClearSearch       = view.findViewById(R.id.iv_clear_search)
        chipFilterAll       = view.findViewById(R.id.chip_filter_all)
        chipFilterComplete  = view.findViewById(R.id.chip_filter_complete)
        chipFilterIncomplete = view.findViewById(R.id.chip_filter_incomplete)
        chipFilterExpiring  = view.findViewById(R.id.chip_filter_expiring)
        rvDevices           = view.findViewById(R.id.rv_devices)
        cardEmpty           = view.findViewById(R.id.card_empty)
        tvEmptyTitle        = view.findViewById(R.id.tv_empty_title)
        tvEmptyDesc         = view.findViewById(R.id.tv_empty_desc)
        tvDeviceCount       = view.findViewById(R.id.tv_device_count)
        fabAddDevice        = view.findViewById(R.id.fab_add_device)
    }

    // ---------- RecyclerView ----------

    private fun setupRecyclerView() {
        // The callbacks are passed in this order: group toggle, edit, claim navigation, delete.
        // The toggle flips a category's membership in collapsedCategories and re-renders. The key
        // it receives is the grouping key built in renderList, including the fallback key for
        // blank categories. If the host activity is not MainActivity, the safe cast yields null
        // and the claim callback does nothing.
        adapter = AccordionDeviceAdapter(
            { category ->
                if (collapsedCategories.contains(category)) collapsedCategories.remove(category)
                else collapsedCategories.add(category)
                renderList()
            },
            ::showDeviceBottomSheet,
            { device -> (activity as? MainActivity)?.navigateToCareWithClaimForDevice(device.id) },
            ::confirmDelete,
        )
        rvDevices.layoutManager = LinearLayoutManager(requireContext())
        rvDevices.adapter = adapter
    }

    // ---------- 搜索 ----------

    private fun setupSearch() {
        // Stores the raw, untrimmed text. renderList treats a whitespace-only query as no query
        // because it tests isBlank, but any other query is matched as typed, spaces included.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                searchText = s?.toString() ?: ""
                ivClearSearch.visibility = if (searchText.isNotEmpty()) View.VISIBLE else View.GONE
                renderList()
            }
        })
        // setText("") fires the watcher above, which resets searchText, hides this icon and
        // re-renders, so no separate state update is needed.
        ivClearSearch.setOnClickListener { etSearch.setText("") }
    }

    // ---------- 保修状态筛选 chip ----------

    private fun filterChipPairs() = listOf(
        chipFilterAll to FILTER_ALL,
        chipFilterComplete to FILTER_COMPLETE,
        chipFilterIncomplete to FILTER_INCOMPLETE,
        chipFilterExpiring to FILTER_EXPIRING,
    )

    /**
     * filterChipPairs builds a fresh chip-to-key list on every call. Wiring the clicks and styling
     * the chips both use it, so adding a filter means adding one pair there.
     */
    private fun setupFilterChips() {
        filterChipPairs().forEach { (chip, key) ->
            chip.setOnClickListener {
                // The filter is single-select. Clicking the chip that is already selected just
                // re-renders the same result.
                voucherFilter = key
                updateFilterChipStyles()
                renderList()
            }
        }
        updateFilterChipStyles()
    }

    /**
     * Highlights at most one chip: the one whose key equals voucherFilter. Every other chip is
     * reset to the unselected background and text color.
     */
    private fun updateFilterChipStyles() {
        filterChipPairs().forEach { (chip, key) ->
            val selected = voucherFilter == key
            chip.setBackgroundResource(
                if (selected) R.drawable.bg_chip_brand_selected else R.drawable.bg_chip_brand
            )
            chip.setTextColor(
                requireContext().getColor(
                    if (selected) R.color.white else R.color.text_primary
                )
            )
        }
    }

    /**
     * 从外部按 filterKey 重置筛选，视图已绑定时同时刷新 chip 与列表。
     */
    fun applyExternalFilter(filterKey: String) {
        voucherFilter = filterKey
        // When the view is not yet bound, only the key is stored. setupFilterChips and the first
        // renderList pick it up once onViewCreated runs.
        if (!::chipFilterAll.isInitialized) return  // 视图尚未绑定时只记下筛选
        updateFilterChipStyles()
        renderList()
    }

    /**
     * 按 id 打开设备编辑 Sheet；找不到设备时不做任何操作。
     */
    fun openEditForm(deviceId: String) {
        // An unknown id makes findById return null, and the function returns without opening
        // anything.
        val d = DeviceRepository.findById(deviceId) ?: return
        showDeviceBottomSheet(d)
    }

    // ---------- 列表渲染 ----------

    /**
     * 根据搜索词 + 保修状态筛选过滤设备 → 按 category 分组扁平化（跳过已折叠分组的设备行）→ 渲染列表，
     * 并更新设备总数与空态文案。
     */
    private fun renderList() {
        // Observer and dialog callbacks can arrive while the fragment is detached. getString and
        // requireContext below would throw in that state, so the render is skipped.
        if (!isAdded) return

        // Unfiltered snapshot. It also supplies the total count and tells "nothing stored" apart
        // from "everything filtered out".
        val allDevices = DeviceRepository.getAll()

        // 搜索 + 保修状态筛选（两者独立叠加，AND 逻辑）
        val filtered = allDevices.filter { d ->
            val matchQuery = searchText.isBlank() ||
                listOf(d.name, d.brand, d.model, d.serial, d.invoiceNo, d.purchaseChannel, d.room)
                    .any { it.contains(searchText, ignoreCase = true) }
            // The query test above matches a device when any of its seven text fields contains the
            // query, ignoring case; for example, "abc" matches a brand of "ABCD". This voucher
            // test keeps devices by flag: COMPLETE keeps isVoucherComplete, INCOMPLETE keeps its
            // negation, and EXPIRING keeps isExpiringSoonOrExpired.
            val matchVoucher = when (voucherFilter) {
                FILTER_COMPLETE -> d.isVoucherComplete
                FILTER_INCOMPLETE -> !d.isVoucherComplete
                FILTER_EXPIRING -> d.isExpiringSoonOrExpired
                else -> true
            }
            // Both tests must pass. For example, the query "tv" with FILTER_EXPIRING keeps only
            // matching devices that are also expiring.
            matchQuery && matchVoucher
        }

        // 按 TagRepository 品类排序顺序分组
        val catOrder = TagRepository.getCategories()
        // Blank categories, whether empty or whitespace-only, are grouped under one fixed fallback
        // key. collapsedCategories sees that same key when such a group is toggled.
        val grouped = filtered.groupBy { d ->
            d.category.ifBlank { "\u672a\u5206\u7c7b" } // "未分类"
        }
        // Categories listed by TagRepository come first, in its order. Unlisted keys get
        // Int.MAX_VALUE, so they come after and tie-break by natural string order. For example,
        // with catOrder [A, B] and keys {Z, B, X}, the order is B, X, Z.
        val sortedKeys = grouped.keys.sortedWith(
            compareBy(
                { if (catOrder.indexOf(it) >= 0) catOrder.indexOf(it) else Int.MAX_VALUE },
                { it },
            )
        )

        // Flattens the groups into rows: one header per group, followed by its devices only when
        // the group is expanded. For example, a collapsed group of 3 devices with 1 expiring
        // yields a single header carrying 3 and 1, and no device rows.
        val items = mutableListOf<AccordionRow>()
        for (key in sortedKeys) {
            val groupDevices = grouped[key] ?: continue
            // Counted before the collapse check, so a collapsed header still reports how many
            // devices are expiring.
            val expiringCount = groupDevices.count { it.isExpiringSoonOrExpired }
            val isExpanded = !collapsedCategories.contains(key)
            items.add(AccordionRow.GroupHeader(key, groupDevices.size, expiringCount, isExpanded))
            if (isExpanded) {
                for (d in groupDevices) {
                    items.add(AccordionRow.DeviceItem(d))
                }
            }
        }

        adapter.submitRows(items)

        // Every non-empty group adds a header even when collapsed. So the list is empty only when
        // the filters leave no devices, never because all groups are collapsed.
        val isEmpty = items.isEmpty()
        rvDevices.visibility = if (isEmpty) View.GONE else View.VISIBLE
        cardEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        tvDeviceCount.text = getString(R.string.companion_section_count_fmt, allDevices.size)

        // 筛选无结果时显示专属空态文案
        if (isEmpty && allDevices.isNotEmpty()) {
            // Stored devices exist but none pass the search and filter, so the filtered-empty text
            // is shown. Both branches set both texts on every render, so switching between the two
            // empty states never leaves stale text.
            tvEmptyTitle.text = getString(R.string.companion_filtered_empty_title)
            tvEmptyDesc.text  = getString(R.string.companion_filtered_empty_desc)
        } else {
            tvEmptyTitle.text = getString(R.string.companion_empty_title)
            tvEmptyDesc.text  = getString(R.string.companion_empty_desc)
        }
    }

    // ---------- 删除确认 ----------

    private fun confirmDelete(device: Device) {
        // The device is deleted only from the positive button. The negative button has no listener
        // and just closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.companion_dialog_delete_title)
            .setMessage(getString(R.string.companion_dialog_delete_message_fmt, device.name))
            .setNegativeButton(R.string.companion_dialog_delete_cancel, null)
            .setPositiveButton(R.string.companion_dialog_delete_confirm) { _, _ ->
                DeviceRepository.delete(device.id)
                Toast.makeText(requireContext(), R.string.companion_deleted_toast, Toast.LENGTH_SHORT).show()
                // Re-renders directly after the delete rather than waiting for the repository
                // observer.
                renderList()
            }
            .show()
    }

    // ---------- 内联 chip 选择器 ----------

    /**
     * 内联 chip 选择器：清空后为每个 item 重建一个 chip，选中项高亮，点击回调 onSelect。
     */
    private fun renderChips(
        layout: FlexboxLayout,
        items: List<String>,
        selected: String,
        onSelect: (String) -> Unit,
    ) {
        // Clears the layout first, so repeated calls replace the chips instead of appending. Each
        // call inflates new chips with fresh listeners.
        layout.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        items.forEach { label ->
            val chip = inflater.inflate(R.layout.widget_filter_chip, layout, false) as TextView
            chip.text = label
            // Selection is plain string equality. If selected is not among the items, no chip is
            // highlighted.
            val isSelected = label == selected
            chip.setBackgroundResource(
                if (isSelected) R.drawable.bg_chip_brand_selected else R.drawable.bg_chip_brand
            )
            chip.setTextColor(
                requireContext().getColor(
                    if (isSelected) R.color.white else R.color.text_primary
                )
            )
            // The click does not restyle anything itself. The caller's onSelect must call
            // renderChips again to move the highlight.
            chip.setOnClickListener { onSelect(label) }
            layout.addView(chip)
        }
    }

    // ---------- 向导 Step 切换辅助 ----------

    /** 第一步必填校验：名称 + 存放位置 + 品类缺一不可，未过校验 Toast 提示并拒绝推进。*/
    private fun validateStep1(etName: EditText, selectedRoom: String, selectedCategory: String): Boolean {
        // The name is checked after trimming. The checks run in order and stop at the first
        // failure, so only one toast appears. Only the name field takes focus, because room and
        // category are chip groups.
        if (etName.text.toString().trim().isBlank()) {
            Toast.makeText(requireContext(), R.string.companion_toast_name_required, Toast.LENGTH_SHORT).show()
            etName.requestFocus()
            return false
        }
        // selectedRoom is empty when a new device is opened and TagRepository has no rooms, or
        // when the edited device has a blank room.
        if (selectedRoom.isBlank()) {
            Toast.makeText(requireContext(), R.string.companion_toast_room_required, Toast.LENGTH_SHORT).show()
            return false
        }
        if (selectedCategory.isBlank()) {
            Toast.makeText(requireContext(), R.string.companion_toast_category_required, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    // ---------- 日期选择器 ----------

    /** 弹系统 DatePickerDialog，选完回填到 target TextView（格式 yyyy-MM-dd）。 */
    private fun pickDate(target: TextView) {
        // The picker always opens at today's date, not at the date already shown in target.
        val cal = java.util.Calendar.getInstance()
        // The listener receives a zero-based month, hence month + 1; index 2 becomes "03".
        // Locale.US keeps the digits ASCII.
        DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                target.text = String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month + 1, day)
            },
            cal.get(java.util.Calendar.YEAR),
            cal.get(java.util.Calendar.MONTH),
            cal.get(java.util.Calendar.DAY_OF_MONTH),
        ).show()
    }

    /**
     * 切换 BottomSheet 的 Step 面板 + step badge 选中态。
     * step=1：显示第一步面板 + badge1 选中；其他值：反之。
     */
    private fun showStep(
        layoutStep1: View,
        layoutStep2: View,
        tvStep1Badge: TextView,
        tvStep2Badge: TextView,
        step: Int,
    ) {
        // Only step 1 shows the first panel. Any other value, not just 2, shows the second.
        val isStep1 = (step == 1)
        layoutStep1.visibility = if (isStep1) View.VISIBLE else View.GONE
        layoutStep2.visibility = if (isStep1) View.GONE else View.VISIBLE

        // 选中态：brand_selected + white；未选中：chip_brand + text_primary
        tvStep1Badge.setBackgroundResource(
            if (isStep1) R.drawable.bg_chip_brand_selected else R.drawable.bg_chip_brand
        )
        tvStep1Badge.setTextColor(
            requireContext().getColor(if (isStep1) R.color.white else R.color.text_primary)
        )

        tvStep2Badge.setBackgroundResource(
            if (!isStep1) R.drawable.bg_chip_brand_selected else R.drawable.bg_chip_brand
        )
        tvStep2Badge.setTextColor(
            requireContext().getColor(if (!isStep1) R.color.white else R.color.text_primary)
        )
    }

    // ---------- 录入 / 编辑 弹窗（BottomSheetDialog 两步向导）----------

    /**
     * 录入 / 编辑设备的两步向导弹层；editingDevice 为 null 时新建。
     *
     * 存放位置 / 品类用内联 chip 渲染 [TagRepository] 中的列表，选中后重新渲染两组 chip。
     */
    private fun showDeviceBottomSheet(editingDevice: Device?) {
        // Each call builds a new dialog and view. All form state lives in local variables captured
        // by the listeners, so nothing carries over between openings.
        val dialog = BottomSheetDialog(requireContext())

        val sheetView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_device_form_sheet, null)
        dialog.setContentView(sheetView)
        // 初始全展开
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // 跳过折叠态，下拉直接关闭
        dialog.behavior.skipCollapsed = true

        // ---- Step 切换元素 ----
        val tvSheetTitle: TextView  = sheetView.findViewById(R.id.tv_sheet_title)
        val btnSheetClose: View     = sheetView.findViewById(R.id.btn_sheet_close)
        val tvStep1Badge: TextView  = sheetView.findViewById(R.id.tv_step1_badge)
        val tvStep2Badge: TextView  = sheetView.findViewById(R.id.tv_step2_badge)
        val layoutStep1: View       = sheetView.findViewById(R.id.layout_step1)
        val layoutStep2: View       = sheetView.findViewById(R.id.layout_step2)

        // ---- Step 1 字段 ----
        val etName: EditText                    = sheetView.findViewById(R.id.et_sheet_name)
        val etBrand: EditText                   = sheetView.findViewById(R.id.et_sheet_brand)
        val etModel: EditText                   = sheetView.findViewById(R.id.et_sheet_model)
        val etSerial: EditText                  = sheetView.findViewById(R.id.et_sheet_serial)
        val sheetRoomChips: FlexboxLayout       = sheetView.findViewById(R.id.sheet_room_chips)
        val sheetCatChips: FlexboxLayout        = sheetView.findViewById(R.id.sheet_cat_chips)
        val layoutPurchaseDate: View            = sheetView.findViewById(R.id.layout_sheet_purchase_date)
        val tvPurchaseDate: TextView            = sheetView.findViewById(R.id.tv_sheet_purchase_date)
        val etWarranty: EditText                = sheetView.findViewById(R.id.et_sheet_warranty)
        val etPrice: EditText                   = sheetView.findViewById(R.id.et_sheet_price)
        val etMood: EditText                    = sheetView.findViewById(R.id.et_sheet_mood)
        val etNote: EditText                    = sheetView.findViewById(R.id.et_sheet_note)
        val btnSheetNextStep: View              = sheetView.findViewById(R.id.btn_sheet_next_step)

        // ---- Step 2 字段 ----
        val etChannel: EditText                 = sheetView.findViewById(R.id.et_sheet_channel)
        val etInvoiceNo: EditText               = sheetView.findViewById(R.id.et_sheet_invoice_no)
        val cbHasInvoice: android.widget.CheckBox       = sheetView.findViewById(R.id.cb_sheet_has_invoice)
        val cbHasOrder: android.widget.CheckBox         = sheetView.findViewById(R.id.cb_sheet_has_order)
        val cbHasWarrantyCard: android.widget.CheckBox  = sheetView.findViewById(R.id.cb_sheet_has_warranty_card)
        val etCoreMonths: EditText              = sheetView.findViewById(R.id.et_sheet_core_months)
        val layoutLastCareDate: View            = sheetView.findViewById(R.id.layout_sheet_lastcare_date)
        val tvLastCareDate: TextView            = sheetView.findViewById(R.id.tv_sheet_lastcare_date)
        val btnSheetPrevStep: View              = sheetView.findViewById(R.id.btn_sheet_prev_step)
        val btnSheetSave: View                  = sheetView.findViewById(R.id.btn_sheet_save)

        // ---- 状态 ----
        var selectedRoom = editingDevice?.room ?: TagRepository.getRooms().firstOrNull() ?: ""
        // In edit mode the device's own room and category are kept. A new device defaults to the
        // first tag in each list, or to an empty string when the list is empty, which
        // validateStep1 then rejects.
        var selectedCategory = editingDevice?.category
            ?: TagRepository.getCategories().firstOrNull() ?: ""

        // ---- 填充编辑数据 ----
        tvSheetTitle.setText(
            if (editingDevice == null) R.string.companion_sheet_title_new
            else R.string.companion_sheet_title_edit
        )

        // Prefilled only in edit mode. A new device starts with the layout's defaults.
        if (editingDevice != null) {
            etName.setText(editingDevice.name)
            etBrand.setText(editingDevice.brand)
            etModel.setText(editingDevice.model)
            etSerial.setText(editingDevice.serial)
            tvPurchaseDate.text = editingDevice.purchaseDate
            // A non-positive month count is shown as an empty field. On save, an empty field
            // parses back to 0.
            etWarranty.setText(
                if (editingDevice.warrantyMonths > 0) editingDevice.warrantyMonths.toString() else ""
            )
            etPrice.setText(
                if (editingDevice.price >= 0) String.format(java.util.Locale.US, "%.2f", editingDevice.price)
                else ""
            )
            etMood.setText(editingDevice.moodNote)
            etNote.setText(editingDevice.note)
            etChannel.setText(editingDevice.purchaseChannel)
            etInvoiceNo.setText(editingDevice.invoiceNo)
            cbHasInvoice.isChecked = editingDevice.hasInvoice
            cbHasOrder.isChecked = editingDevice.hasOrderRecord
            cbHasWarrantyCard.isChecked = editingDevice.hasWarrantyCard
            // Same rule as the warranty field: a non-positive value is shown as empty and saved
            // back as 0.
            etCoreMonths.setText(
                if (editingDevice.corePartWarrantyMonths > 0) editingDevice.corePartWarrantyMonths.toString()
                else ""
            )
            tvLastCareDate.text = editingDevice.lastCareDate
        }

        // ---- chip 渲染 ----
        fun refreshRoomAndCatChips() {
            // Re-renders both chip groups from the current TagRepository lists. A chip click
            // updates the captured selection and then calls this function again to move the
            // highlight. It recurses only through click callbacks, never directly.
            renderChips(sheetRoomChips, TagRepository.getRooms(), selectedRoom) {
                selectedRoom = it
                refreshRoomAndCatChips()
            }
            renderChips(sheetCatChips, TagRepository.getCategories(), selectedCategory) {
                selectedCategory = it
                refreshRoomAndCatChips()
            }
        }

        // Initial paint of both chip groups using the default or prefilled selections.
        refreshRoomAndCatChips()

        // ---- 日期选择 ----
        layoutPurchaseDate.setOnClickListener { pickDate(tvPurchaseDate) }
        // Each date row writes its picked date into its own TextView. The save handler reads that
        // text back.
        layoutLastCareDate.setOnClickListener { pickDate(tvLastCareDate) }

        // ---- 关闭按钮 ----
        btnSheetClose.setOnClickListener { dialog.dismiss() }

        // ---- Step badge 点击 ----
        tvStep1Badge.setOnClickListener {
            showStep(layoutStep1, layoutStep2, tvStep1Badge, tvStep2Badge, step = 1)
        }
        tvStep2Badge.setOnClickListener {
            // 点 step2 badge 时也校验 step1 完整性，未填前仍要求在 Step1 填完名称/房间/品类
            if (validateStep1(etName, selectedRoom, selectedCategory)) {
                showStep(layoutStep1, layoutStep2, tvStep1Badge, tvStep2Badge, step = 2)
            }
        }

        // ---- 「下一步」按钮 ----
        btnSheetNextStep.setOnClickListener {
            // Moves forward only when the step-one fields pass validation. Otherwise validateStep1
            // has already shown its toast and the wizard stays on step 1.
            if (validateStep1(etName, selectedRoom, selectedCategory)) {
                showStep(layoutStep1, layoutStep2, tvStep1Badge, tvStep2Badge, step = 2)
            }
        }

        // ---- 「上一步」按钮 ----
        btnSheetPrevStep.setOnClickListener {
            // Going back needs no validation.
            showStep(layoutStep1, layoutStep2, tvStep1Badge, tvStep2Badge, step = 1)
        }

        // ---- 「提交」按钮 ----
        btnSheetSave.setOnClickListener {
            // 第二层防守：无论从哪个路径触发，提交前再 validate Step1 一遍
            if (!validateStep1(etName, selectedRoom, selectedCategory)) {
                // 必填校验失败 → 跳回 Step1
                showStep(layoutStep1, layoutStep2, tvStep1Badge, tvStep2Badge, step = 1)
                // Leaves only this click handler. The dialog stays open so the user can fix the
                // fields.
                return@setOnClickListener
            }

            // Keeping the original id makes update replace the same record. A new device gets a
            // random UUID.
            val id              = editingDevice?.id ?: java.util.UUID.randomUUID().toString()
            // Step 1 字段读取
            val name            = etName.text.toString().trim()
            val brand           = etBrand.text.toString().trim()
            val model           = etModel.text.toString().trim()
            val serial          = etSerial.text.toString().trim()
            // Dates are saved as the TextView text: either a picker result in yyyy-MM-dd form or
            // the text prefilled from the device.
            val purchaseDate    = tvPurchaseDate.text.toString().trim()
            // Empty or non-numeric input such as "abc" becomes 0.
            val warrantyMonths  = etWarranty.text.toString().trim().toIntOrNull() ?: 0
            // Empty or unparsable input becomes the -1.0 no-price value, the same value the
            // prefill step shows as an empty field.
            val price           = etPrice.text.toString().trim().toDoubleOrNull() ?: -1.0
            val moodNote        = etMood.text.toString().trim()
            val note            = etNote.text.toString().trim()
            val lastCareDate    = tvLastCareDate.text.toString().trim()
            // 编辑模式沿用原 createdAt，新建时取当前时间
            val createdAt = editingDevice?.createdAt ?: System.currentTimeMillis()
            val purchaseChannel = etChannel.text.toString().trim()
            val invoiceNo = etInvoiceNo.text.toString().trim()
            val corePartWarrantyMonths = etCoreMonths.text.toString().trim().toIntOrNull() ?: 0
            val hasInvoice = cbHasInvoice.isChecked
            val hasOrderRecord = cbHasOrder.isChecked
            val hasWarrantyCard = cbHasWarrantyCard.isChecked

            // Room and category come from the chip selections, not from text fields. All other
            // values were read and trimmed above.
            val newDevice = Device(
                id = id, name = name, brand = brand, model = model, serial = serial,
                purchaseDate = purchaseDate, warrantyMonths = warrantyMonths,
                room = selectedRoom, category = selectedCategory, price = price,
                moodNote = moodNote, note = note, lastCareDate = lastCareDate,
                createdAt = createdAt, purchaseChannel = purchaseChannel,
                invoiceNo = invoiceNo, corePartWarrantyMonths = corePartWarrantyMonths,
                hasInvoice = hasInvoice, hasOrderRecord = hasOrderRecord,
                hasWarrantyCard = hasWarrantyCard,
            )

            // Whether to update or add is decided by whether the sheet was opened for an existing
            // device, not by looking up the id.
            if (editingDevice != null) {
                DeviceRepository.update(newDevice)
            } else {
                DeviceRepository.add(newDevice)
            }

            // 展开保存设备所属 category（避免刚保存就被折叠掩盖）
            collapsedCategories.remove(newDevice.category)
            // The saved category was just removed from collapsedCategories, so the renderList
            // below shows the saved device's row.
            Toast.makeText(requireContext(), R.string.companion_saved_toast, Toast.LENGTH_SHORT).show()
            dialog.dismiss()
            renderList()
        }

        // 默认显示 Step 1
        showStep(layoutStep1, layoutStep2, tvStep1Badge, tvStep2Badge, step = 1)

        // Shown only after every listener is attached and step 1 is selected.
        dialog.show()
    }

}

/*
 * Lists plans in a recycler, with an optional device-info header at position 0 and an empty-data
 * row. getItemViewType picks the row kind, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder binds the plan. Clicks go through weak references to PlanListener or
 * SelectionCallback, so a tap does nothing once the referent is gone. The audit permission is read
 * from preferences at construction and can be reloaded later.
 */
package com.galmelix.art.cms.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.bean.vo.UserPermission
import com.galmelix.art.cms.databinding.ItemCmsPlanBinding
import com.galmelix.art.cms.databinding.ItemCmsPlanDeviceInfoBinding
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import unnamed.CmsPreferences
import unnamed.onClick
import java.lang.ref.WeakReference

/**
 * @description: 投放计划适配器
 * @param planContainer 投放计划控制器的弱引用对象
 * @property canAudit 当前用户是否拥有审核权限
 */
class PlanAdapter(
    private val planContainer: WeakReference<PlanListener>,
    private val listenerRef: WeakReference<SelectionCallback>? = null,
    private val showDeviceInfo: Boolean = false
) :
    RecycleBaseAdapter<Plan>() {
    /**
     * Passed to each plan row when it is bound; it changes only when loadAuditPermission runs.
     */
    private var canAudit: Boolean = false

    /**
     * The codes serve as view types and must differ from 10000, the empty-row type.
     */
    enum class ItemType(val code: Int) {
        /**
         * 设备信息栏
         */
        DEVICE_INFO_ITEM(1),

        /**
         * 普通项
         */
        NORMAL_ITEM(2)
    }

    init {
        loadAuditPermission()
    }

    /**
     * With showEmpty and 3 items, position 3 is the empty row (10000); the header type applies
     * only to position 0 when showDeviceInfo is set.
     */
    override fun getItemViewType(position: Int): Int {
        // 10000 为空数据项
        return if (showEmpty && position == (items.size))
            10000
        else {
            // 判断是否需要根据位置，得到不同的类型项
            if (showDeviceInfo && position == 0) ItemType.DEVICE_INFO_ITEM.code else ItemType.NORMAL_ITEM.code
        }
    }

    /**
     * 加载审核权限
     */
    fun loadAuditPermission() {
        // Rows bound after a reload show the new permission; rows already on screen keep the old
        // one until they are rebound.
        val permission = CmsPreferences.getInstance().getBoolean(UserPermission.PLAN_AUDIT.pmKey)
        canAudit = permission
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class binds first, then the row is handled by its holder type.
        super.onBindViewHolder(holder, position)
        // 绑定数据
        if (holder is CmsPlanViewHolder) {
            val item = getItem(position)
            holder.bind(item, canAudit)
            holder.itemView.onClick {
                // The position is captured when the row is bound, and the listener receives that
                // value.
                planContainer.get()?.onPlanSelect(item, position)
            }
        } else if (holder is CmsPlanDeviceInfoViewHolder) {
            val item = getItem(position)
            // 绑定数据并设置按钮
            holder.bind(item)
            // Each header button is nullable; a tap reaches the selection callback only if one was
            // supplied and is still alive.
            holder.firstView?.onClick {
                listenerRef?.get()?.onConfirm()
            }
            holder.secondView?.onClick {
                listenerRef?.get()?.onSelectAll()
            }
            holder.thirdView?.onClick {
                listenerRef?.get()?.onClearAll()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 10000 is built by the base class only while showEmpty is set; otherwise it falls
        // through to a normal plan row.
        if (showEmpty) {
            if (viewType == 10000)
                return super.onCreateViewHolder(parent, viewType)
        }
        // 返回对应的holder
        if (viewType == ItemType.DEVICE_INFO_ITEM.code) {
            // 设备信息展示项
            val binding = ItemCmsPlanDeviceInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return CmsPlanDeviceInfoViewHolder(binding)
        } else {
            // 通用列表样式
            val binding =
                ItemCmsPlanBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CmsPlanViewHolder(binding)
        }
    }
}

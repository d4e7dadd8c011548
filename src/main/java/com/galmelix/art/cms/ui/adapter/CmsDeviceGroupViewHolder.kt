/*
 * Binds one device-group row: the group name, a "count台 / org" info line, and one of four
 * indicator views picked by the SelectStyle passed in. Each SelectStyle branch writes the
 * visibility of all four indicators, so a recycled row keeps no visibility from its last bind. A
 * branch that shows a tappable indicator stores it in selectedView. The adapter then reads
 * selectedView right after bind to attach its own click listener, so bind has to run first.
 */
package com.galmelix.art.cms.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.databinding.ItemCmsDeviceGroupBinding

class CmsDeviceGroupViewHolder(private val binding: ItemCmsDeviceGroupBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Read-only outside this class and assigned only by the selection branches. NONE and NORMAL
     * leave whatever value an earlier bind stored.
     */
    var selectedView: View? = null
        private set

    fun bind(vo: DeviceGroup, type: SelectStyle) {
        binding.tvGroupName.text = vo.groupName
        // The " / " separator is added only for a non-null, non-empty orgName, so a group without
        // an org gets no trailing slash.
        val orgNameStr = if (vo.orgName?.isNotEmpty() == true) " / ${vo.orgName}" else ""
        // A null num is shown as 0. For example, num 5 with orgName "HQ" gives "5台 / HQ", and num
        // null with orgName "" gives "0台".
        binding.tvGroupInfo.text =String.format("%s台%s", vo.num ?: 0, orgNameStr)
        // The else branch changes no view, so any style not listed keeps the indicators as the
        // previous bind left them.
        when (type) {
            /**
             * 无
             */
            SelectStyle.NONE -> {
                binding.ivSingleChoose.visibility = View.GONE
                binding.ivSingleChoose.isSelected = false

                binding.ivMultiChoose.visibility = View.GONE
                binding.ivMultiChoose.isSelected = false

                binding.normalIndicator.visibility = View.GONE

                binding.ivSmallChoose.visibility = View.GONE
            }
            /**
             * 普通点击
             */
            SelectStyle.NORMAL -> {
                binding.ivSingleChoose.visibility = View.GONE
                binding.ivSingleChoose.isSelected = false

                binding.ivMultiChoose.visibility = View.GONE
                binding.ivMultiChoose.isSelected = false

                binding.normalIndicator.visibility = View.VISIBLE


                binding.ivSmallChoose.visibility = View.GONE
            }

            /**
             * 单选框
             */
            SelectStyle.SINGLE_CHOOSE -> {
                // The single-choice tick mirrors vo.isSelected. The other three indicators are
                // hidden.
                selectedView = binding.ivSingleChoose

                binding.ivSingleChoose.visibility = View.VISIBLE
                binding.ivSingleChoose.isSelected = vo.isSelected

                binding.ivMultiChoose.visibility = View.GONE
                binding.normalIndicator.visibility = View.GONE

                binding.ivSmallChoose.visibility = View.GONE
            }

            /**
             * 多个选择框
             */
            SelectStyle.NORMAL_ICON_MULTI -> {
                selectedView = binding.ivMultiChoose

                binding.ivSingleChoose.visibility = View.GONE
                binding.ivSingleChoose.isSelected = false

                binding.ivMultiChoose.visibility = View.VISIBLE
                binding.ivMultiChoose.isSelected = vo.isSelected

                binding.normalIndicator.visibility = View.GONE

                binding.ivSmallChoose.visibility = View.GONE
            }
            /**
             * 没有默认分组的多个选择框
             */
            SelectStyle.NORMAL_ICON_MULTI_NO_DEFAULT -> {
                selectedView = binding.ivMultiChoose

                binding.ivSingleChoose.visibility = View.GONE
                binding.ivSingleChoose.isSelected = false

                // The default group never shows or holds a tick here. With defaultGroup true and
                // isSelected true, the icon is GONE and isSelected is false.
                binding.ivMultiChoose.visibility = if (vo.defaultGroup) View.GONE else View.VISIBLE
                binding.ivMultiChoose.isSelected = !vo.defaultGroup && vo.isSelected

                binding.normalIndicator.visibility = View.GONE

                binding.ivSmallChoose.visibility = View.GONE
            }

            /**
             * 多个选择框
             */
            SelectStyle.SMALL_ICON_MULTI -> {
                selectedView = binding.ivSmallChoose

                binding.ivSingleChoose.visibility = View.GONE
                binding.ivSingleChoose.isSelected = false

                binding.ivMultiChoose.visibility = View.GONE
                binding.ivMultiChoose.isSelected = false

                binding.normalIndicator.visibility = View.GONE

                binding.ivSmallChoose.visibility = View.VISIBLE
            }

            /**
             * 多个选择框，当没有设备时，不显示
             */
            SelectStyle.SMALL_ICON_MULTI_NOT_EMPTY -> {
                selectedView = binding.ivSmallChoose

                binding.ivSingleChoose.visibility = View.GONE
                binding.ivSingleChoose.isSelected = false

                binding.ivMultiChoose.visibility = View.GONE
                binding.ivMultiChoose.isSelected = false

                binding.normalIndicator.visibility = View.GONE

                // A num of null, 0 or below hides the small icon. It still becomes selectedView,
                // so a listener attached to it sits on a hidden view.
                binding.ivSmallChoose.visibility = if ((vo.num ?: 0) <= 0) View.GONE else View.VISIBLE
            }

            /**
             * 多个选择框，当没有设备时，不显示
             */
            SelectStyle.NORMAL_ICON_MULTI_NOT_EMPTY -> {
                selectedView = binding.ivMultiChoose

                binding.ivSingleChoose.visibility = View.GONE
                binding.ivSingleChoose.isSelected = false

                binding.ivMultiChoose.visibility = if ((vo.num ?: 0) <= 0) View.GONE else View.VISIBLE
                // The tick is only shown selected when the group has devices. With num 0 and
                // isSelected true, the result is false.
                binding.ivMultiChoose.isSelected = (vo.num ?: 0) > 0 && vo.isSelected

                binding.normalIndicator.visibility = View.GONE

                binding.ivSmallChoose.visibility = View.GONE
            }


            else -> {}
        }
    }
}

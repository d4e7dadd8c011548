/*
 * Shows one checkable row per WeekDay value and returns the checked state to the caller. The
 * initial state comes from the integer list in the intent's "ARRAY" extra, where 1 means checked.
 * On finish, the row icons' selected flags are turned back into a list of 1s and 0s in WeekDay
 * order and set as the result.
 */
package com.galmelix.art.cms.ui.activity.device.remote

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.WeekDay
import com.galmelix.art.cms.databinding.ActivityCmsWeekDayBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import unnamed.singleClick

class CmsSelectWeekDayAct : BaseCmsAct() {

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_week_day
    }

    private val chooseViews = ArrayList<ImageView>()
    /**
     * Re-read from the intent on each access. It is expected to hold one entry per WeekDay value,
     * in the same order.
     */
    private val clickFlag: ArrayList<Int?>
        get() {
            return intent.getIntegerArrayListExtra("ARRAY") ?: arrayListOf()
        }

    private lateinit var binding: ActivityCmsWeekDayBinding
    override fun initContentView() {
        titleView.text = getString(R.string.cms_title_time_power_repeat)
        initWhiteActionBar()
        binding = ActivityCmsWeekDayBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
        // Clearing keeps list positions aligned with WeekDay order if the rows are built again.
        chooseViews.clear()
        WeekDay.values().forEachIndexed { index, it ->
            val itemView = layoutInflater.inflate(R.layout.item_cms_weekday, null)
            itemView.findViewById<TextView>(R.id.tv_day_name)!!.text = it.desc
            val chooseIcon = itemView.findViewById<ImageView>(R.id.iv_multi_choose)!!
            chooseIcon.isSelected = clickFlag[index] == 1
            chooseViews.add(chooseIcon)
            // Only the icon's selected flag holds the state, and finish reads it back from there.
            itemView.singleClick {
                chooseIcon.isSelected = !chooseIcon.isSelected
            }
            binding.weekDayContainer.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Every way of closing, including back, returns RESULT_OK with the current selection. For
     * example, with only the first and third rows checked the result is 1, 0, 1, 0, and so on.
     */
    override fun finish() {
        val intent = Intent()
        intent.putIntegerArrayListExtra("ARRAY", chooseViews.map<ImageView, Int> { it: ImageView ->
            return@map if (it.isSelected) 1 else 0
        } as ArrayList<Int>)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

}

/*
 * Describes one bottom tab with its title, selected and normal icons, the page it shows and a
 * click action, and it builds and recolors that tab's view. The lambda from layout() must run on
 * the tab bar before select() or updateDotView(), because it assigns the lateinit views those
 * calls touch. A caller passes the current level to select() on every tab, and each tab compares
 * it with its own layoutLevel to choose an icon and text color.
 */
package com.galmelix.art.cms.bean.vo

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.galmelix.art.cms.R
import com.galmelix.art.cms.ui.fragment.IGalleryBaseFragment
import unnamed.ContextUtils

class TabFragment() {

    var title: String = ""

    @DrawableRes
    var preIcon: Int = R.drawable.home_fav_tran_icon
    @DrawableRes
    var norIcon: Int = R.drawable.home_fav_tran_icon

    lateinit var titleView: TextView

    lateinit var imgView: ImageView

    lateinit var msgDotView: ImageView

    lateinit var content: IGalleryBaseFragment

    /**
     * This is an extension lambda, so it runs with this tab as its receiver when the tab view is
     * clicked.
     */
    lateinit var clickProcess: TabFragment.() -> Unit

    private var bottomTxtColor = R.color.color_cms_btn_primary

    var layoutLevel = 0

    /**
     * Sets every lateinit except the three views, which only layout() assigns.
     */
    constructor(layoutLevel: Int, title: String, preIcon: Int, norIcon: Int, content: IGalleryBaseFragment, clickProcess: TabFragment.() -> Unit) : this() {
        this.layoutLevel = layoutLevel
        this.title = title
        this.preIcon = preIcon
        this.norIcon = norIcon
        this.content = content
        this.clickProcess = clickProcess
    }

    /**
     * Returns a LinearLayout receiver lambda that inflates tab_item without attaching it, gives it
     * weight 1 so tabs split the bar's width evenly, binds the views, starts with the normal icon
     * and adds it.
     */
    fun layout(): LinearLayout.() -> Unit = {
        LayoutInflater.from(ContextUtils.getApp(this)).inflate(R.layout.tab_item, this, false)
            .apply {
                (layoutParams as? LinearLayout.LayoutParams)?.weight = 1f
                // The !! throws if tab_item lacks this id.
                imgView = findViewById<ImageView>(R.id.tab_icon)!!.apply { setImageResource(norIcon) }
                titleView = findViewById<TextView>(R.id.tab_title)!!.apply { text = title }
                msgDotView = findViewById<ImageView>(R.id.tab_dot)!!
                setOnClickListener {
                    clickProcess()
                }
            }.let {
                addView(it)
            }
    }

    /**
     * For tabs with levels 0, 1 and 2, select(1) gives only tab 1 its selected icon and primary
     * color, while the others turn grey.
     */
    fun select(lv: Int) {
        if (lv == layoutLevel) {
            imgView.setImageResource(preIcon)
            titleView.setTextColor(ContextCompat.getColor(ContextUtils.getApp(this), bottomTxtColor))
        } else {
            imgView.setImageResource(norIcon)
            titleView.setTextColor(ContextCompat.getColor(ContextUtils.getApp(this), R.color.color_999999))
        }
    }

    fun updateDotView(_num: Int) {
        // A count of zero or below hides the dot.
        msgDotView.visibility = if (_num > 0) View.VISIBLE else View.GONE
    }
}

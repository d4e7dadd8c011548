/*
 * Serializable device record that also implements SelectAble, with helpers that turn its fields
 * into display text. getDeviceOnline feeds both the status dot and the status string, and
 * getStatusTextSpan joins the two with the organization name. Display strings, colors and
 * drawables come from resources through iGApp.
 */
package com.galmelix.art.cms.bean.vo

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.SelectAble
import java.io.Serializable
import unnamed.SpannedText
import unnamed.dp
import unnamed.iGApp
import unnamed.style

@Keep
class Device : Serializable, SelectAble {
    //设备id
    var deviceId: Int = 0

    //播放器是否选中
    override var isSelected: Boolean = false

    //设备名称
    var name: String? = ""

    //设备类型
    var type: String? = ""

    //播放器mac
    var mac: String? = ""

    //播放器编码
    var sn: String? = ""

    //屏幕宽
    var width: Int? = 0

    //屏幕高
    var height: Int? = 0

    //设备归属机构id
    var orgId: Int? = 0

    //设备归属顶层机构id
    var topOrgId: Int? = 0

    //播放状态 PLAY 播放
    var playStatus: String? = ""

    //正在播放的计划id
    var nowPlanId: Int? = 0

    //正在播放的节目id
    var nowProgramId: Int? = 0

    //在线状态 ONLINE(在线)
    var onlineStatus: String? = ""

    //播放器下载状态
    var downloadStatus: String? = ""

    //注册信息是否同步
    var registerStatus: Boolean? = false

    //播放器授权码
    var code: Long? = 0L

    //注册时间
    var createDatetime: String? = ""

    //修改时间
    var updateDatetime: String? = ""

    //创建人id
    var createId: Int? = 0

    //修改人id
    var updateId: Int? = 0

    //状态
    var state: String? = ""

    //版本
    var version: Int? = 0

    //归属机构名称
    var orgName: String? = ""

    //标签
    var tags: List<String>? = emptyList()

    //正在播放计划的名称
    var nowPlanName: String? = ""

    //设备组
    var groups: List<String>? = emptyList()

    /**
     * True only for the exact string "ONLINE"; null or any other value counts as offline.
     */
    fun getDeviceOnline(): Boolean {
        return onlineStatus == "ONLINE"

    }

    fun getSelectedStr(): String {
        // Picks the "added" label when selected and the "add" label otherwise.
        return if (isSelected) iGApp.getString(R.string.cms_opt_added_device) else  iGApp.getString(R.string.cms_opt_add_device)
    }

    fun getSelectedTextSpan(): SpannedText {
        // Selected entries are shown in grey and unselected ones in white.
        val txtColorId = if (isSelected) R.color.color_999999 else R.color.white
        return SpannedText("").apply {
            append(getSelectedStr().style {
                appendColor(iGApp.resources.getColor(txtColorId))
            })
        }
    }

    fun getStatusPoint(): Drawable? = ContextCompat.getDrawable(
        iGApp, when {
            !getDeviceOnline() -> R.drawable.shape_point_offline
            playStatus == "PLAY" -> R.drawable.shape_point_playing
            else -> R.drawable.shape_point_idle
        }
    )

    /**
     * Uses the same branch order as getStatusPoint so the dot and the text always agree.
     */
    fun getStatusString(): String {
        return when {
            !getDeviceOnline() -> iGApp.getString(R.string.cms_device_offline)
            playStatus == "PLAY" -> iGApp.getString(R.string.cms_device_playing)
            else -> iGApp.getString(R.string.cms_device_idle)
        }
    }

    fun getStatusTextSpan(): SpannedText = SpannedText("").apply {
        // If the drawable cannot be loaded, the span begins with the status text alone.
        getStatusPoint()?.let {
            // A single space is styled to carry the 8dp by 8dp dot image.
            append(" ".style {
                appendDrawable(it, iGApp.dp(8), iGApp.dp(8))
            })
        }
        appendText("  ${getStatusString()}")
        // Appended only when orgName is non-null and non-empty, e.g. giving "  <status> / Sales".
        if (orgName.isNullOrEmpty().not()) appendText(" / ${orgName}")
    }
}

/*
 * Hosts a single republish page for a picture, video or notice broadcast on top of the shared
 * publish screen, with the tab row hidden. The plan, optional broadcast config and publish type
 * are read from the launching intent; a missing plan becomes a new Plan and a missing type falls
 * back to NOTICE. loadPages picks the fragment for that type and passes the plan and config on as
 * fragment arguments.
 */
package com.galmelix.art.cms.ui.activity.publish.republish

import android.os.Bundle
import android.view.View
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.FastPublishConfig
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.bean.vo.PublishType
import com.galmelix.art.cms.ui.activity.publish.CmsPublishAct
import com.galmelix.art.cms.ui.fragment.CmsPublishNoticeFrag
import com.galmelix.art.cms.ui.fragment.CmsPublishPicFrag
import com.galmelix.art.cms.ui.fragment.CmsPublishVideoFrag
import com.galmelix.art.cms.ui.fragment.IGalleryBaseFragment

/**
 * 重新下发 - 单插播（图片/视频/通知）页面
 *
 * 参数：
 * - BO: Plan（方案）；可选，为空时使用新的 Plan
 * - DATA: FastPublishConfig（单插播配置）；可选
 * - TYPE: PublishType（发布类型：PICTURE/VIDEO/NOTICE）；为空时为 NOTICE
 */
class CmsRepublishFastAct : CmsPublishAct() {

    /**
     * These getters re-read the intent on each access, so a missing BO builds a new Plan every
     * time plan is read.
     */
    val fastPublishConfig: FastPublishConfig?
        get() = this.intent.getSerializableExtra("DATA") as? FastPublishConfig
    val plan: Plan
        get() = this.intent.getSerializableExtra("BO") as? Plan ?: Plan()
    val publishType: PublishType
        get() = this.intent.getSerializableExtra("TYPE") as? PublishType ?: PublishType.NOTICE

    override fun initContentView() {
        super.initContentView()
        // 隐藏Tab
        tabLayout.visibility = View.GONE
    }

    override fun loadPages(): List<Pair<String, IGalleryBaseFragment>> {
        // 根据类型加载对应的页面
        val fragment: IGalleryBaseFragment = when (publishType) {
            // 通知页面
            PublishType.NOTICE -> CmsPublishNoticeFrag()
            // Any type other than VIDEO or PICTURE gets the notice page.
            PublishType.VIDEO -> CmsPublishVideoFrag()
            PublishType.PICTURE -> CmsPublishPicFrag()
            else -> CmsPublishNoticeFrag()
        }
        // 传递参数
        val bundle = Bundle()
        bundle.putSerializable("BO", plan)
        // DATA is put in the bundle only when the intent supplied a config, so the fragment sees
        // no DATA key otherwise.
        fastPublishConfig?.apply {
            bundle.putSerializable("DATA", this)
        }
        fragment.arguments = bundle
        val title = getString(R.string.cms_publish_tab_notice)
        // Only one page is returned, which is why the tab row is hidden in initContentView.
        return listOf(title to fragment)
    }
}

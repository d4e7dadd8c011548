/*
 * Provides an audit management screen with tabs over a view pager, with one CmsAuditListFrag for
 * each AuditStatus value, in the enum's declaration order. The base class is given the layout, tab
 * and pager ids. loadPages then supplies the pages, each labelled with its status desc.
 */
package com.galmelix.art.cms.ui.activity.plan

import android.os.Bundle
import android.view.View
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.AuditStatus
import com.galmelix.art.cms.databinding.ActivityCmsPlanCheckBinding
import com.galmelix.art.cms.ui.activity.BaseVpAct
import com.galmelix.art.cms.ui.fragment.CmsAuditListFrag
import com.galmelix.art.cms.ui.fragment.IGalleryBaseFragment

/** 审核管理界面 */
class CmsPlanCheckAct : BaseVpAct() {

  override fun getLayoutId(): Int {
    return R.layout.activity_cms_plan_check
  }

  override val tabLayoutId: Int
    get() = R.id.tabLayout

  override val viewPagerId: Int
    get() = R.id.viewpage

  override fun initContentView() {
    super.initContentView()
    ActivityCmsPlanCheckBinding.bind(contentLayout.findViewById<View>(R.id.mainContainer)!!)

    initWhiteActionBar()
    titleView.setText(R.string.cms_plan_audit)
  }


  public override fun loadPages(): List<Pair<String, IGalleryBaseFragment>> {
    // One page per audit status
    return AuditStatus.values().map { status ->
      val fragment = CmsAuditListFrag()
      // Each fragment learns which status to list from the "TYPE" argument, which holds the status
      // code.
      fragment.arguments = Bundle().apply { putInt("TYPE", status.code) }
      status.desc to fragment
    }
  }
}

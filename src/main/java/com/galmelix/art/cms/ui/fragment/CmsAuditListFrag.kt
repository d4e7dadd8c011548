/*
 * Shows a paged list of plans for auditing, loaded by CmsAuditViewModel with a type taken from the
 * fragment arguments. Refresh and load-more ask the view model for the first or next page. Results
 * come back through resultLiveData and are pushed into listView, which allows load-more only while
 * more pages exist. A reload is started by the CMS_AUDIT_REFRESH bus event, by an OK result from
 * the notice preview, or on resume while the list is empty.
 */
package com.galmelix.art.cms.ui.fragment

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.databinding.FragmentCmsSimpleListBinding
import com.galmelix.art.cms.ui.activity.plan.CmsAuditDetailAct
import com.galmelix.art.cms.ui.activity.plan.CmsNoticePreViewAct
import com.galmelix.art.cms.ui.adapter.PlanAdapter
import com.galmelix.art.cms.ui.adapter.PlanListener
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.viewmodel.CmsAuditViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.LoadType
import unnamed.hostContext
import unnamed.startAct
import unnamed.startActForResult

/**
 * 审核列表页面
 */

class CmsAuditListFrag : BaseCmsListFrag<Plan, FragmentCmsSimpleListBinding>(), PlanListener {

  private val viewModelDelegate = createViewModelLazy(CmsAuditViewModel::class, { viewModelStore })

  private var adapter: PlanAdapter? = null

  private fun getType(): Int {
    // Missing arguments or a missing TYPE key both give type 0.
    return arguments?.getInt("TYPE") ?: 0
  }

  override fun onRefresh() {
    // Stays a no-op until createAdapter has stored the adapter.
    adapter?.loadAuditPermission()
    viewModel.loadPlans(LoadType.FIRST,getType())
  }

  override fun onLoadMore() {
    viewModel.loadPlans(LoadType.MORE,getType())
  }

  override val viewModel: CmsAuditViewModel by viewModelDelegate

  override fun createBinding(): FragmentCmsSimpleListBinding {
    return FragmentCmsSimpleListBinding.bind(
        contentLayout.findViewById<View>(R.id.main_container)!!
    )
  }

    override fun onPlanSelect(
        vo: Plan,
        position: Int
    ) {
        // Notices are opened for a result so that onActivityResult can reload the list afterwards;
        // other plans are started without expecting one.
        if (vo.isNotice()) {
            //通知类型特殊处理，直接进行预览
            startActForResult(CmsNoticePreViewAct::class.java, CmsRequestCode.PROCESS_NOTICE_DETAIL, "BO" to vo)
        } else {
            activity?.startAct(
                    CmsAuditDetailAct::class.java, "BO" to vo
            )
        }
    }

    override fun initContentView() {
    super.initContentView()

    viewModel.resultLiveData.observe(viewLifecycleOwner ) {
      // A null sourceData is shown as an empty list, and rows are appended only for MORE loads;
      // isEnableNotify is true only when no further page exists.
      listView.setData(
          it.sourceData ?: listOf(),
          it.loadType == LoadType.MORE,
          isEnableEmpty = true,
          isEnableNotify = !it.hasMore
      )
      listView.setEnableLoadMore(it.hasMore)
    }

    LiveEventBus.get("CMS_AUDIT_REFRESH", Long::class.java).observe(viewLifecycleOwner) {
      listView.autoRefresh()
    }
  }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: android.content.Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // PROCESS_NOTICE_DETAIL must match the request code passed when opening the notice preview;
        // only an OK result from that screen reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == CmsRequestCode.PROCESS_NOTICE_DETAIL) {
            listView.autoRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // The adapter is null until createAdapter runs, so the first resume always refreshes;
        // later resumes refresh only while the list has no items.
        if (adapter == null || adapter!!.itemCount == 0) {
            listView.autoRefresh()
        }
    }

    override fun getContainerView(): ViewGroup {
    return binding.listContainer
  }

  override fun createAdapter(): RecycleBaseAdapter<Plan> {
    // The typed reference lets onRefresh and onResume reach PlanAdapter members that the base
    // adapter type lacks.
    return PlanAdapter(hostContext()).also {
      adapter = it
    }
  }

  override fun getContentLayoutId(): Int {
    return R.layout.fragment_cms_simple_list
  }
}

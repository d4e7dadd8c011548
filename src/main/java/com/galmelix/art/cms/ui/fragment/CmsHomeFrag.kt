/*
 * Shows a refreshable, paged list of Plan items, with a scan button and an entry point for
 * publishing. Pull-to-refresh reloads the audit permission and device status, and load-more asks
 * the view model for the next page. Each result posted on resultLiveData is pushed into listView
 * and rebinds the first row. Tapping a plan opens either the notice preview or the audit detail.
 * Besides a manual pull, a refresh is started by an event-bus message and by onResume when the
 * list holds at most one item.
 */
package com.galmelix.art.cms.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.databinding.FragmentCmsHomeBinding
import com.galmelix.art.cms.service.CmsUploadService
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.plan.CmsAuditDetailAct
import com.galmelix.art.cms.ui.activity.plan.CmsNoticePreViewAct
import com.galmelix.art.cms.ui.activity.plan.CmsPlanCheckAct
import com.galmelix.art.cms.ui.activity.publish.CmsPublishAct
import com.galmelix.art.cms.ui.activity.scan.ScanActivity
import com.galmelix.art.cms.ui.adapter.PlanAdapter
import com.galmelix.art.cms.ui.adapter.PlanListener
import com.galmelix.art.cms.ui.adapter.SelectionCallback
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.viewmodel.CmsHomeViewModel
import com.galmelix.art.cms.viewmodel.UploadStatus
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.ActivityNavigator
import unnamed.ContextUtils
import unnamed.LoadType
import unnamed.UserSessionProvider
import unnamed.onClick

class CmsHomeFrag : BaseCmsListFrag<Plan, FragmentCmsHomeBinding>(), PlanListener,
    SelectionCallback, UserSessionProvider {

    /**
     * The viewModels() delegate creates the fragment-scoped view model on first access of
     * viewModel.
     */
    private val viewModelDelegate: Lazy<CmsHomeViewModel> = viewModels()
    override val viewModel: CmsHomeViewModel
        get() = viewModelDelegate.value

    /**
     * Set only in createAdapter and null before that, so every other use goes through safe calls.
     */
    private var adapter: PlanAdapter? = null

    override fun createBinding(): FragmentCmsHomeBinding {
        // The !! throws if the inflated content layout has no view with id main_container.
        return FragmentCmsHomeBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
    }

    /**
     * The SelectionCallback confirm action is routed to the scan flow.
     */
    override fun onConfirm() {
        startScan()
    }

    /**
     * The SelectionCallback select-all action is routed to the publish flow.
     */
    override fun onSelectAll() {
        startPublish()
    }

    // Opens the scanner once the camera permission has been granted.
    private fun startScan() {
        userSession.checkLoggedIn {
            (activity as? BaseCmsAct)?.let { act ->
                act.requestPermissionsIfNeeded(
                    arrayOf(
                        Manifest.permission.CAMERA
                    )
                ) {
                    ScanActivity.launch(act)
                }
            }
        }
    }

    private fun startPublish() {
        userSession.checkLoggedIn {
            // While the upload service reports itself live, publishing is refused with a toast, so
            // a second publish screen is not opened during an upload.
            if (CmsUploadService.isServiceLive())
                showToast(getString(R.string.cms_notice_uploading_wait))
            else
                ActivityNavigator.startActivityForResult(
                    this@CmsHomeFrag,
                    CmsPublishAct::class.java,
                    CmsRequestCode.FAST_PUBLISH
                )
        }
    }

    /**
     * Notices go to the preview screen and every other plan goes to the audit detail; both receive
     * the plan under the key "BO".
     */
    override fun onPlanSelect(vo: Plan, index: Int) {
        if (vo.isNotice())
            activity?.let {
                ActivityNavigator.startActivity(
                    it,
                    CmsNoticePreViewAct::class.java,
                    "BO" to vo
                )
            }
        else
            activity?.let {
                ActivityNavigator.startActivity(
                    it,
                    CmsAuditDetailAct::class.java,
                    "BO" to vo
                )
            }
    }

    override fun onClearAll() {
        activity?.let {
            ActivityNavigator.startActivity(
                it,
                CmsPlanCheckAct::class.java
            )
        }
    }

    override fun initContentView() {
        super.initContentView()
        binding.scanIv.onClick {
            startScan()
        }
        // isEnableNotify is true only for a MORE load with no further pages and more than one
        // adapter item. For example, a last page with five items gives true, while any refresh
        // gives false. A null adapter counts as size 1, which gives false.
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            listView.setData(
                it.sourceData ?: emptyList(),
                it.loadType == LoadType.MORE,
                true,
                isEnableNotify = it.loadType == LoadType.MORE && !it.hasMore && (adapter?.items?.size ?: 1) > 1
            )
            // The first row is rebound after every result, whatever the load type.
            adapter?.notifyItemChanged(0)
        }
        // Any Long posted under this key triggers an auto-refresh. Tying the observer to
        // viewLifecycleOwner stops delivery once the view is destroyed.
        LiveEventBus
            .get("CMS_HOME_REFRESH_FRAG", Long::class.java)
            .observe(viewLifecycleOwner) {
                reload()
            }
    }

    override fun onLoadMore() {
        viewModel.loadPlans(LoadType.MORE)
    }

    /**
     * loadPlans is not called from here; the refresh reloads the adapter's audit permission and
     * the view model's device status.
     */
    override fun onRefresh() {
        adapter?.loadAuditPermission()
        viewModel.fetchDeviceStatus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // FAST_PUBLISH matches the request code used in startPublish. Without data the type is
        // null, and any value other than the two statuses shows no toast.
        if (requestCode == CmsRequestCode.FAST_PUBLISH && resultCode == Activity.RESULT_OK) {
            // -1 is the fallback when the extra is absent.
            val type = data?.getIntExtra("TYPE", -1)
            if (type == UploadStatus.SUCCESS.code)
                showToast(getString(R.string.cms_publish_success))
            else if (type == UploadStatus.START_UPLOAD.code)
                showToast(getString(R.string.cms_publish_doing))
        }
    }

    override fun onResume() {
        super.onResume()
        // Auto-refresh runs when there is no adapter or it holds at most one item, for example an
        // empty list. With two or more items, the current list is kept on resume.
        if (adapter == null || (adapter?.itemCount ?: 0) <= 1)
            listView.autoRefresh()
    }

    fun reload() {
        listView.autoRefresh()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_cms_home
    }

    override fun getContainerView(): ViewGroup {
        return binding.listContainer
    }

    override fun createAdapter(): RecycleBaseAdapter<Plan> {
        // The fragment itself is passed through ContextUtils.cast for both of the first two
        // arguments. The instance is kept in the field so that the refresh, result and resume
        // logic can reach it.
        adapter = PlanAdapter(
            ContextUtils.cast(this),
            ContextUtils.cast(this),
            showDeviceInfo = true
        )
        return adapter!!
    }
}

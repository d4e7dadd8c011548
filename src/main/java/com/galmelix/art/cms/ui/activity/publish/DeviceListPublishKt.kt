/*
 * Extension functions wire the confirm button of CmsDeviceListForPublishAct for three flows: fast
 * publish, plan creation and republish. In the fast flow, a click only asks viewModel for its
 * selection. That selection arrives through selectedListLiveData, which passes the request and the
 * chosen devices to fastPublishViewModel. Its loading and status events then drive the progress
 * dialog and close the screen. The plan and republish flows act directly on the click through a
 * helper and finish with RESULT_OK from the helper's callback. All observers are tied to this
 * activity's lifecycle.
 */
package com.galmelix.art.cms.ui.activity.publish

import android.app.Activity
import android.content.Intent
import android.widget.Button
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CreatePlanReq
import com.galmelix.art.cms.bean.FastPublishReq
import com.galmelix.art.cms.viewmodel.UploadStatus
import unnamed.CreatePlanHelper
import unnamed.LoadState
import unnamed.RepublishHelper
import unnamed.ViewBindingUtils

fun CmsDeviceListForPublishAct.setFastContentListener() {
    fastPublishViewModel.publishStatusEvent.observe(this) { state ->
        if (state in arrayOf(UploadStatus.START_UPLOAD, UploadStatus.SUCCESS)) {
            val data = Intent()
            data.putExtra("TYPE", state.code)
            this@setFastContentListener.setResult(Activity.RESULT_OK, data)
            this@setFastContentListener.finish()
        }
    }

    //进度框
    this.fastPublishViewModel.loadingLiveData.observe(this) { state ->
        when (state) {
            // These four states hide the dialog; every other state, including unlisted ones, shows
            // it.
            LoadState.ON_AFTER, LoadState.ON_FAIL, LoadState.ON_ERROR, LoadState.ON_CANCEL -> {
                this@setFastContentListener.hideDialog()
            }
            else -> {
                this@setFastContentListener.showDialog()
            }
        }
    }

    // rp.first is copied into a new ArrayList before publishing. If extra is not a FastPublishReq,
    // nothing is published and the screen stays open.
    this.viewModel.selectedListLiveData.observe(this) { rp ->
        val req = this@setFastContentListener.extra as? FastPublishReq
        req?.let {
            this@setFastContentListener.fastPublishViewModel.publishToDevices(req, ArrayList(rp.first), this.imageItems)
        }
    }

    binding.menuOkLayout.findViewById<Button>(R.id.btn_choose_group)!!.setOnClickListener {
        // This click does not publish by itself. It triggers the selection emission handled by the
        // observer above.
        viewModel.getSelectedVos()
    }
}

fun CmsDeviceListForPublishAct.setPlanContentListener() {
    ViewBindingUtils.onClick(binding.menuOkLayout.findViewById<Button>(R.id.btn_choose_group)!!) {
        // If extra is not a CreatePlanReq, the click does nothing.
        val req = this@setPlanContentListener.extra as? CreatePlanReq
        req?.let {
            CreatePlanHelper(this@setPlanContentListener, viewModel).createPlan(
                    it,
                    viewModel.getSelectedItems()) {
                this@setPlanContentListener.setResult(Activity.RESULT_OK)
                this@setPlanContentListener.finish()
            }
        }
    }
}

fun CmsDeviceListForPublishAct.setRepublishContentListener() {
    ViewBindingUtils.onClick(binding.menuOkLayout.findViewById<Button>(R.id.btn_choose_group)!!) {
        // The screen closes only when the republish callback runs.
        val req = this@setRepublishContentListener.extra as? FastPublishReq
        req?.let {
            RepublishHelper(viewModel).republish(
                    it,
                    selectedItems = viewModel.getSelectedItems()) {
                this@setRepublishContentListener.setResult(Activity.RESULT_OK)
                this@setRepublishContentListener.finish()
            }
        }
    }
}

/*
 * Wires the confirm button of CmsGroupListForPublishAct for three flows: fast publish, plan
 * creation and republish. The request comes from publishCallbackValue and the targets are groups.
 * In the fast flow, a click asks viewModel for its selection. selectedListLiveData then hands the
 * request, the groups and selectedImageItems to fastPublishViewModel, whose loading and status
 * events drive the progress dialog and close the screen. The plan and republish flows call a
 * helper on click and close with RESULT_OK once its callback runs.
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

fun CmsGroupListForPublishAct.setFastContentListener() {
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
            // These four states hide the progress dialog; any other loading state shows it.
            LoadState.ON_AFTER, LoadState.ON_FAIL, LoadState.ON_ERROR, LoadState.ON_CANCEL -> {
                this@setFastContentListener.hideDialog()
            }
            else -> {
                this@setFastContentListener.showDialog()
            }
        }
    }

    // Unlike the device list, rp.first is passed on as is, without being copied. A
    // publishCallbackValue that is not a FastPublishReq means nothing is published.
    this.viewModel.selectedListLiveData.observe(this) { rp ->
        val req = this@setFastContentListener.publishCallbackValue as? FastPublishReq
        req?.let {
            this@setFastContentListener.fastPublishViewModel.publishToGroups(req, rp.first, this.selectedImageItems)
        }
    }

    binding.menuOkLayout.findViewById<Button>(R.id.btn_choose_group)!!.setOnClickListener {
        // This only requests the selection; publishing happens in the selectedListLiveData
        // observer above.
        viewModel.getSelectedVos()
    }
}

fun CmsGroupListForPublishAct.setPlanContentListener() {
    ViewBindingUtils.onClick(binding.menuOkLayout.findViewById<Button>(R.id.btn_choose_group)!!) {
        // If publishCallbackValue is not a CreatePlanReq, the click is ignored.
        val req = this@setPlanContentListener.publishCallbackValue as? CreatePlanReq
        req?.let {
            CreatePlanHelper(this@setPlanContentListener, viewModel).createPlan(
                    it,
                    selectedGroups = viewModel.getSelectedItems()) {
                this@setPlanContentListener.setResult(Activity.RESULT_OK)
                this@setPlanContentListener.finish()
            }
        }
    }
}

fun CmsGroupListForPublishAct.setRepublishContentListener() {
    ViewBindingUtils.onClick(binding.menuOkLayout.findViewById<Button>(R.id.btn_choose_group)!!) {
        // If publishCallbackValue is not a FastPublishReq, the click is ignored; otherwise the
        // screen closes only when the republish callback runs.
        val req = this@setRepublishContentListener.publishCallbackValue as? FastPublishReq
        req?.let {
            RepublishHelper(viewModel).republish(
                    it,
                    selectedGroups = viewModel.getSelectedItems()) {
                this@setRepublishContentListener.setResult(Activity.RESULT_OK)
                this@setRepublishContentListener.finish()
            }
        }
    }
}

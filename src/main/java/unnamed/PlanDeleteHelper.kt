package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.art.cms.viewmodel.CmsAuditViewModel

/**
 * Deletes (withdraws) a plan the way the plan detail screen does: the view model picks the warning
 * for the plan's state, the user confirms, then the plan is unpublished. onSuccess runs once the
 * server has accepted it.
 */
class PlanDeleteHelper(private val activity: BaseCmsAct, private val viewModel: CmsAuditViewModel) {

    fun delete(plan: Plan, onSuccess: () -> Unit) {
        observeNext(viewModel.textData) { tip ->
            DialogFactory(activity).showNoticeDialog(
                activity.getString(R.string.cms_title_del_title), tip ?: "",
                activity.getString(R.string.cms_des_del_cancel),
                activity.getString(R.string.cms_des_del_sure)
            ) { dialog ->
                dialog.dismiss()
                observeNext(viewModel.publishStatusData) { if (it.second) onSuccess() }
                viewModel.updatePublishStatus(plan)
            }
        }
        viewModel.showDeleteTip(plan)
    }

    /**
     * Handles, once, the next value posted after this call; the value the LiveData already holds
     * (delivered while observe() runs) is skipped.
     */
    private fun <T> observeNext(liveData: LiveData<T>, block: (T) -> Unit) {
        var ready = false
        liveData.observe(activity, object : Observer<T> {
            override fun onChanged(value: T) {
                if (!ready) return
                liveData.removeObserver(this)
                block(value)
            }
        })
        ready = true
    }
}

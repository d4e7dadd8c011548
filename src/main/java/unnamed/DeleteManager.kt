/*
 * Deletes a user-picked batch of devices or groups after a confirmation dialog, issuing one
 * request per item in sequence through a recursive helper. Each request drives the view model's
 * loading LiveData. After the last success it shows a toast, posts random values on LiveEventBus
 * refresh channels so listeners reload, and hands the original list to the optional callback.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.art.cms.viewmodel.BaseCmsViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.random.Random

/**
 * Confirms, then deletes (unbinds) devices or deletes groups. The server takes one id per call,
 * so the items are sent one after another; a failure stops the run with the server's message.
 * callback runs once every item is gone.
 */
class DeleteManager(
    private val ctx: Context,
    private val viewModel: BaseCmsViewModel
) : ApiProvider {

    fun deleteDevices(devices: List<Device>, callback: ((Any) -> Unit)?) {
        confirm(
            ctx.getString(R.string.cms_delete_device_title),
            ctx.getString(R.string.cms_delete_device_content, devices.size)
        ) {
            // An empty list skips straight to the toast, events and callback without sending any
            // request.
            deleteEach(devices, { api.removeDevice(it.deviceId) }) {
                showSuccess()
                // Group device counts change, and device lists under a search screen reload.
                LiveEventBus.get<Long>("CMS_DEVICE_GROUP_REFRESH").post(Random.nextLong())
                LiveEventBus.get<Long>("CMS_DEVICE_REFRESH").post(Random.nextLong())
                callback?.invoke(devices)
            }
        }
    }

    fun deleteGroups(groups: List<DeviceGroup>, callback: ((Any) -> Unit)?) {
        confirm(
            ctx.getString(R.string.cms_delete_group_title),
            ctx.getString(R.string.cms_delete_group_content, groups.size)
        ) {
            deleteEach(groups, { api.deleteGroup(it.groupId.toString()) }) {
                showSuccess()
                // Only the group channel is posted here, so device lists are not told to reload.
                LiveEventBus.get<Long>("CMS_DEVICE_GROUP_REFRESH").post(Random.nextLong())
                callback?.invoke(groups)
            }
        }
    }

    private fun confirm(title: String, content: String, onConfirm: () -> Unit) {
        DialogFactory(ctx).showNoticeDialog(
            title,
            content,
            ctx.getString(R.string.cms_cancel),
            ctx.getString(R.string.cms_des_del_sure)
        ) { dialog ->
            dialog.dismiss()
            // The dialog is dismissed before the first request starts.
            onConfirm()
        }
    }

    private fun <T> deleteEach(
        items: List<T>,
        request: (T) -> AuthenticatedCallbacks<Boolean>,
        done: () -> Unit
    ) {
        // Base case: reached when the list starts empty or after the last item has been dropped.
        if (items.isEmpty()) {
            done()
            return
        }
        // Works from the head of the list. With [A, B, C], A is sent, and its success calls
        // deleteEach([B, C]), then [C], then [], which runs done. Each drop(1) builds a new
        // shorter list, so the caller's list is left unchanged.
        request(items.first())
            .setLiveData(viewModel.loadingLiveData)
            .setOnSuccess { _, _ -> deleteEach(items.drop(1), request, done) }
            .execute()
    }

    private fun showSuccess() {
        ToastUtils.show(
            ctx.getString(R.string.cms_delete_success),
            ContextCompat.getDrawable(ctx, R.mipmap.ic_pop_success)
        )
    }
}

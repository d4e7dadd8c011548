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
 * Rename dialog for one device or one group. On success the bean gets the new name before
 * callback runs, so the caller only has to redraw its row.
 */
class RenameManager(
    private val ctx: Context,
    private val viewModel: BaseCmsViewModel
) : ApiProvider {

    fun renameDevice(device: Device, callback: ((Any) -> Unit)?) {
        val hint = ctx.getString(R.string.cms_error_empty_device_name)
        DialogFactory(ctx).showRenameDialog(device.name ?: "", ctx.getString(R.string.cms_operator_rename), hint) { dialog, value ->
            // An empty name is refused and the dialog stays open.
            if (value.isBlank()) {
                ToastUtils.show(hint)
                return@showRenameDialog
            }
            api.updateName(value, device.deviceId)
                .setLiveData(viewModel.loadingLiveData)
                .setOnSuccess { _, _ ->
                    device.name = value
                    dialog.dismiss()
                    showSuccess()
                    // A device list under a search screen shows the new name too.
                    LiveEventBus.get<Long>("CMS_DEVICE_REFRESH").post(Random.nextLong())
                    callback?.invoke(device)
                }
                .execute()
        }
    }

    fun renameGroup(group: DeviceGroup, callback: ((Any) -> Unit)?) {
        val hint = ctx.getString(R.string.cms_error_empty_group_name)
        DialogFactory(ctx).showRenameDialog(group.groupName, ctx.getString(R.string.cms_operator_rename), hint) { dialog, value ->
            if (value.isBlank()) {
                ToastUtils.show(hint)
                return@showRenameDialog
            }
            api.updateGroup(group.groupId, value)
                .setLiveData(viewModel.loadingLiveData)
                .setOnSuccess { _, _ ->
                    group.groupName = value
                    dialog.dismiss()
                    showSuccess()
                    // Other group lists (e.g. the devices tab under a search screen) reload too.
                    LiveEventBus.get<Long>("CMS_DEVICE_GROUP_REFRESH").post(Random.nextLong())
                    callback?.invoke(group)
                }
                .execute()
        }
    }

    private fun showSuccess() {
        ToastUtils.show(
            ctx.getString(R.string.cms_rename_success),
            ContextCompat.getDrawable(ctx, R.mipmap.ic_pop_success)
        )
    }
}

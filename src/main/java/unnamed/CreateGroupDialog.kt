package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.galmelix.art.cms.R
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.art.cms.viewmodel.BaseCmsViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.random.Random

/**
 * Name dialog that creates a device group. setCallback shows the dialog; the callback gets the
 * new group's id once the server has created it.
 */
class CreateGroupDialog(
    private val ctx: Context,
    private val viewModel: BaseCmsViewModel
) : ApiProvider {

    fun setCallback(callback: (Int?) -> Unit) {
        val hint = ctx.getString(R.string.cms_error_empty_group_name)
        DialogFactory(ctx).showRenameDialog("", ctx.getString(R.string.cms_create_group_title), hint) { dialog, value ->
            // An empty name is refused and the dialog stays open.
            if (value.isBlank()) {
                ToastUtils.show(hint)
                return@showRenameDialog
            }
            api.createGroup(value)
                .setLiveData(viewModel.loadingLiveData)
                .setOnSuccess { id, _ ->
                    dialog.dismiss()
                    ToastUtils.show(
                        ctx.getString(R.string.cms_create_group_success),
                        ContextCompat.getDrawable(ctx, R.mipmap.ic_pop_success)
                    )
                    LiveEventBus.get<Long>("CMS_DEVICE_GROUP_REFRESH").post(Random.nextLong())
                    callback(id)
                }
                .execute()
        }
    }
}

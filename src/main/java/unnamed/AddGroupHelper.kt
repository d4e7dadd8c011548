package unnamed

import android.content.Context
import com.galmelix.art.cms.viewmodel.BaseCmsViewModel

/**
 * "Add group" entry of the group lists: opens the create-group dialog; onCreated gets the new
 * group's id.
 */
class AddGroupHelper(
    private val ctx: Context,
    private val viewModel: BaseCmsViewModel
) {
    fun show(onCreated: (Int?) -> Unit) {
        CreateGroupDialog(ctx, viewModel).setCallback(onCreated)
    }
}

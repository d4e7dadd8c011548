/*
 * Asks the user to confirm deleting a list of programs, then sends one delete request for all of
 * them. Only a response with code 200 posts a random value on CMS_PROGRAM_REFRESH and then runs
 * onDeleted.
 */
package unnamed

import android.app.Activity
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.art.cms.viewmodel.CmsProgramVM
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.random.Random

/**
 * Deletes programs after the user confirms; the program lists reload on CMS_PROGRAM_REFRESH and
 * onDeleted runs.
 */
class ProgramDeleteHelper(private val activity: Activity, private val viewModel: CmsProgramVM) : ApiProvider {

    fun deletePrograms(programs: List<Program>, onDeleted: () -> Unit) {
        // An empty list shows no dialog and never calls onDeleted.
        if (programs.isEmpty()) return
        DialogFactory(activity).showNoticeDialog(
            activity.getString(R.string.cms_program_delete_title),
            activity.getString(R.string.cms_program_delete_content),
            activity.getString(R.string.cms_cancel),
            activity.getString(R.string.cms_operator_delete)
        ) { dialog ->
            dialog.dismiss()
            // The dialog closes before the request starts; the view model's loadingLiveData shows
            // the loading state.
            api.deletePrograms(programs.toMutableList())
                .setOnComplete { res, _ ->
                    if (res?.code == 200) {
                        // The value carries nothing; the post itself is the reload signal.
                        LiveEventBus.get<Long>("CMS_PROGRAM_REFRESH").post(Random.nextLong())
                        onDeleted()
                    }
                }
                .setLiveData(viewModel.loadingLiveData)
                .execute()
        }
    }
}

package unnamed

import android.app.Activity
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.art.cms.viewmodel.CmsProgramVM

/**
 * Asks for a new program name and sends it; on success the program carries the new name and
 * onRenamed runs (the caller redraws its row).
 */
class ProgramRenameDialog(private val activity: Activity, private val viewModel: CmsProgramVM) : ApiProvider {

    fun show(program: Program, onRenamed: () -> Unit) {
        DialogFactory(activity).showRenameDialog(
            program.name ?: "",
            activity.getString(R.string.cms_program_rename_title),
            activity.getString(R.string.cms_program_rename_hint)
        ) { dialog, value ->
            val name = value.trim()
            if (name.isEmpty()) {
                ToastUtils3.show(R.string.cms_program_rename_hint)
                return@showRenameDialog
            }
            api.renameProgram(name, program)
                .setOnComplete { res, _ ->
                    if (res?.code == 200) {
                        program.name = name
                        dialog.dismiss()
                        onRenamed()
                    }
                }
                .setLiveData(viewModel.loadingLiveData)
                .execute()
        }
    }
}

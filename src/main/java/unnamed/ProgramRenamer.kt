/*
 * Opens the rename dialog for one program through a new ProgramRenameDialog; onRenamed runs only
 * after the server accepts the name.
 */
package unnamed

import android.app.Activity
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.viewmodel.CmsProgramVM

/** Renames a program through ProgramRenameDialog. */
class ProgramRenamer(private val activity: Activity, private val viewModel: CmsProgramVM) {

    fun rename(program: Program, onRenamed: () -> Unit) {
        ProgramRenameDialog(activity, viewModel).show(program, onRenamed)
    }
}

package unnamed

import android.app.Activity
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.viewmodel.CmsProgramVM

/** Confirms and deletes the given programs (see ProgramDeleteHelper). */
class ProgramDeleteDialog(private val activity: Activity, private val viewModel: CmsProgramVM) {

    fun show(programs: List<Program>) {
        ProgramDeleteHelper(activity, viewModel).deletePrograms(programs) {}
    }
}

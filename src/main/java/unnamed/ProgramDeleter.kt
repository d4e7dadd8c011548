/*
 * Starts a confirmed deletion of programs through a new ProgramDeleteHelper on each call, with no
 * completion action; an empty list does nothing.
 */
package unnamed

import android.app.Activity
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.viewmodel.CmsProgramVM

/** Deletes the given programs through ProgramDeleteHelper. */
class ProgramDeleter(private val activity: Activity, private val viewModel: CmsProgramVM) {

    fun delete(programs: List<Program>) {
        ProgramDeleteHelper(activity, viewModel).deletePrograms(programs) {}
    }
}

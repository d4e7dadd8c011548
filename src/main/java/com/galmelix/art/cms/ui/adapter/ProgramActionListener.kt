/*
 * Delete and click callbacks for Program cells; SelectProgramAdapter passes null when its
 * placeholder is tapped.
 */
package com.galmelix.art.cms.ui.adapter

import com.galmelix.art.cms.bean.vo.Program

interface ProgramActionListener {
    fun onProgramDelete(data: Program)
    fun onProgramClick(data: Program?, pos: Int)
}

/*
 * Callback for selecting or removing a Program at a list position.
 */
package com.galmelix.art.cms.ui.adapter

import com.galmelix.art.cms.bean.vo.Program

interface ProgramListener {

    fun onProgramSelect(data: Program, pos: Int)
    fun onProgramRemove(data: Program, pos: Int)
}

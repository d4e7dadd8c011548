/*
 * Lists programs in a recycler; each row is bound with the current SelectionMode, and the adapter
 * falls back to the base class for the empty-data row.
 */
package com.galmelix.art.cms.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.databinding.ItemCmsProgramBinding
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import unnamed.onClick
import java.lang.ref.WeakReference

/**
 * type can be reassigned; rows pick up the new mode only when rebound.
 */
class ProgramAdapter(
    var type: SelectionMode, val container: WeakReference<ProgramListener>
) : RecycleBaseAdapter<Program>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is CmsProgramViewHolder) {
            val item = getItem(position)
            holder.bind(item, type)
            // Taps on the main area call onProgramSelect and taps on the select icon call
            // onProgramRemove, both with the position captured at bind time; nothing happens once
            // the weakly held listener is collected.
            holder.binding.mainContainer.onClick {
                container.get()?.onProgramSelect(item, position)
            }
            holder.binding.iconSelectContainer.onClick {
                container.get()?.onProgramRemove(item, position)
            }
        }

    }

    /**
     * Type 10000 is built by the base class only while showEmpty is set; every other view type
     * gets a program row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 10000 为空数据项
        if(showEmpty) {
            if (viewType == 10000)
                return super.onCreateViewHolder(parent, viewType)
        }
        return CmsProgramViewHolder(
            ItemCmsProgramBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }
}

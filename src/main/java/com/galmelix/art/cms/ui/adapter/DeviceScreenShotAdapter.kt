package com.galmelix.art.cms.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.bean.vo.DeviceScreenShot
import com.galmelix.art.cms.databinding.ItemCmsDeviceScreenShotBinding
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import unnamed.onClick
import java.lang.ref.WeakReference

class DeviceScreenShotAdapter constructor(private val container: WeakReference<StringListListener>)
    : RecycleBaseAdapter<DeviceScreenShot>() {

    override fun setItems(list: ArrayList<DeviceScreenShot>?) {
        // Like the base adapter, a null list leaves the items as they are.
        if (list == null) return
        // The diff is computed before items is replaced because the callback reads the old
        // list. Clearing it first would make the old size zero.
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return items.size
            }

            override fun getNewListSize(): Int {
                return list.size
            }

            // Rows are matched by deviceId. Their contents count as equal while status and url are
            // unchanged, so a new name alone does not rebind the row.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return list[newItemPosition].deviceId == items[oldItemPosition].deviceId
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return list[newItemPosition].status == items[oldItemPosition].status &&
                        list[newItemPosition].url == items[oldItemPosition].url
            }

        })
        items.clear()
        items.addAll(list)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        if (holder is DeviceScreenShotViewHolder) {
            val item = getItem(position)
            holder.bind(item)
            holder.itemView.onClick {
                // A null or empty url makes the click do nothing. Otherwise the listener gets a
                // one-element list opened at index 0.
                item.url?.let { url ->
                    if (url.isEmpty()) {
                        return@onClick
                    }
                    container.get()?.onStringsSelect(arrayListOf(url), 0)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DeviceScreenShotViewHolder(
            ItemCmsDeviceScreenShotBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }
}

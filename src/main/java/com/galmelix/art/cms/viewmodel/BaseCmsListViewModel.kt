/*
 * Base list view model for items that can be selected. It changes their isSelected flags in items
 * and reports counts through LiveData.
 */
package com.galmelix.art.cms.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmelix.art.cms.bean.SelectAble
import com.galmelix.art.cms.bean.vo.ResultWrapper

open class BaseCmsListViewModel<T : SelectAble> : BaseCmsViewModel() {

    open val resultLiveData by lazy { MutableLiveData<ResultWrapper<ArrayList<T>>>() }
    val goneEditMode: MutableLiveData<Pair<Int, Int>> by lazy { MutableLiveData<Pair<Int, Int>>() }

    val hasPublishLiveData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    val showLoadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    // 全选：已选数量、是否全选、checkState
    open val selectedAllLiveData: MutableLiveData<Triple<Int, Boolean, Int>> by lazy { MutableLiveData<Triple<Int, Boolean, Int>>() }

    //列表中的数据
    val list: MutableLiveData<ArrayList<T>> by lazy { MutableLiveData<ArrayList<T>>() }

    // 切换的index、已选数量、是否全选
    open val selectStateLiveData: MutableLiveData<Triple<Int, Int, Boolean>> by lazy { MutableLiveData<Triple<Int, Int, Boolean>>() }

    /**
     * liveData CheckBox 状态变化
     */
    enum class CheckState(val code: Int) {
        /**
         * These codes are what callers pass as the Int checkState echoed back in the posted
         * triples and pairs.
         */
        TRUE(0), FALSE(1)
    }

    open val isAllSelectedLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    /**
     * This is the working list that every selection method here reads; the list LiveData above is
     * not touched by these methods.
     */
    protected open var items = arrayListOf<T>()


    /**
     * The selected count ends up as either items.size or 0. An empty list reports isAllSelected
     * true even when deselecting, because 0 equals 0.
     */
    open fun allChoose(isSelected: Boolean, checkState: Int = 0) {
        items.forEach {
            it.isSelected = isSelected
        }
        val selectedItems = items.filter { it.isSelected }
        val selectedCount = selectedItems.size
        val isAllSelected = selectedCount == items.size
        selectedAllLiveData.postValue(Triple(selectedCount, isAllSelected, checkState))
    }

    open fun getSelectedItems(): ArrayList<T> {
        return arrayListOf<T>().apply {
            items.forEach {
                if (it.isSelected) {
                    add(it)
                }
            }
        }
    }

    /**
     * 第一个已选择的item及其在列表中的index（没有则为null/-1）
     */
    fun getFirstSelected(): Pair<T?, Int> {
        // The index comes from items and the item comes from the selected copy, so both refer to
        // the same first selected element, or -1 and null when nothing is selected.
        val index = items.indexOfFirst { it.isSelected }
        val item = getSelectedItems().firstOrNull { it.isSelected }
        return Pair(item, index)
    }

    open fun getSelectedVos(checkState: Int = 0) {
        // This posts a filtered snapshot list paired with the caller's checkState.
        selectedListLiveData.postValue(Pair(items.filter { it.isSelected }, checkState))
    }

    open fun toggleItem(vo: T, position: Int) {
        // The flip happens before the recount. With 3 items and 2 selected, selecting the third
        // posts (position, 3, true).
        vo.isSelected = !vo.isSelected
        val selectedItems = items.filter { it.isSelected }
        val selectedCount = selectedItems.size
        val isAllSelected = selectedCount == items.size
        // postValue can merge quick successive toggles, so observers may see only the latest
        // triple.
        selectStateLiveData.postValue(Triple(position, selectedCount, isAllSelected))
    }

    /**
     * 已选择的item/index
     */
    open val selectedListLiveData by lazy { MutableLiveData<Pair<List<T>, Int>>() }
}

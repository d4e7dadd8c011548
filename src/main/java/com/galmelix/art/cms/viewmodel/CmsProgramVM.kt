/*
 * Shows a paged, searchable list of programs and tracks which ones the user has selected. Each
 * page comes from CmsGroupApi.getProgramList, called with a null keyword or with a search word,
 * and is added to the inherited items list. The result is then published through resultLiveData.
 * Selection is stored twice: in each Program's isSelected flag and in selectedPrograms.
 * toggleItem, allChoose and selectAll keep the two in step and post counts to selectStateLiveData
 * or selectedAllLiveData. A FIRST or RELOAD load clears items and resets paging before the
 * request, while any other load type appends the next page.
 */
package com.galmelix.art.cms.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.bean.vo.ProgramList
import com.galmelix.art.cms.bean.vo.ProgramStatus
import com.galmelix.art.cms.bean.vo.ResultStatus
import com.galmelix.art.cms.bean.vo.ResultWrapper
import unnamed.ApiProvider
import unnamed.CmsGroupApi
import unnamed.LoadType

class CmsProgramVM : BaseCmsSearchListVM<Program>() {

    // Not an ApiProvider: its `repository` would clash with the search-log store's.
    private val api: CmsGroupApi get() = ApiProvider.repositoryInstance

    /**
     * Page size is fixed at 30 and exposed through getPageSize.
     */
    private val programPageSize: Int = 30

    override fun getPageSize(): Int = programPageSize

    /**
     * Programs counted as already chosen, matched by id in getSelectedWithIndex; while this is
     * null, nothing matches.
     */
    var matchPrograms: ArrayList<Program>? = null

    /**
     * Created on first access; loadProgramStatus sets it with value rather than postValue.
     */
    val programStatusLiveData: MutableLiveData<ProgramStatus> by lazy { MutableLiveData() }

    /**
     * Selected programs, possibly gathered over several pages; these are the same Program
     * instances as in items, so each isSelected flag is shared with the list.
     */
    val selectedPrograms = arrayListOf<Program>()

    /**
     * Keeps the items whose id appears in matchPrograms, replaces selectedPrograms with them, and
     * pairs each with its position in items. For example, items A(id 1), B(2), C(3) with match ids
     * 3 and 1 give (A,0) and (C,2). isSelected is not changed here.
     */
    fun getSelectedWithIndex(): List<Pair<Program, Int>> {
        val selected = items.filter { item ->
            matchPrograms?.any { it.id == item.id } == true
        }
        selectedPrograms.clear()
        selectedPrograms.addAll(selected)
        return selected.map { it to items.indexOf(it) }
    }

    fun fetchPrograms(loadType: LoadType) {
        if (loadType in arrayOf(LoadType.FIRST, LoadType.RELOAD)) {
            items.clear()
            resetPage()
        }

        // The page number is whatever resetPage or the last updatePage left. On failure and on
        // error, COMMON_ERROR is posted with a null list and items is left as it was.
        api.getProgramList(page.pageNo, page.pageSize, null)
            .appendOnFail { _, _ ->
                resultLiveData.postValue(
                    ResultWrapper(
                        null,
                        ResultStatus.COMMON_ERROR
                    )
                )
            }
            .setOnError {
                resultLiveData.postValue(
                    ResultWrapper(
                        null,
                        ResultStatus.COMMON_ERROR
                    )
                )
            }
            .setOnSuccess { result, _ ->
                val resultStatus = updatePage(result!!.pageCount, result.totalCount)
                // Only the new page is posted to observers, while items keeps every page loaded so
                // far.
                items.addAll(result.list)
                resultLiveData.postValue(
                    ResultWrapper(
                        result.list,
                        resultStatus,
                        loadType
                    )
                )
            }
            .setLiveData(statusLiveData)
            .execute()
    }

    /**
     * A null status is ignored, and only a successful response updates programStatusLiveData.
     */
    fun loadProgramStatus(vo: Program) {
        api.getProgramStatus(vo)
            .setOnSuccess { status: ProgramStatus?, _ ->
                status?.let { programStatusLiveData.value = status }
            }
            .setLiveData(loadingLiveData)
            .execute()
    }

    /**
     * Works the same way as fetchPrograms but passes the search word. A FIRST load reports
     * progress on loadingLiveData, and later loads report on statusLiveData.
     */
    override fun searchKeyWord(searchWord: String, loadType: LoadType, integer: Int?) {
        if (loadType in arrayOf(LoadType.FIRST, LoadType.RELOAD)) {
            items.clear()
            resetPage()
        }

        api.getProgramList(
            page.pageNo,
            page.pageSize,
            searchWord,
        )
            .setLiveData(if (loadType == LoadType.FIRST) loadingLiveData else statusLiveData)
            .appendOnFail { _, _ ->
                resultLiveData.postValue(
                    ResultWrapper(
                        null,
                        ResultStatus.COMMON_ERROR
                    )
                )
            }
            .setOnError {
                resultLiveData.postValue(
                    ResultWrapper(
                        null,
                        ResultStatus.COMMON_ERROR
                    )
                )
            }
            .setOnSuccess { result, _ ->
                val resultStatus = updatePage(result!!.pageCount, result.totalCount)
                items.addAll(result.list)
                resultLiveData.postValue(
                    ResultWrapper(
                        result.list,
                        resultStatus,
                        loadType
                    )
                )
            }
            .execute()

        // The base implementation runs after this request has been started.
        super.searchKeyWord(searchWord, loadType, integer)
    }

    /**
     * count and isAllSelected are measured over every loaded item, not only the selected list. The
     * contains checks keep selectedPrograms free of duplicates.
     */
    override fun toggleItem(vo: Program, index: Int) {
        vo.isSelected = !vo.isSelected
        val count = items.count { item -> item.isSelected }
        val isAllSelected = count == items.size

        // Update selected programs list
        if (!selectedPrograms.contains(vo) && vo.isSelected) {
            selectedPrograms.add(vo)
        } else if (selectedPrograms.contains(vo) && !vo.isSelected) {
            selectedPrograms.remove(vo)
        }

        // The order here is (index, count, isAllSelected), which differs from selectedAllLiveData's
        // (count, isAllSelected, index).
        selectStateLiveData.postValue(Triple(index, count, isAllSelected))
    }

    /**
     * With select true, count equals items.size, so isAllSelected is true. With false, count is 0,
     * so isAllSelected is true only when items is empty.
     */
    override fun allChoose(select: Boolean, index: Int) {
        items.forEach { it.isSelected = select }
        val count = items.count { it.isSelected }
        val isAllSelected = count == items.size

        if (select) {
            // When select all is true, all items should be in selectedPrograms
            items.forEach { item ->
                if (!selectedPrograms.contains(item)) {
                    selectedPrograms.add(item)
                }
            }
        } else {
            // Deselecting all clears the selection
            selectedPrograms.clear()
        }

        selectedAllLiveData.postValue(Triple(count, isAllSelected, index))
    }

    /**
     * Returns a new list holding only the entries whose flag is still set.
     */
    override fun getSelectedItems(): ArrayList<Program> {
        return ArrayList(selectedPrograms.filter { it.isSelected })
    }

    /**
     * Items with programStatus 2 are left unchanged, and the counts cover only the others. For
     * example, with 5 items of which 2 have status 2, select true gives count 3 and isAllSelected
     * true. The posted index is always 0.
     */
    fun selectAll(select: Boolean) {
        val nonInvalidItems = items.filter { it.programStatus != 2 }
        nonInvalidItems.forEach { it.isSelected = select }
        val count = nonInvalidItems.count { it.isSelected }
        val isAllSelected = count == nonInvalidItems.size

        if (select) {
            // When select all is true, all items with status other than 2 should be in selectedPrograms
            nonInvalidItems.forEach { item ->
                if (!selectedPrograms.contains(item)) {
                    selectedPrograms.add(item)
                }
            }
        } else {
            // Deselecting all clears the selection
            selectedPrograms.clear()
        }

        selectedAllLiveData.postValue(Triple(count, isAllSelected, 0))
    }
}

/*
 * Loads gallery image items one page at a time, 60 per page, optionally filtered by folderDate.
 * Each page is appended to items and posted with its paging status and load type. FIRST and RELOAD
 * reset paging before the request, while other load types fetch the current page. Failures and
 * errors both post an empty COMMON_ERROR result.
 */
package com.galmelix.art.cms.viewmodel

import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.bean.vo.ResultStatus
import com.galmelix.art.cms.bean.vo.ResultWrapper
import unnamed.ApiProvider
import unnamed.LoadType

/**
 * Description:图库文件夹ViewModel
 */
class CmsGalleryFolderViewModel : BaseCmsListViewModel<ImageItem>(), ApiProvider {
    override fun getPageSize(): Int = 60
    fun loadData(loadType: LoadType, folderDate: Int? = null) {
        when (loadType) {
            // Any other load type, such as loading more, keeps the current page.
            LoadType.FIRST, LoadType.RELOAD -> resetPage()
            else -> {}
        }
        api().getMaterialList(page, folderDate).apply {

            setOnSuccess { data, _ ->
                val status = updatePage(
                    totalPage = data?.pageCount ?: 0,
                    totalSize = data?.totalCount ?: 0
                )
                // A null response or list becomes an empty page, so the totals fall back to 0 and
                // nothing is added.
                val result = data?.list ?: arrayListOf()
                result.forEach {
                    // Every item is flagged as coming from the gallery before it is stored and
                    // posted.
                    it.fromGallery=true
                }
                items.addAll(result)
                resultLiveData.postValue(ResultWrapper(result, status, loadType))
            }

            // Error results are built without a load type, unlike successful ones.
            appendOnFail { _, _ ->
                resultLiveData.postValue(
                    ResultWrapper(
                        arrayListOf(),
                        ResultStatus.COMMON_ERROR
                    )
                )
            }

            setOnError {
                resultLiveData.postValue(
                    ResultWrapper(
                        arrayListOf(),
                        ResultStatus.COMMON_ERROR
                    )
                )
            }

            setLiveData(statusLiveData)
        }.execute()
    }
}

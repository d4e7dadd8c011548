package unnamed

import com.galmelix.art.cms.viewmodel.ResultState as CmsResultState

// One request-lifecycle type under the names the code uses; the same LiveData carries all of them.
typealias RequestState = CmsResultState
typealias LoadState = CmsResultState
typealias LoadingState = CmsResultState
typealias PageStatus = CmsResultState
typealias ResultState = CmsResultState

package unnamed

import com.galmelix.art.cms.bean.CmsResponseModel
import io.reactivex.Observable

/**
 * One CMS request as Retrofit returns it: an RxJava Observable of the server's envelope around T.
 */
typealias ApiCall<T> = Observable<CmsResponseModel<T>>

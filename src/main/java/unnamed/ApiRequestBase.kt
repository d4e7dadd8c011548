package unnamed

import com.task.force.commonacc.sdk.http.BaseApi
import io.reactivex.Observable

/**
 * A request to the CMS server: execute picks the HttpService call. HttpEngine calls
 * createObservable with the Retrofit service; a subclass may set customBaseUrl to override the base.
 */
abstract class ApiRequestBase<S, T> : BaseApi() {
    abstract fun execute(service: S): ApiCall<T?>

    @Suppress("UNCHECKED_CAST")
    override fun createObservable(service: Any?): Observable<*> = execute(service as S)
}

/*
 * Password login call whose execute passes nickname, password and topOrgName to HttpService.login,
 * with an empty string when topOrgName is null.
 */
package unnamed

import com.galmelix.art.cms.bean.UserLoginReq
import com.galmelix.art.cms.bean.vo.UserLogin

class PasswordLoginRequest (
        private val req: UserLoginReq,
) : ApiRequestBase<HttpService, UserLogin>() {

    override fun execute(httpService: HttpService) = httpService.login(req.nickname, req.password, req.topOrgName.orEmpty())
}

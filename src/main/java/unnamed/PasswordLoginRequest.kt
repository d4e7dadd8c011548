package unnamed

import com.galmelix.art.cms.bean.UserLoginReq

class PasswordLoginRequest (
        private val req: UserLoginReq,
) : ApiRequestBase() {

    /**
     * A null topOrgName is sent as an empty string.
     */
    override fun createRequest(httpService: HttpService) = httpService.login(req.nickname, req.password, req.topOrgName.orEmpty())
}

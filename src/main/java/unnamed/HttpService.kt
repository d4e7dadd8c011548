/*
 * Declares the endpoints that Retrofit turns into calls, grouped as account, plans, programs and
 * materials, and groups and devices. Each method only describes its request: @Field values travel
 * in a url-encoded form body, @Query values are appended to the URL even on POST, @Body objects
 * and maps are written by the converter the Retrofit instance is built with, and @Path fills a
 * placeholder in the path. Each result is an ApiCall whose type argument names the payload the
 * caller expects.
 */
package unnamed

import com.galmelix.art.cms.bean.BundingDeviceReq
import com.galmelix.art.cms.bean.CreateGroupReq
import com.galmelix.art.cms.bean.CreatePlanReq
import com.galmelix.art.cms.bean.DeleteGroupReq
import com.galmelix.art.cms.bean.DeviceCommandQueryReq
import com.galmelix.art.cms.bean.DeviceCommandSendReq
import com.galmelix.art.cms.bean.FastPublishReq
import com.galmelix.art.cms.bean.MoveDeviceReq
import com.galmelix.art.cms.bean.QrCodeCheckReq
import com.galmelix.art.cms.bean.RenameProgramReq
import com.galmelix.art.cms.bean.bo.CmsCountryCodeList
import com.galmelix.art.cms.bean.bo.CmsPhoneChangeBean
import com.galmelix.art.cms.bean.bo.CmsPhoneCheckCodeBean
import com.galmelix.art.cms.bean.bo.CmsPhoneImgCodeBean
import com.galmelix.art.cms.bean.bo.CmsPhoneSmsCodeBean
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceCommandInfo
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.bean.vo.DeviceStatus
import com.galmelix.art.cms.bean.vo.FastPublishConfig
import com.galmelix.art.cms.bean.vo.MaterialListPage
import com.galmelix.art.cms.bean.vo.OssTokenResult
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.bean.vo.PlanList
import com.galmelix.art.cms.bean.vo.ProgramList
import com.galmelix.art.cms.bean.vo.ProgramStatus
import com.galmelix.art.cms.bean.vo.UserLogin
import com.galmelix.art.cms.ui.activity.mine.feedback.CmsFeedBackBean
import com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserPhotoRequestBean
import com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserRealBean
import com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgItemList
import com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgRequestBean
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The CMS server's REST interface (Retrofit). Every answer is the envelope
 * CmsResponseModel {code, message, data}; paths are relative to UrlConfig.getBaseUrl().
 */
interface HttpService {
    // account
    @FormUrlEncoded
    @POST("cms/user/login")
    fun login(@Field("nickname") nickname: String, @Field("password") password: String, @Field("topOrgName") topOrgName: String): ApiCall<UserLogin?>

    /**
     * All three values go in the query string of a POST with an empty body, unlike login's form
     * fields.
     */
    @POST("cms/user/smsLogin")
    fun smsLogin(@Query("verifyCode") verifyCode: String, @Query("mobile") mobile: String, @Query("cmsUid") cmsUid: String): ApiCall<Any?>

    @POST("cms/user/register")
    fun register(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiCall<Any?>

    @POST("cms/sms/code")
    fun requestSmsCode(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiCall<Any?>

    /**
     * Same untyped map body as requestSmsCode, sent to the logout code path.
     */
    @POST("cms/sms/logoutCode")
    fun requestLogoutSmsCode(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiCall<Any?>

    /**
     * A GET, so the phone number travels in the URL.
     */
    @GET("cms/sms/imageCode")
    fun getPhoneImgCode(@Query("phone") phone: String): ApiCall<CmsPhoneImgCodeBean?>

    @POST("cms/sms/verify")
    fun verifySmsCode(@Body bean: CmsPhoneSmsCodeBean): ApiCall<Boolean?>

    @POST("cms/user/checkPhoneCode")
    fun checkPhoneCode(@Body bean: CmsPhoneCheckCodeBean): ApiCall<Boolean?>

    @POST("cms/user/changePhone")
    fun changePhone(@Body bean: CmsPhoneChangeBean): ApiCall<Boolean?>

    /**
     * Form-encoded like login, so both passwords go in the request body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("cms/user/changePassword")
    fun changePassword(@Field("oldPassword") oldPassword: String, @Field("newPassword") newPassword: String): ApiCall<Boolean?>

    /**
     * Both values go in the query string of a POST with no body.
     */
    @POST("cms/user/cancel")
    fun cancelAccount(@Query("mobile") mobile: String, @Query("verifyCode") verifyCode: String): ApiCall<Any?>

    @GET("cms/user/realInfo")
    fun getUserRealInfo(): ApiCall<CmsUserRealBean?>

    @POST("cms/user/photo")
    fun uploadUserPhoto(@Body bean: CmsUserPhotoRequestBean): ApiCall<Boolean?>

    @GET("cms/oss/token")
    fun fetchOssToken(): ApiCall<OssTokenResult?>

    @POST("cms/message/list")
    fun getMessages(@Body bean: CmsMsgRequestBean): ApiCall<CmsMsgItemList?>

    @POST("cms/feedback/save")
    fun saveFeedback(@Body bean: CmsFeedBackBean): ApiCall<Any?>

    @POST("cms/feedback/submit")
    fun submitFeedback(@Body req: QrCodeCheckReq): ApiCall<Boolean?>

    @GET("cms/countryCode/list")
    fun getCountryCodes(@Query("updateTime") updateTime: String): ApiCall<CmsCountryCodeList?>

    @GET("cms/app/update")
    fun getUpdateInfo(@Query("versionName") versionName: String, @Query("platform") platform: String): ApiCall<AppUpdateInfo?>

    // plans
    @GET("cms/plan/list")
    fun getPlans(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("status") status: Int?): ApiCall<PlanList?>

    /**
     * Both parameters are non-null, so both always appear in the query.
     */
    @GET("cms/plan/detail")
    fun getPlan(@Query("code") code: String, @Query("id") id: Int): ApiCall<Plan?>

    @GET("cms/plan/fastPublishConfig")
    fun getFastPublishConfig(@Query("planId") planId: Int, @Query("planSourceType") planSourceType: String): ApiCall<FastPublishConfig?>

    /**
     * auditReason is non-null, so the parameter is always sent, URL-encoded into the query by
     * Retrofit.
     */
    @POST("cms/plan/audit")
    fun submitAudit(@Query("code") code: String, @Query("auditReason") auditReason: String): ApiCall<Boolean?>

    @POST("cms/plan/pass")
    fun passAudit(@Query("code") code: String): ApiCall<Boolean?>

    @POST("cms/plan/unpublish")
    fun unpublishPlan(@Query("id") id: Int): ApiCall<Boolean?>

    /**
     * Here type and id are both strings, while most other endpoints take ids as Int.
     */
    @GET("cms/plan/checkRecord")
    fun checkRecord(@Query("type") type: String, @Query("id") id: String): ApiCall<Boolean?>

    @POST("cms/plan/publish")
    fun publishPlan(@Body req: CreatePlanReq): ApiCall<Boolean?>

    /**
     * Shares CreatePlanReq with publishPlan; the id goes into the path instead, URL-encoded by
     * Retrofit.
     */
    @POST("cms/plan/update/{id}")
    fun updatePlan(@Path("id") id: String, @Body req: CreatePlanReq): ApiCall<Boolean?>

    @GET("cms/plan/checkName")
    fun checkNameAvailable(@Query("name") name: String): ApiCall<Boolean?>

    /**
     * Answers with a String payload rather than the Boolean of the other plan actions.
     */
    @POST("cms/plan/fastPublish")
    fun fastPublish(@Body req: FastPublishReq): ApiCall<String?>

    // programs and materials
    @GET("cms/program/list")
    fun getProgramList(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("name") name: String?): ApiCall<ProgramList?>

    @GET("cms/program/status")
    fun getProgramStatus(@Query("id") id: Int): ApiCall<ProgramStatus?>

    @POST("cms/program/rename")
    fun renameProgram(@Body req: RenameProgramReq): ApiCall<Any?>

    /**
     * Several ids travel as one query value, so the caller joins them into one string before the
     * call.
     */
    @POST("cms/program/delete")
    fun deletePrograms(@Query("ids") ids: String): ApiCall<Any?>

    @GET("cms/material/list")
    fun getMaterialList(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("materialType") materialType: Int, @Query("materialSource") materialSource: Int?): ApiCall<MaterialListPage?>

    // groups and devices
    @GET("cms/group/list")
    fun getDeviceGroups(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): ApiCall<ArrayList<DeviceGroup>?>

    @GET("cms/group/search")
    fun searchGroups(@Query("groupName") groupName: String): ApiCall<ArrayList<DeviceGroup>?>

    @POST("cms/group/create")
    fun createGroup(@Body req: CreateGroupReq): ApiCall<Int?>

    /**
     * Renames through query values on a POST, while createGroup takes a body.
     */
    @POST("cms/group/update")
    fun updateGroup(@Query("id") id: Int, @Query("groupName") groupName: String): ApiCall<Boolean?>

    @POST("cms/group/delete")
    fun deleteGroup(@Body req: DeleteGroupReq): ApiCall<Boolean?>

    @GET("cms/device/status")
    fun getDeviceStatus(): ApiCall<DeviceStatus?>

    @GET("cms/device/count")
    fun getDeviceCount(): ApiCall<Int?>

    @GET("cms/device/list")
    fun getDeviceList(@Query("groupId") groupId: Int): ApiCall<ArrayList<Device>?>

    /**
     * The name search is scoped to the one group given by groupId.
     */
    @GET("cms/device/search")
    fun searchDevices(@Query("groupId") groupId: Int, @Query("deviceName") deviceName: String): ApiCall<ArrayList<Device>?>

    /**
     * A null searchType is left out of the query; ids is one joined string as in deletePrograms.
     */
    @GET("cms/device/byIds")
    fun getDevicesByIds(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("ids") ids: String, @Query("searchType") searchType: String?): ApiCall<ArrayList<Device>?>

    @POST("cms/device/move")
    fun moveDevices(@Body req: MoveDeviceReq): ApiCall<String?>

    /**
     * Parameter order is name then id, the reverse of most endpoints here.
     */
    @POST("cms/device/rename")
    fun updateName(@Query("name") name: String, @Query("id") id: Int): ApiCall<Boolean?>

    @POST("cms/device/remove")
    fun removeDevice(@Query("deviceId") deviceId: Int): ApiCall<Boolean?>

    @GET("cms/device/checkQrCode")
    fun checkQrCode(@Query("code") code: String): ApiCall<Boolean?>

    @POST("cms/device/bind")
    fun bindDevice(@Body req: BundingDeviceReq): ApiCall<Boolean?>

    @POST("cms/device/command/query")
    fun queryDeviceCommands(@Body req: DeviceCommandQueryReq): ApiCall<ArrayList<DeviceCommandInfo>?>

    /**
     * Like the query above it, this posts a body, but it answers with a String payload.
     */
    @POST("cms/device/command/send")
    fun sendDeviceCommand(@Body req: DeviceCommandSendReq): ApiCall<String?>
}

/*
 * Lists the server operations that screens and helpers ask for: device groups and devices, play
 * plans and programs, materials, device commands, and account, phone and message requests. Request
 * methods return an AuthenticatedCallbacks. Callers in these files chain setLiveData for the
 * loading state and setOnSuccess, then call execute, as CreateGroupDialog, CreatePlanHelper and
 * DeleteManager do. A few members are not requests: track, the image item and program list
 * accessors, lastQueryUpdateDate and pendingValue hold or pass values without returning an
 * AuthenticatedCallbacks.
 */
package unnamed

import com.galmelix.art.cms.bean.BundingDeviceReq
import com.galmelix.art.cms.bean.CreatePlanReq
import com.galmelix.art.cms.bean.DeviceCommandQueryReq
import com.galmelix.art.cms.bean.DeviceCommandSendReq
import com.galmelix.art.cms.bean.FastPublishReq
import com.galmelix.art.cms.bean.Page
import com.galmelix.art.cms.bean.bo.CmsCountryCodeList
import com.galmelix.art.cms.bean.bo.CmsPhoneChangeBean
import com.galmelix.art.cms.bean.bo.CmsPhoneCheckCodeBean
import com.galmelix.art.cms.bean.bo.CmsPhoneImgCodeBean
import com.galmelix.art.cms.bean.bo.CmsPhoneSmsCodeBean
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.bean.bo.SmsType
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceCommandInfo
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.bean.vo.DeviceStatus
import com.galmelix.art.cms.bean.vo.FastPublishConfig
import com.galmelix.art.cms.bean.vo.MaterialListPage
import com.galmelix.art.cms.bean.vo.OssTokenResult
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.bean.vo.PlanList
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.bean.vo.ProgramList
import com.galmelix.art.cms.bean.vo.ProgramStatus
import com.galmelix.art.cms.ui.activity.mine.feedback.CmsFeedBackBean
import com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserPhotoRequestBean
import com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserRealBean
import com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgItemList
import com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgRequestBean

/**
 * The CMS server as screens and view models see it. Each call returns an AuthenticatedCallbacks
 * that sends the request on execute(); CmsRepositoryImpl implements it.
 */
interface CmsGroupApi {
    /**
     * Gives the analytics service the logged-in user and its properties. The analytics SDK is a
     * stand-in on this host (stubs/), so nothing leaves the app.
     */
    fun track(userId: String, vararg properties: Pair<String, Any>) {}

    /**
     * Read and written as plain state on the implementing object. It is a String rather than a
     * Date, so its text format is whatever callers store in it.
     */
    var lastQueryUpdateDate: String
    fun fetchOssToken(): AuthenticatedCallbacks<OssTokenResult>
    /**
     * Paged by pageNo and pageSize, yet the result is a bare list with no page wrapper. getPlans
     * and getProgramList instead return PlanList and ProgramList.
     */
    fun getDeviceGroups(pageNo: Int, pageSize: Int): AuthenticatedCallbacks<ArrayList<DeviceGroup>>
    fun searchGroups(groupName: String): AuthenticatedCallbacks<ArrayList<DeviceGroup>>
    /**
     * Succeeds with the new group's id as an Int. CreateGroupDialog passes that id to its callback
     * after dismissing the name dialog and posting CMS_DEVICE_GROUP_REFRESH.
     */
    fun createGroup(name: String): AuthenticatedCallbacks<Int>
    /**
     * The group id travels as a String here but as an Int in updateGroup, searchDevices and
     * getDeviceList. DeleteManager converts it with toString and calls this once per group,
     * starting the next call only after the previous one succeeds.
     */
    fun deleteGroup(groupId: String): AuthenticatedCallbacks<Boolean>
    /**
     * Takes the id first and then the name, the reverse of updateName below. The two types differ,
     * so a call with swapped arguments fails to compile instead of sending the wrong values.
     */
    fun updateGroup(id: Int, groupName: String): AuthenticatedCallbacks<Boolean>
    fun updateName(name: String, id: Int): AuthenticatedCallbacks<Boolean>
    fun getDeviceCount(): AuthenticatedCallbacks<Int>
    fun searchDevices(deviceName: String, groupId: Int): AuthenticatedCallbacks<ArrayList<Device>>
    fun checkQrCode(code: String): AuthenticatedCallbacks<Boolean>
    fun getDeviceList(groupId: Int): AuthenticatedCallbacks<ArrayList<Device>>
    fun moveDevices(deviceIds: String, toGroupId: Int): AuthenticatedCallbacks<String>
    /**
     * status is nullable while pageNo and pageSize are not.
     */
    fun getPlans(pageNo: Int, pageSize: Int, status: Int?): AuthenticatedCallbacks<PlanList>
    fun getPlan(code: String, id: Int): AuthenticatedCallbacks<Plan>
    /**
     * CreatePlanHelper calls this after setting one of req.deviceIds and req.deviceGroupIds to
     * comma-joined ids, for example "3,7", and the other to "". On success it posts
     * CMS_HOME_REFRESH_FRAG.
     */
    fun publishPlan(req: CreatePlanReq): AuthenticatedCallbacks<Boolean>
    fun unpublishPlan(id: Int): AuthenticatedCallbacks<Boolean>
    fun getProgramList(pageNo: Int, pageSize: Int, name: String?): AuthenticatedCallbacks<ProgramList>
    fun fastPublish(req: FastPublishReq): AuthenticatedCallbacks<String>
    fun requestSmsCode(mobile: String, phoneCode: String, smsType: SmsType, imageCode: String): AuthenticatedCallbacks<Any>
    fun register(mobile: String, password: String, rePassword: String, verifyCode: String): AuthenticatedCallbacks<Any>
    fun getUpdateInfo(): AuthenticatedCallbacks<AppUpdateInfo>
    fun bindDevice(req: BundingDeviceReq): AuthenticatedCallbacks<Boolean>
    fun getDevicesByIds(ids: String, searchType: String?): AuthenticatedCallbacks<ArrayList<Device>>
    fun checkNameAvailable(name: String): AuthenticatedCallbacks<Boolean>
    fun checkRecord(type: String, id: String): AuthenticatedCallbacks<Boolean>
    fun getDeviceStatus(): AuthenticatedCallbacks<DeviceStatus>
    fun getProgramStatus(program: Program): AuthenticatedCallbacks<ProgramStatus>
    fun getMaterialList(page: Page, materialSource: Int?): AuthenticatedCallbacks<MaterialListPage>
    /**
     * Takes a single Int device id. DeleteManager issues one call per selected device, in
     * sequence.
     */
    fun removeDevice(deviceId: Int): AuthenticatedCallbacks<Boolean>
    fun renameProgram(name: String, bo: Program): AuthenticatedCallbacks<Any>
    /**
     * The whole list goes in one call, unlike removeDevice and deleteGroup, which take one id
     * each.
     */
    fun deletePrograms(program: MutableList<Program>): AuthenticatedCallbacks<Any>
    fun getFastPublishConfig(plan: Plan): AuthenticatedCallbacks<FastPublishConfig>
    fun getCountryCodes(updateTime: String): AuthenticatedCallbacks<CmsCountryCodeList>
    fun verifySmsCode(codeSmsBean: CmsPhoneSmsCodeBean): AuthenticatedCallbacks<Boolean>
    fun getUserRealInfo(): AuthenticatedCallbacks<CmsUserRealBean>
    fun uploadUserPhoto(photoBean: CmsUserPhotoRequestBean): AuthenticatedCallbacks<Boolean>
    fun getMessages(cmsMsgBean: CmsMsgRequestBean): AuthenticatedCallbacks<CmsMsgItemList>
    fun checkPhoneCode(checkCodeBean: CmsPhoneCheckCodeBean): AuthenticatedCallbacks<Boolean>
    fun getPhoneImgCode(phoneNum: String): AuthenticatedCallbacks<CmsPhoneImgCodeBean>
    fun saveFeedback(contentBean: CmsFeedBackBean): AuthenticatedCallbacks<Any>
    fun changePassword(oldPassword: String, newPassword: String): AuthenticatedCallbacks<Boolean>
    fun changePhone(changePhoneBean: CmsPhoneChangeBean): AuthenticatedCallbacks<Boolean>
    fun queryDeviceCommands(req: DeviceCommandQueryReq): AuthenticatedCallbacks<ArrayList<DeviceCommandInfo>>
    fun sendDeviceCommand(req: DeviceCommandSendReq): AuthenticatedCallbacks<String>
    /**
     * This setter and getForImageItems form a plain pair for an in-memory list. Neither returns an
     * AuthenticatedCallbacks, so there is no execute step.
     */
    fun setImageItems(imageItems: ArrayList<ImageItem>)
    fun getImageItems(): ArrayList<ImageItem>
    fun submitAudit(code: String, auditReason: String): AuthenticatedCallbacks<Boolean>
    /** Passes the audit of the plan with this code (the plan detail screen's pass button). */
    fun deletePlanByCode(code: String): AuthenticatedCallbacks<Boolean>
    /**
     * Same setter and getter pattern as the image items, here for Program lists.
     */
    fun setPrograms(programs: ArrayList<Program>)
    fun getPrograms(): ArrayList<Program>
    /**
     * Typed Any?, so a reader must check or cast the type and handle null.
     */
    var pendingValue: Any?
    fun submitFeedback(content: String): AuthenticatedCallbacks<Boolean>
}

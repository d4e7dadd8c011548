/*
 * Implements the CMS client's data access. Most methods build an anonymous ApiRequestBase whose
 * execute maps the method's arguments onto one HttpService call, then wrap it in a new
 * AuthenticatedCallbacks that goes back to the caller. The HttpService call is made only when
 * execute runs, so any trimming, defaulting or sorting of arguments happens at that moment and not
 * when the repository method is called. The class also keeps a last-query date that reads and
 * writes through a PrefDelegate over the CMS_SP preferences. It holds two in-memory hand-off
 * lists, programs and image items, whose getters return a copy and then clear the buffer.
 */
package unnamed

import android.content.Context

import com.galmelix.art.cms.bean.BundingDeviceReq
import com.galmelix.art.cms.bean.CreatePlanReq
import com.galmelix.art.cms.bean.CreateGroupReq
import com.galmelix.art.cms.bean.DeleteGroupReq
import com.galmelix.art.cms.bean.DeviceCommandQueryReq
import com.galmelix.art.cms.bean.DeviceCommandSendReq
import com.galmelix.art.cms.bean.FastPublishReq
import com.galmelix.art.cms.bean.MoveDeviceReq
import com.galmelix.art.cms.bean.Page
import com.galmelix.art.cms.bean.QrCodeCheckReq
import com.galmelix.art.cms.bean.RenameProgramReq
import com.galmelix.art.cms.bean.bo.CmsCountryCodeList
import com.galmelix.art.cms.bean.bo.CmsPhoneImgCodeBean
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
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.bean.vo.ProgramStatus
import com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserRealBean
import com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgItemList

/**
 * Each request method returns a fresh AuthenticatedCallbacks with its own ApiRequestBase on every
 * call. Nothing is cached between calls, so calling the same method twice yields two separate
 * wrapper objects.
 */
class CmsRepositoryImpl : CmsGroupApi {


    /**
     * Resolved once, at construction, through ContextUtils.getContext(this), so a context must be
     * obtainable when the repository is created. MODE_PRIVATE keeps the CMS_SP file private to
     * this app.
     */
    private val prefs = ContextUtils.getContext(this).getSharedPreferences("CMS_SP", Context.MODE_PRIVATE)

    /**
     * Hand-off buffer for setPrograms and getPrograms. It holds the caller's list itself, not a
     * copy, until getPrograms swaps in a new empty list.
     */
    private var programs = ArrayList<Program>()
    /**
     * Hand-off buffer for setImageItems and getImageItems, with the same swap-on-read rule as
     * programs.
     */
    private var imageItems = ArrayList<ImageItem>()

    /**
     * Delegate built over prefs. lastQueryUpdateDate goes through it instead of through a backing
     * field of its own.
     */
    private val prefDelegate = PrefDelegate(prefs,"")

    /**
     * Each get and set of this property is forwarded to prefDelegate, so this class keeps no
     * separate copy of the value.
     */
    override var lastQueryUpdateDate: String by prefDelegate


    /**
     * The anonymous ApiRequestBase fixes the result type to OssTokenResult. Its execute returns
     * the nullable ApiCall from HttpService, while AuthenticatedCallbacks is typed with the
     * non-null result type.
     */
    override fun fetchOssToken(): AuthenticatedCallbacks<OssTokenResult> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, OssTokenResult>() {
            override fun execute(service: HttpService): ApiCall<OssTokenResult?> {
                return service.fetchOssToken()
            }
        })
    }

    /**
     * Paging values are forwarded unchanged. No bounds checks are made here, so zero or negative
     * values reach the service as given.
     */
    override fun getDeviceGroups(pageNo: Int, pageSize: Int): AuthenticatedCallbacks<java.util.ArrayList<DeviceGroup>> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, ArrayList<DeviceGroup>>() {
            override fun execute(service: HttpService): ApiCall<ArrayList<DeviceGroup>?> {
                return service.getDeviceGroups(pageNo, pageSize)
            }
        })
    }

    /**
     * groupName is passed as-is, without the trimming that the mobile fields get in the SMS and
     * register calls.
     */
    override fun searchGroups(groupName: String): AuthenticatedCallbacks<java.util.ArrayList<DeviceGroup>> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, ArrayList<DeviceGroup>>() {
            override fun execute(service: HttpService): ApiCall<ArrayList<DeviceGroup>?> {
                return service.searchGroups(groupName)
            }
        })
    }

    /**
     * The name is wrapped in a CreateGroupReq body. The Int result is whatever the service call
     * yields for that request.
     */
    override fun createGroup(name: String): AuthenticatedCallbacks<Int> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Int>() {
            override fun execute(service: HttpService): ApiCall<Int?> {
                return service.createGroup(CreateGroupReq(name))
            }
        })
    }

    /**
     * groupId is a String here, while updateGroup takes an Int id. It is wrapped in DeleteGroupReq
     * before sending.
     */
    override fun deleteGroup(groupId: String): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.deleteGroup(DeleteGroupReq(groupId))
            }
        })
    }

    override fun updateGroup(id: Int, groupName: String): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.updateGroup(id, groupName)
            }
        })
    }

    /**
     * Parameter order is name then id, the reverse of updateGroup, and the service call keeps that
     * same order.
     */
    override fun updateName(name: String, id: Int): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.updateName(name, id)
            }
        })
    }

    override fun getDeviceCount(): AuthenticatedCallbacks<Int> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Int>() {
            override fun execute(service: HttpService): ApiCall<Int?> {
                return service.getDeviceCount()
            }
        })
    }

    /**
     * The service takes groupId before deviceName, so the arguments are swapped relative to this
     * method's signature. Keep that order if either signature changes.
     */
    override fun searchDevices(deviceName: String, groupId: Int): AuthenticatedCallbacks<java.util.ArrayList<Device>> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, ArrayList<Device>>() {
            override fun execute(service: HttpService): ApiCall<ArrayList<Device>?> {
                return service.searchDevices(groupId, deviceName)
            }
        })
    }

    override fun checkQrCode(code: String): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.checkQrCode(code)
            }
        })
    }

    override fun getDeviceList(groupId: Int): AuthenticatedCallbacks<java.util.ArrayList<Device>> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, ArrayList<Device>>() {
            override fun execute(service: HttpService): ApiCall<ArrayList<Device>?> {
                return service.getDeviceList(groupId)
            }
        })
    }

    /**
     * deviceIds travels as one String inside MoveDeviceReq. The repository does not split it or
     * check it.
     */
    override fun moveDevices(deviceIds: String, toGroupId: Int): AuthenticatedCallbacks<String> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, String>() {
            override fun execute(service: HttpService): ApiCall<String?> {
                return service.moveDevices(MoveDeviceReq(deviceIds, toGroupId))
            }
        })
    }

    /**
     * status is nullable and is forwarded as null when absent. What a missing status means is up
     * to the HttpService call.
     */
    override fun getPlans(pageNo: Int, pageSize: Int, status: Int?): AuthenticatedCallbacks<com.galmelix.art.cms.bean.vo.PlanList> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, com.galmelix.art.cms.bean.vo.PlanList>() {
            override fun execute(service: HttpService): ApiCall<com.galmelix.art.cms.bean.vo.PlanList?> {
                return service.getPlans(pageNo, pageSize, status)
            }
        })
    }

    override fun getPlan(code: String, id: Int): AuthenticatedCallbacks<com.galmelix.art.cms.bean.vo.Plan> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Plan>() {
            override fun execute(service: HttpService): ApiCall<Plan?> {
                return service.getPlan(code, id)
            }
        })
    }


    /**
     * The endpoint is chosen at execute time from req.isPublish. If it is true, the request goes
     * through publishPlan. If it is false, the existing plan is updated: req.id is rendered into a
     * String through a template and the same req is sent as the body. For example, isPublish false
     * with id 42 calls updatePlan("42", req).
     */
    override fun publishPlan(req: CreatePlanReq): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
                    override fun execute(service: HttpService): ApiCall<Boolean?> {
                        if (req.isPublish) {
                            return service.publishPlan(req)
                        } else {
                            return service.updatePlan("${req.id}", req)
                        }
            }
        })
    }

    override fun unpublishPlan(id: Int): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.unpublishPlan(id)
            }
        })
    }

    /**
     * name is nullable and is forwarded unchanged.
     */
    override fun getProgramList(pageNo: Int, pageSize: Int, name: String?): AuthenticatedCallbacks<com.galmelix.art.cms.bean.vo.ProgramList> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, com.galmelix.art.cms.bean.vo.ProgramList>() {
            override fun execute(service: HttpService): ApiCall<com.galmelix.art.cms.bean.vo.ProgramList?> {
                return service.getProgramList(pageNo, pageSize, name)
            }
        })
    }

    override fun fastPublish(req: FastPublishReq): AuthenticatedCallbacks<String> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, String>() {
            override fun execute(service: HttpService): ApiCall<String?> {
                // Sorts req.images in place by sortNum before sending, so the caller's request
                // object is reordered as well. A null list is skipped, and a list of zero or one
                // entries is left alone because it has nothing to reorder. For example, sortNum
                // values 3, 1, 2 go out as 1, 2, 3. sortBy is stable, so entries with equal
                // sortNum keep their relative order.
                req.images?.run{
                    if (size > 1) {
                        sortBy { it.sortNum }
                    }
                }
                return service.fastPublish(req)
            }
        })
    }

    override fun requestSmsCode(mobile: String, phoneCode: String, smsType: SmsType, imageCode: String): AuthenticatedCallbacks<Any> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Any>() {
            override fun execute(service: HttpService): ApiCall<Any?> {
                // The body is a plain map whose keys are the wire field names, so renaming a key
                // changes the request itself.
                val params = HashMap<String, Any>()
                // Only surrounding whitespace is removed from the mobile number.
                params["mobile"] = mobile.trim()
                // Removes every plus sign first and then surrounding spaces. For example, " +86 "
                // becomes " 86 " and then "86".
                params["phoneCode"] = phoneCode.replace("+", "").trim()
                // The map carries smsType.code, not the enum value itself.
                params["smsType"] = smsType.code
                // imageCode is sent untrimmed, unlike mobile and phoneCode.
                params["imageCode"] = imageCode
                // LOGOUT codes go to a separate endpoint with the same map. Every other SmsType
                // goes to requestSmsCode.
                if (smsType == SmsType.LOGOUT) {
                    return service.requestLogoutSmsCode(params)
                } else {
                    return service.requestSmsCode(params)
                }
            }
        })
    }

    override fun register(mobile: String, password: String, rePassword: String, verifyCode: String): AuthenticatedCallbacks<Any> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Any>() {
            override fun execute(service: HttpService): ApiCall<Any?> {
                val params = HashMap<String, Any>()
                params["mobile"] = mobile.trim()
                // Both passwords are sent exactly as typed, without trimming, so leading or
                // trailing spaces stay part of them. The repository does not compare password with
                // rePassword; only mobile and verifyCode are trimmed.
                params["password"] = password
                params["rePassword"] = rePassword
                params["verifyCode"] = verifyCode.trim()
                return service.register(params)
            }
        })
    }

    override fun getUpdateInfo(): AuthenticatedCallbacks<AppUpdateInfo> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, AppUpdateInfo>() {
            override fun execute(service: HttpService): ApiCall<AppUpdateInfo?> {
                // Sends the running app's version name and the literal platform value "android".
                // The context is fetched again on every execute.
                return service.getUpdateInfo(AppUtils.getVersionName(ContextUtils.getContext(this)), "android")
            }
        })
    }

    override fun bindDevice(req: BundingDeviceReq): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.bindDevice(req)
            }
        })
    }

    override fun getDevicesByIds(ids: String, searchType: String?): AuthenticatedCallbacks<java.util.ArrayList<Device>> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, ArrayList<Device>>() {
            override fun execute(service: HttpService): ApiCall<ArrayList<Device>?> {
                // Always requests page 1 with a page size of 200, so this call fetches only that
                // first page. ids is forwarded as one String and searchType may be null.
                return service.getDevicesByIds(1, 200, ids, searchType)
            }
        })
    }

    override fun checkNameAvailable(name: String): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.checkNameAvailable(name)
            }
        })
    }

    override fun checkRecord(type: String, id: String): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.checkRecord(type, id)
            }
        })
    }

    override fun getDeviceStatus(): AuthenticatedCallbacks<com.galmelix.art.cms.bean.vo.DeviceStatus> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, DeviceStatus>() {
            override fun execute(service: HttpService): ApiCall<DeviceStatus?> {
                return service.getDeviceStatus()
            }
        })
    }

    override fun getProgramStatus(program: Program): AuthenticatedCallbacks<com.galmelix.art.cms.bean.vo.ProgramStatus> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, ProgramStatus>() {
            override fun execute(service: HttpService): ApiCall<ProgramStatus?> {
                // A null program id is sent as 0.
                return service.getProgramStatus(program.id ?: 0)
            }
        })
    }

    override fun getMaterialList(page: Page, materialSource: Int?): AuthenticatedCallbacks<com.galmelix.art.cms.bean.vo.MaterialListPage> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, MaterialListPage>() {
            override fun execute(service: HttpService): ApiCall<MaterialListPage?> {
                // Unpacks pageNo and pageSize from Page and passes a fixed 4 as the third
                // argument. materialSource may be null and is forwarded as such.
                return service.getMaterialList(page.pageNo, page.pageSize, 4, materialSource)
            }
        })
    }

    override fun removeDevice(deviceId: Int): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.removeDevice(deviceId)
            }
        })
    }

    override fun renameProgram(name: String, bo: Program): AuthenticatedCallbacks<Any> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Any>() {
            override fun execute(service: HttpService): ApiCall<Any?> {
                // Builds the rename body from the program and fills in missing fields. A null
                // deviceType becomes an empty string, and a null id, height or width becomes 0.
                // Height is passed before width in the argument list, so keep that order if the
                // request changes.
                return service.renameProgram(RenameProgramReq(name, bo.deviceType ?: "", bo.id ?: 0, bo.resolutionHeight ?: 0, bo.resolutionWidth ?: 0))
            }
        })
    }

    override fun deletePrograms(program: MutableList<Program>): AuthenticatedCallbacks<Any> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Any>() {
            override fun execute(service: HttpService): ApiCall<Any?> {
                // Program ids are joined with commas into a single parameter. For example, ids 3,
                // 7 and 9 become "3,7,9".
                return service.deletePrograms(program.map { it.id }.joinToString(","))
            }
        })
    }

    override fun getFastPublishConfig(plan: com.galmelix.art.cms.bean.vo.Plan): AuthenticatedCallbacks<com.galmelix.art.cms.bean.vo.FastPublishConfig> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, FastPublishConfig>() {
            override fun execute(service: HttpService): ApiCall<FastPublishConfig?> {
                // A null plan id becomes 0. planSourceType is rendered as text through a template,
                // and null is first replaced by an empty string.
                return service.getFastPublishConfig(plan.id ?: 0, "${plan.planSourceType ?: ""}")
            }
        })
    }

    override fun getCountryCodes(updateTime: String): AuthenticatedCallbacks<com.galmelix.art.cms.bean.bo.CmsCountryCodeList> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, CmsCountryCodeList>() {
            override fun execute(service: HttpService): ApiCall<CmsCountryCodeList?> {
                return service.getCountryCodes(updateTime)
            }
        })
    }

    override fun verifySmsCode(codeSmsBean: com.galmelix.art.cms.bean.bo.CmsPhoneSmsCodeBean): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.verifySmsCode(codeSmsBean)
            }
        })
    }

    override fun getUserRealInfo(): AuthenticatedCallbacks<com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserRealBean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, CmsUserRealBean>() {
            override fun execute(service: HttpService): ApiCall<CmsUserRealBean?> {
                return service.getUserRealInfo()
            }
        })
    }

    override fun uploadUserPhoto(photoBean: com.galmelix.art.cms.ui.activity.mine.headphoto.bean.CmsUserPhotoRequestBean): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.uploadUserPhoto(photoBean)
            }
        })
    }

    override fun getMessages(cmsMsgBean: com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgRequestBean): AuthenticatedCallbacks<com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgItemList> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, CmsMsgItemList>() {
            override fun execute(service: HttpService): ApiCall<CmsMsgItemList?> {
                return service.getMessages(cmsMsgBean)
            }
        })
    }

    override fun checkPhoneCode(checkCodeBean: com.galmelix.art.cms.bean.bo.CmsPhoneCheckCodeBean): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.checkPhoneCode(checkCodeBean)
            }
        })
    }

    override fun getPhoneImgCode(phoneNum: String): AuthenticatedCallbacks<com.galmelix.art.cms.bean.bo.CmsPhoneImgCodeBean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, CmsPhoneImgCodeBean>() {
            override fun execute(service: HttpService): ApiCall<CmsPhoneImgCodeBean?> {
                return service.getPhoneImgCode(phoneNum)
            }
        })
    }

    override fun saveFeedback(contentBean: com.galmelix.art.cms.ui.activity.mine.feedback.CmsFeedBackBean): AuthenticatedCallbacks<Any> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Any>() {
            override fun execute(service: HttpService): ApiCall<Any?> {
                return service.saveFeedback(contentBean)
            }
        })
    }

    override fun changePassword(oldPassword: String, newPassword: String): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.changePassword(oldPassword, newPassword)
            }
        })
    }

    override fun changePhone(changePhoneBean: com.galmelix.art.cms.bean.bo.CmsPhoneChangeBean): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.changePhone(changePhoneBean)
            }
        })
    }

    /**
     * req is sent unchanged as the query body. The result list type is fixed to DeviceCommandInfo.
     */
    override fun queryDeviceCommands(req: DeviceCommandQueryReq): AuthenticatedCallbacks<java.util.ArrayList<com.galmelix.art.cms.bean.vo.DeviceCommandInfo>> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, ArrayList<DeviceCommandInfo>>() {
            override fun execute(service: HttpService): ApiCall<ArrayList<DeviceCommandInfo>?> {
                return service.queryDeviceCommands(req)
            }
        })
    }

    override fun sendDeviceCommand(req: DeviceCommandSendReq): AuthenticatedCallbacks<String> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, String>() {
            override fun execute(service: HttpService): ApiCall<String?> {
                return service.sendDeviceCommand(req)
            }
        })
    }

    /**
     * Stores the caller's list reference. Changes the caller makes to that list before
     * getImageItems runs show up in what it returns.
     */
    override fun setImageItems(imageItems: ArrayList<ImageItem>) {
        this.imageItems = imageItems
    }

    /**
     * One-shot read: copies the buffer and then replaces it with a new empty list. For example,
     * after setImageItems with 3 items, the first call returns those 3 and a second call returns
     * none until the buffer is set again. The returned list is separate from the buffer, so
     * editing it leaves later reads unaffected.
     */
    override fun getImageItems(): ArrayList<ImageItem> {
        val result = ArrayList<ImageItem>()
        result.addAll(imageItems)
        imageItems = ArrayList<ImageItem>()
        return result
    }

    /**
     * code and auditReason are forwarded unchanged as two separate arguments.
     */
    override fun submitAudit(code: String, auditReason: String): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.submitAudit(code, auditReason)
            }
        })
    }

    override fun deletePlanByCode(code: String): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?> {
                return service.passAudit(code)
            }
        })
    }
    /**
     * Stores the reference, as setImageItems does, so later edits by the caller are visible to
     * getPrograms.
     */
    override fun setPrograms(programs: ArrayList<Program>) {
        this.programs = programs
    }

    /**
     * Same copy-then-clear rule as getImageItems: a second call without a new setPrograms returns
     * an empty list.
     */
    override fun getPrograms(): ArrayList<Program> {
        val result = ArrayList<Program>()
        result.addAll(programs)
        programs = ArrayList<Program>()
        return result
    }

    /**
     * Plain in-memory slot that is not stored in prefs. No method in this class assigns or clears
     * it, so it keeps whatever value a caller last set.
     */
    override var pendingValue: Any? = null

    override fun submitFeedback(content: String): AuthenticatedCallbacks<Boolean> {
        return AuthenticatedCallbacks(object : ApiRequestBase<HttpService, Boolean>() {
            override fun execute(service: HttpService): ApiCall<Boolean?>  {
                return service.submitFeedback(QrCodeCheckReq(content))
            }
        })
    }

}

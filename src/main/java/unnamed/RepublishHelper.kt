package unnamed

import com.galmelix.art.cms.bean.FastPublishReq
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.viewmodel.BaseCmsViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.random.Random

/**
 * Publishes a fast-published plan again to the chosen devices or groups. Its media are already on
 * the server (the request carries their URLs), so nothing is uploaded. The server's answer (the
 * plan code) is posted on CMS_REPUBLISH_CODE.
 */
class RepublishHelper(private val viewModel: BaseCmsViewModel) : ApiProvider {

    fun republish(
        req: FastPublishReq,
        selectedItems: List<Device>? = null,
        selectedGroups: List<DeviceGroup>? = null,
        onSuccess: () -> Unit
    ) {
        // Like a first publish, a request carries exactly one kind of target.
        if (selectedItems != null) {
            req.deviceIds = ArrayList(selectedItems.map { it.deviceId.toString() })
            req.deviceGroups = null
        }
        if (selectedGroups != null) {
            req.deviceGroups = ArrayList(selectedGroups.map { it.groupId.toString() })
            req.deviceIds = null
        }
        repository.fastPublish(req)
            .setOnSuccess { code, _ ->
                code?.let { LiveEventBus.get("CMS_REPUBLISH_CODE", String::class.java).post(it) }
                LiveEventBus.get<Long>("CMS_HOME_REFRESH_FRAG").post(Random.nextLong())
                LiveEventBus.get<Long>("CMS_AUDIT_REFRESH").post(Random.nextLong())
                onSuccess()
            }
            .setLiveData(viewModel.loadingLiveData)
            .execute()
    }
}

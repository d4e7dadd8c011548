package unnamed

import com.galmelix.art.cms.bean.CreatePlanReq
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.viewmodel.BaseCmsViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.random.Random

/**
 * Sends a play plan to the chosen targets: the chosen devices or groups replace the plan's targets
 * (one kind only), then the plan is published (or updated, see CmsGroupApi.publishPlan).
 */
class CreatePlanHelper(private val activity: BaseCmsAct, private val viewModel: BaseCmsViewModel) : ApiProvider {

    fun createPlan(
        req: CreatePlanReq,
        selectedItems: List<Device>? = null,
        selectedGroups: List<DeviceGroup>? = null,
        onSuccess: () -> Unit
    ) {
        if (selectedItems != null) {
            req.deviceIds = selectedItems.joinToString(",") { it.deviceId.toString() }
            req.deviceGroupIds = ""
        }
        if (selectedGroups != null) {
            req.deviceGroupIds = selectedGroups.joinToString(",") { it.groupId.toString() }
            req.deviceIds = ""
        }
        repository.publishPlan(req)
            .setOnSuccess { _, _ ->
                LiveEventBus.get<Long>("CMS_HOME_REFRESH_FRAG").post(Random.nextLong())
                onSuccess()
            }
            .setLiveData(viewModel.loadingLiveData)
            .execute()
    }
}

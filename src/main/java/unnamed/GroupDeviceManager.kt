/*
 * Moves one or several devices into a device group through the API's moveDevices call, keyed by a
 * device-id string and the group's id. Both methods build the request, attach a success handler,
 * bind viewModel.loadingLiveData and then execute. On success each posts a random Long to the
 * "CMS_DEVICE_GROUP_REFRESH" and "CMS_DEVICE_REFRESH" LiveEventBus channels and calls onSuccess.
 * addDevices also shows a toast naming the group.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.viewmodel.BaseCmsViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.random.Random

//分组添加设备
class GroupDeviceManager(
    ctx: Context,
    private val viewModel: BaseCmsViewModel
) : ApiProvider {

    /**
     * 添加设备到分组（入口）
     * groupVo 目标分组
     * device 要添加的设备
     * onSuccess: 回调方法
     * */
    fun addDevice(
        groupVo: DeviceGroup,
        device: Device, //要添加的设备
        position: Int,
        onSuccess: (() -> Unit)?
    ) {
        // The single device id is sent as its string form.
        val request = api().moveDevices(
            device.deviceId.toString(),//设备ID
            groupVo.groupId
        )
        request.setOnSuccess { apiName, data ->
            //发通知
            LiveEventBus.get<Long>("CMS_DEVICE_GROUP_REFRESH").post(Random.Default.nextLong())
            //发通知
            LiveEventBus.get<Long>("CMS_DEVICE_REFRESH").post(Random.Default.nextLong())
            //完成
            onSuccess?.invoke()
        }
        // The loading LiveData is bound before execute so it is in place for the whole request.
        request.setLiveData(viewModel.loadingLiveData)
        request.execute()
    }


    //入口
    fun addDevices(groupVo: DeviceGroup, vos: List<Device>, onSuccess: (() -> Unit)?) {
        // Ids are joined with commas, so devices 3 and 7 give "3,7".
        val request = api().moveDevices(
            vos.map { it.deviceId }.joinToString(","),
            groupVo.groupId
        )
        request.setOnSuccess { apiName, data ->
            ToastUtils.show(
                "已添加到画屏分组：\n ${groupVo.groupName}",
                ContextCompat.getDrawable(context, R.mipmap.ic_pop_success)
            )
            // Here onSuccess runs before the refresh events; addDevice runs it after them.
            onSuccess?.invoke()
            //发通知
            LiveEventBus.get<Long>("CMS_DEVICE_GROUP_REFRESH").post(Random.Default.nextLong())
            //发通知
            LiveEventBus.get<Long>("CMS_DEVICE_REFRESH").post(Random.Default.nextLong())
        }
        request.setLiveData(viewModel.loadingLiveData)
        request.execute()
    }
}

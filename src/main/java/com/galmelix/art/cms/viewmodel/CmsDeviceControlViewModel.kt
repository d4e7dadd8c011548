/*
 * Sends commands of one fixed type to a fixed list of devices and queries their command state,
 * publishing the results as live data. Each send method builds a request holding every device id
 * and the type's command, sets the fields for its kind, and passes it to sendCommand. sendCommand
 * runs the repository call with loadingLiveData tracking progress. It posts a ResultState paired
 * with the server message to resultLiveData, and failure messages also go to titleLiveData.
 */
package com.galmelix.art.cms.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmelix.art.cms.bean.DeviceCommandQueryReq
import com.galmelix.art.cms.bean.DeviceCommandSendReq
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceCommand
import com.galmelix.art.cms.bean.vo.DeviceCommandInfo
import unnamed.ApiProvider

class CmsDeviceControlViewModel(
    private val type: DeviceCommand,
    private val deviceList: List<Device>
) : BaseCmsViewModel(), ApiProvider {
    companion object {
        /**
         * A failed send with this code is still reported as SET_SUCCESS in sendCommand.
         */
        const val CODE_ALL_DEVICE_OFFLINE = 2007
    }

    val resultLiveData by lazy { MutableLiveData<Pair<ResultState, String>>() }
    val commandInfoLiveData by lazy { MutableLiveData<DeviceCommandInfo>() }
    val commandInfoListLiveData by lazy { MutableLiveData<ArrayList<DeviceCommandInfo>>() }

    private fun buildSendRequest(): DeviceCommandSendReq {
        // Ids keep the order of deviceList; an empty list sends an empty id list.
        return DeviceCommandSendReq(ArrayList(deviceList.map { it.deviceId }), type.command)
    }

    private fun buildQueryRequest(): DeviceCommandQueryReq {
        return DeviceCommandQueryReq(ArrayList(deviceList.map { it.deviceId }), type.command)
    }

    private fun sendCommand(req: DeviceCommandSendReq) {
        repository.sendDeviceCommand(req)
            .setOnComplete { response, _ ->
                // Any offline device changes the reported state
                val item = deviceList.firstOrNull {
                    !it.getDeviceOnline()
                }
                // The check uses the devices given at construction, not the reply: for devices
                // [online, offline] item is the second, so SET_SUCCESS_WITH_OFFLINE is posted.
                if (item != null) {
                    resultLiveData.postValue(ResultState.SET_SUCCESS_WITH_OFFLINE to (response?.message
                        ?: ""))
                } else {
                    resultLiveData.postValue(ResultState.SET_SUCCESS to (response?.message ?: ""))
                }
            }
            .setOnFail { response, _ ->
                if (response.code == CODE_ALL_DEVICE_OFFLINE) {
                    resultLiveData.postValue(ResultState.SET_SUCCESS to response.message)
                }
                titleLiveData.postValue(response.message)
            }
            .setLiveData(loadingLiveData)
            .execute()
    }

    fun queryCommandInfo() {
        repository.queryDeviceCommands(buildQueryRequest())
            .setOnSuccess { result, _ ->
                commandInfoListLiveData.postValue(result)
            }
            .setLiveData(loadingLiveData)
            .execute()
    }

    fun sendLightCommand(auto: Boolean, value: Int?) {
        buildSendRequest().apply {
            autoLight = auto
            light = value
        }.also {
            sendCommand(it)
        }
    }

    /**
     * Builds a fresh request without setting light, timer or volume fields.
     */
    fun resendCommand() {
        sendCommand(buildSendRequest())
    }

    fun sendTimerCommand(
        auto: Boolean,
        days: String? = null,
        onTime: String? = null,
        offTime: String? = null
    ) {
        buildSendRequest().apply {
            autoTimer = auto
            // The this prefix is needed because the parameters shadow the request's properties.
            this.days = days
            this.onTime = onTime
            this.offTime = offTime
        }.also {
            sendCommand(it)
        }
    }

    fun sendVolumeCommand(value: Int) {
        buildSendRequest().apply {
            volume = value
        }.also {
            sendCommand(it)
        }
    }
}

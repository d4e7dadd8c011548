/*
 * Routes a CMS operator type applied to devices or device groups to the matching screen or
 * manager. dispatchAction is the only public entry: it wraps a single Device or DeviceGroup in a
 * one-element list and sends device lists and group lists to separate private handlers. Most
 * device types pass the list under the "ARRAY" extra to a per-type activity through
 * launchActivity. Delete and rename go to DeleteManager and RenameManager, together with the
 * constructor's viewModel and callback. target is read only for MOVE.
 */
package unnamed

import android.content.Context
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.ui.activity.device.deviceGroupList.CmsGroupListForMoveDeviceAct
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceBrightnessControlAct
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceCheckUpgradeAct
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceCleanAct
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceRestartAct
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceScreenShotAct
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceTimePoweredAct
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceVolumeControlAct
import com.galmelix.art.cms.ui.custom.CmsOperatorType
import com.galmelix.art.cms.viewmodel.BaseCmsViewModel

/**
 * target and callback default to null. With a null target, MOVE does nothing. callback is handed
 * unchanged to the delete and rename managers.
 */
class ActionDispatcher(
    private val appContext: Context,
    private val viewModel: BaseCmsViewModel,
    private val target: Any? = null,
    private val callback: ((Any) -> Unit)? = null
) {
    private fun dispatchDeviceAction(devices: List<Device>, type: CmsOperatorType) {
        // Returning on an empty list before the when means the devices.first() under RENAME can
        // never throw.
        if (devices.isEmpty()) return
        when (type) {
            CmsOperatorType.MOVE -> {
                // MOVE acts only when target is a DeviceGroup; a null target or one of any other
                // type is skipped silently. The activity gets the list under "ARRAY", the group
                // under "BO" and "AS_SEARCH" set to false.
                target?.let { t ->
                    (t as? DeviceGroup)?.let {
                        appContext.launchActivity(
                            CmsGroupListForMoveDeviceAct::class.java,
                            "ARRAY" to devices,
                            "BO" to t,
                            "AS_SEARCH" to false
                        )
                    }
                }
            }
            CmsOperatorType.RESTART -> appContext.launchActivity(
                CmsDeviceRestartAct::class.java,
                "ARRAY" to devices
            )
            CmsOperatorType.CLEAN_CACHE -> appContext.launchActivity(
                CmsDeviceCleanAct::class.java,
                "ARRAY" to devices
            )
            CmsOperatorType.CHECK_UPGRADE -> appContext.launchActivity(
                CmsDeviceCheckUpgradeAct::class.java,
                "ARRAY" to devices
            )
            CmsOperatorType.BRIGHTNESS_CONTROL -> appContext.launchActivity(
                CmsDeviceBrightnessControlAct::class.java,
                "ARRAY" to devices
            )
            CmsOperatorType.VOLUME_CONTROL -> appContext.launchActivity(
                CmsDeviceVolumeControlAct::class.java,
                "ARRAY" to devices
            )
            CmsOperatorType.TIMED_POWER_SWITCH -> appContext.launchActivity(
                CmsDeviceTimePoweredAct::class.java,
                "ARRAY" to devices
            )
            CmsOperatorType.SCREEN_SHOT -> appContext.launchActivity(
                CmsDeviceScreenShotAct::class.java,
                "ARRAY" to devices
            )
            CmsOperatorType.DELETE -> {
                DeleteManager(appContext, viewModel)
                    .deleteDevices(
                        devices,
                        callback
                    )
            }
            // Rename passes devices.first(), not the whole list.
            CmsOperatorType.RENAME -> {
                RenameManager(appContext, viewModel)
                    .renameDevice(
                        devices.first(),
                        callback
                    )
            }
            else -> {}
        }
    }

    private fun dispatchGroupAction(groups: List<DeviceGroup>, type: CmsOperatorType) {
        // The same empty guard keeps groups.first() under RENAME from throwing.
        if (groups.isEmpty()) return
        // Only DELETE and RENAME apply to groups; every other type, MOVE included, is ignored
        // here.
        when (type) {
            CmsOperatorType.DELETE -> {
                DeleteManager(appContext, viewModel)
                    .deleteGroups(groups, callback)
            }
            CmsOperatorType.RENAME -> {
                RenameManager(appContext, viewModel)
                    .renameGroup(groups.first(), callback)
            }
            else -> {}
        }
    }

    /**
     * Data matching none of the four shapes, such as a list mixing devices and groups or any other
     * object, is ignored.
     */
    fun dispatchAction(data: Any, type: CmsOperatorType) {
        when {
            // A single Device is passed through listOf(data) into the same handler as lists.
            data is Device -> dispatchDeviceAction(listOf(data), type)
            // all{} is true for an empty list, so an empty list always lands here and stops at the
            // empty check in dispatchDeviceAction; it never reaches the group branch.
            data is List<*> && data.all { it is Device } -> {
                // The cast is unchecked, but every element was just tested to be a Device.
                @Suppress("UNCHECKED_CAST")
                dispatchDeviceAction(data as List<Device>, type)
            }
            data is DeviceGroup -> dispatchGroupAction(listOf(data), type)
            data is List<*> && data.all { it is DeviceGroup } -> {
                @Suppress("UNCHECKED_CAST")
                dispatchGroupAction(data as List<DeviceGroup>, type)
            }
        }
    }
}

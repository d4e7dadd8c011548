package com.galmelix.art.cms.bean.vo

/**
 * Remote commands sent to devices; the command string is the constant's name.
 */
enum class DeviceCommand(val title: String) {
    SA_TIMER_POWER_ON("定时开关机"),
    SA_SYSTEM_REBOOT("重启设备"),
    SA_VOLUME_CONTROL("音量调节"),
    SA_LIGHT_CONTROL("亮度调节"),
    SA_SYSTEM_UPGRADE("检查升级"),
    SA_CLEAN_CACHE("清理缓存");

    val command: String get() = name
}

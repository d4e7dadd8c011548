package standin.cms;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.cms.CmsData.map;

/**
 * Remote control of the frames: the commands the app sends (cms/device/command/send) are kept per
 * device under "settings" (what the frame now has) and "commands" (every command it received);
 * cms/device/command/query answers from them. Offline frames receive nothing; code 2007 when every
 * chosen frame is offline.
 */
final class CmsRoutesRemote {
    static final int ALL_OFFLINE = 2007;
    /** What a frame reports before any command reached it. */
    static final int DEFAULT_LIGHT = 80;
    static final int DEFAULT_VOLUME = 30;
    static final String DEFAULT_FIRMWARE = "1.2.0";

    private CmsRoutesRemote() {
    }

    static void register(CmsServer s) {
        CmsData d = s.data;

        s.secured("cms/device/command/query", call -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> dev : devices(d, call)) {
                Map<String, Object> set = settings(dev);
                String version = (String) set.getOrDefault("versionName", DEFAULT_FIRMWARE);
                String latest = latestFirmware(d);
                out.add(map("appDevice", map("deviceId", dev.get("deviceId"),
                                "appDeviceStatusEnum", dev.get("onlineStatus")),
                        "auto", set.getOrDefault("auto", false),
                        "light", set.getOrDefault("light", DEFAULT_LIGHT),
                        "volume", set.getOrDefault("volume", DEFAULT_VOLUME),
                        "powerEnable", set.getOrDefault("powerEnable", false),
                        "powerOnDate", set.getOrDefault("powerOnDate", ""),
                        "powerOffDate", set.getOrDefault("powerOffDate", ""),
                        "timePowerConfig", set.getOrDefault("timePowerConfig", ""),
                        "currentVersionName", version, "lastVersionName", latest,
                        "isNewest", version.equals(latest)));
            }
            return out;
        });

        s.secured("cms/device/command/send", call -> {
            String command = call.q("command");
            int reached = 0;
            for (Map<String, Object> dev : devices(d, call)) {
                if (!"ONLINE".equals(dev.get("onlineStatus"))) {
                    continue;
                }
                reached++;
                Map<String, Object> set = settings(dev);
                commands(dev).add(command);
                switch (command) {
                    case "SA_LIGHT_CONTROL":
                        set.put("auto", Boolean.TRUE.equals(call.body.get("autoLight")));
                        if (call.body.get("light") != null) {
                            set.put("light", call.body.get("light"));
                        }
                        break;
                    case "SA_VOLUME_CONTROL":
                        set.put("volume", call.body.get("volume"));
                        break;
                    case "SA_TIMER_POWER_ON":
                        boolean on = Boolean.TRUE.equals(call.body.get("autoTimer"));
                        set.put("powerEnable", on);
                        if (on) {
                            set.put("timePowerConfig", call.body.get("days"));
                            set.put("powerOnDate", call.body.get("onTime"));
                            set.put("powerOffDate", call.body.get("offTime"));
                        }
                        break;
                    case "SA_SYSTEM_UPGRADE":
                        set.put("versionName", latestFirmware(d));
                        break;
                    case "SA_SYSTEM_REBOOT":
                    case "SA_CLEAN_CACHE":
                        break;
                    default:
                        throw new CmsServer.Fail(400, "不支持的指令");
                }
            }
            if (reached == 0) {
                throw new CmsServer.Fail(ALL_OFFLINE, "设备均不在线");
            }
            return "指令已发送";
        });
    }

    /** The frames named in the request body's "devices", in that order; an unknown id is refused. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> devices(CmsData d, CmsServer.Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object ids = call.body == null ? null : call.body.get("devices");
        if (!(ids instanceof List) || ((List<Object>) ids).isEmpty()) {
            throw new CmsServer.Fail(400, "请选择设备");
        }
        for (Object id : (List<Object>) ids) {
            out.add(device(d, ((Number) id).intValue()));
        }
        return out;
    }

    static Map<String, Object> device(CmsData d, int deviceId) {
        for (Map<String, Object> dev : d.devices) {
            if (((Number) dev.get("deviceId")).intValue() == deviceId) {
                return dev;
            }
        }
        throw new CmsServer.Fail(400, "设备不存在");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> settings(Map<String, Object> dev) {
        return (Map<String, Object>) dev.computeIfAbsent("settings", k -> map());
    }

    /** The commands the frame received, oldest first. */
    @SuppressWarnings("unchecked")
    static List<String> commands(Map<String, Object> dev) {
        return (List<String>) dev.computeIfAbsent("commands", k -> new ArrayList<String>());
    }

    static String latestFirmware(CmsData d) {
        return (String) d.releases.get("firmware");
    }
}

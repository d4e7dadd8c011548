package standin.cms;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.cms.CmsData.map;

/**
 * Device groups and devices of the CMS stand-in: search, rename, delete groups; search, move,
 * rename and remove (unbind) devices. Changes are kept in CmsData, so the next list shows them.
 */
final class CmsRoutesDevices {
    private CmsRoutesDevices() {
    }

    static void register(CmsServer s) {
        CmsData d = s.data;

        s.secured("cms/group/search", call -> {
            String word = call.q("groupName");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : d.groups) {
                if (word == null || ((String) g.get("groupName")).contains(word)) {
                    list.add(withCount(d, g));
                }
            }
            return list;
        });
        s.secured("cms/group/update", call -> {
            Map<String, Object> g = groupOf(d, call.qInt("id", -1));
            g.put("groupName", CmsServer.Fail.unlessBlank(call.q("groupName"), "分组名称不能为空"));
            return true;
        });
        s.secured("cms/group/delete", call -> {
            int id = call.qInt("groupId", -1);
            Map<String, Object> g = groupOf(d, id);
            if (id == 0) {
                throw new CmsServer.Fail(400, "默认分组不能删除");
            }
            // The devices of a deleted group go back to the default group.
            for (Map<String, Object> dev : d.devicesOf(id)) {
                dev.put("groupId", 0);
            }
            d.groups.remove(g);
            return true;
        });

        s.secured("cms/device/search", call -> {
            String word = call.q("deviceName");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> dev : d.devicesOf(call.qInt("groupId", -1))) {
                if (word == null || ((String) dev.get("name")).contains(word)) {
                    list.add(dev);
                }
            }
            return list;
        });
        s.secured("cms/device/move", call -> {
            int to = call.qInt("groupMoveId", -1);
            groupOf(d, to);
            List<Map<String, Object>> moved = new ArrayList<>();
            for (String id : String.valueOf(call.q("deviceIds")).split(",")) {
                moved.add(deviceOf(d, Integer.parseInt(id.trim())));
            }
            for (Map<String, Object> dev : moved) {
                dev.put("groupId", to);
            }
            return "";
        });
        s.secured("cms/device/rename", call -> {
            Map<String, Object> dev = deviceOf(d, call.qInt("id", -1));
            dev.put("name", CmsServer.Fail.unlessBlank(call.q("name"), "设备名称不能为空"));
            return true;
        });
        s.secured("cms/device/remove", call -> {
            d.devices.remove(deviceOf(d, call.qInt("deviceId", -1)));
            return true;
        });
    }

    static Map<String, Object> withCount(CmsData d, Map<String, Object> g) {
        Map<String, Object> copy = map();
        copy.putAll(g);
        copy.put("num", d.devicesOf(((Number) g.get("groupId")).intValue()).size());
        return copy;
    }

    static Map<String, Object> groupOf(CmsData d, int groupId) {
        Map<String, Object> g = d.group(groupId);
        if (g == null) {
            throw new CmsServer.Fail(400, "分组不存在");
        }
        return g;
    }

    static Map<String, Object> deviceOf(CmsData d, int deviceId) {
        for (Map<String, Object> dev : d.devices) {
            if (((Number) dev.get("deviceId")).intValue() == deviceId) {
                return dev;
            }
        }
        throw new CmsServer.Fail(400, "设备不存在");
    }

}

package standin.cms;

import java.util.Map;

import static standin.cms.CmsData.map;

/**
 * Minimal group create and device list of the CMS stand-in, needed by the device-group screens
 * (the device binding area owns these paths; the lead reconciles).
 */
final class CmsRoutesShared {
    private CmsRoutesShared() {
    }

    static void register(CmsServer s) {
        CmsData d = s.data;

        s.secured("cms/group/create", call -> {
            String name = CmsRoutesDevices.name(call.q("name"), "分组名称不能为空");
            int id = d.nextId++;
            Map<String, Object> g = map("groupId", id, "groupName", name, "orgId", 1);
            d.groups.add(g);
            return id;
        });
        s.secured("cms/device/list", call -> d.devicesOf(call.qInt("groupId", -1)));
    }
}

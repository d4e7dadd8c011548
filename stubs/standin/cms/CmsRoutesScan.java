package standin.cms;

import java.util.Map;

import static standin.cms.CmsData.map;

/**
 * Endpoints of the CMS stand-in for scanning and binding a frame: the QR code check,
 * binding a scanned frame into a group, a group's devices, creating a group.
 */
final class CmsRoutesScan {
    private CmsRoutesScan() {
    }

    static void register(CmsServer s) {
        CmsData d = s.data;

        s.secured("cms/device/checkQrCode", call -> {
            unboundFrame(d, call.q("code"));
            return true;
        });
        s.secured("cms/device/bind", call -> {
            Map<String, Object> frame = unboundFrame(d, call.q("code"));
            int groupId = call.qInt("groupId", 0);
            if (d.group(groupId) == null) {
                throw new CmsServer.Fail(400, "分组不存在");
            }
            Map<String, Object> dev = CmsData.device(d.nextId++, call.q("name"), groupId, "ONLINE", "IDLE",
                    (String) frame.get("mac"));
            dev.put("code", frame.get("code"));
            dev.put("sn", frame.get("sn"));
            d.devices.add(dev);
            d.frames.remove(frame);
            return true;
        });
        s.secured("cms/device/list", call -> d.devicesOf(call.qInt("groupId", 0)));
        s.secured("cms/group/create", call -> {
            String name = CmsServer.Fail.unlessBlank(call.q("name"), "分组名称不能为空");
            int id = d.nextId++;
            d.groups.add(map("groupId", id, "groupName", name.trim(), "orgId", 1));
            return id;
        });
    }

    /** The frame not yet bound whose QR code this is; a bound or unknown code is refused. */
    private static Map<String, Object> unboundFrame(CmsData d, String code) {
        for (Map<String, Object> dev : d.devices) {
            if (String.valueOf(dev.get("code")).equals(code)) {
                throw new CmsServer.Fail(400, "该设备已被绑定");
            }
        }
        for (Map<String, Object> frame : d.frames) {
            if (String.valueOf(frame.get("code")).equals(code)) {
                return frame;
            }
        }
        throw new CmsServer.Fail(400, "无效的设备二维码");
    }
}

package standin.cms;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.cms.CmsData.map;

/**
 * The endpoints of the CMS stand-in (paths of unnamed.HttpService), answering from CmsData.
 */
final class CmsRoutes {
    private CmsRoutes() {
    }

    static void register(CmsServer s) {
        CmsData d = s.data;

        s.open("cms/user/login", call -> {
            for (Map<String, Object> u : d.users) {
                if (u.get("nickname").equals(call.field("nickname")) && u.get("password").equals(call.field("password"))) {
                    return loginOf(u, s.issueToken((String) u.get("userId")));
                }
            }
            throw new CmsServer.Fail(400, "账号或密码错误");
        });
        s.secured("cms/user/realInfo", call -> {
            Map<String, Object> u = d.user(call.userId());
            return map("orgId", String.valueOf(u.get("orgId")), "nickname", u.get("nickname"),
                    "username", u.get("username"), "phone", u.get("phone"), "email", u.get("email"),
                    "orgName", u.get("orgName"), "photo", u.get("photo"), "phoneCode", u.get("phoneCode"));
        });

        s.secured("cms/device/status", call -> {
            int idle = 0, offline = 0, play = 0;
            for (Map<String, Object> dev : d.devices) {
                if (!"ONLINE".equals(dev.get("onlineStatus"))) {
                    offline++;
                } else if ("PLAY".equals(dev.get("playStatus"))) {
                    play++;
                } else {
                    idle++;
                }
            }
            return map("idle", idle, "offline", offline, "play", play);
        });
        s.secured("cms/plan/list", call -> {
            String status = call.q("status");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : d.plans) {
                if (status == null || status.isEmpty() || String.valueOf(p.get("auditStatus")).equals(status)) {
                    list.add(p);
                }
            }
            list.sort(Comparator.comparing((Map<String, Object> p) -> (String) p.get("createDatetime")).reversed());
            return CmsServer.page(list, call.qInt("pageNo", 1), call.qInt("pageSize", 10));
        });
        s.secured("cms/program/list", call -> {
            String name = call.q("name");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : d.programs) {
                if (name == null || name.isEmpty() || ((String) p.get("name")).contains(name)) {
                    list.add(CmsRoutesPlans.withPreview(s, p));
                }
            }
            return CmsServer.page(list, call.qInt("pageNo", 1), call.qInt("pageSize", 10));
        });
        s.secured("cms/group/list", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : d.groups) {
                Map<String, Object> copy = map();
                copy.putAll(g);
                copy.put("num", d.devicesOf(((Number) g.get("groupId")).intValue()).size());
                list.add(copy);
            }
            return list;
        });
        s.secured("cms/message/list", call -> CmsServer.page(d.messages, call.qInt("pageNo", 1), call.qInt("pageSize", 20)));
    }

    private static Map<String, Object> loginOf(Map<String, Object> u, String token) {
        Map<String, Object> member = map("uId", u.get("userId"), "nike", u.get("nickname"), "phoneNo", u.get("phone"),
                "phoneCode", u.get("phoneCode"), "hasLabelSetting", "1");
        try {
            return map("permissionSet", u.get("permissionSet"), "artLoginBean", map("member",
                            new ObjectMapper().writeValueAsString(member)), "accessToken", token, "roleId", 1,
                    "orgId", u.get("orgId"), "topOrgId", u.get("orgId"), "userId", u.get("userId"),
                    "nickname", u.get("nickname"));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}

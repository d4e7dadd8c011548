package standin.cms;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static standin.cms.CmsData.map;

/**
 * The stand-in's plan and program endpoints: plan detail and audit (pass / reject), withdraw,
 * create and update a play plan (with its name check), the fast-publish config of a plan, program
 * status, rename and delete, and the preview page a plan or program shows in the app's WebView.
 * Audit needs the permission plan:audit; a program that a plan plays cannot be deleted.
 */
final class CmsRoutesPlans {
    static final int TO_BE_RELEASED = 0;
    static final int CHECKING = 1;
    static final int RELEASING = 2;
    static final String PREVIEW = "cms/program/preview";

    private CmsRoutesPlans() {
    }

    /** A copy of the plan or program whose previewUrl, followed by a program id, opens its preview page. */
    static Map<String, Object> withPreview(CmsServer s, Map<String, Object> item) {
        Map<String, Object> copy = map();
        copy.putAll(item);
        copy.put("previewUrl", s.baseUrl() + PREVIEW + "?id=");
        return copy;
    }

    static void register(CmsServer s) {
        CmsData d = s.data;

        s.open(PREVIEW, call -> {
            Map<String, Object> p = find(d.programs, "id", call.q("id"));
            String name = p == null ? "节目不存在" : (String) p.get("name");
            return new CmsServer.Html("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                    + "<body><h1>" + name + "</h1></body></html>");
        });

        // plans
        s.secured("cms/plan/detail", call -> withPreview(s, plan(d, call.q("code"))));
        // the config of a fast-published plan is the request it was (last) published with;
        // image urls given as object keys are served from the stand-in's storage
        s.secured("cms/plan/fastPublishConfig", call -> {
            Map<String, Object> config = d.fastPublishes.get(Integer.valueOf(call.q("planId")));
            if (find(d.plans, "id", call.q("planId")) == null || config == null) {
                throw new CmsServer.Fail(400, "计划不存在");
            }
            Map<String, Object> copy = map();
            copy.putAll(config);
            List<Map<String, Object>> images = new ArrayList<>();
            for (Object o : config.get("images") instanceof List ? (List<?>) config.get("images") : new ArrayList<>()) {
                Map<String, Object> image = map();
                image.putAll((Map<String, Object>) o);
                if (!String.valueOf(image.get("url")).startsWith("http")) {
                    image.put("url", CmsRoutesPublish.cdn(s) + "/" + image.get("url"));
                }
                images.add(image);
            }
            copy.put("images", images);
            return copy;
        });
        s.secured("cms/plan/pass", call -> {
            Map<String, Object> p = underAudit(d, call);
            p.put("publishStatus", RELEASING);
            p.put("auditStatus", 1);
            return audited(d, call, p, "");
        });
        s.secured("cms/plan/audit", call -> {
            Map<String, Object> p = underAudit(d, call);
            String reason = CmsServer.Fail.unlessBlank(call.q("auditReason"), "请输入驳回原因");
            p.put("publishStatus", TO_BE_RELEASED);
            p.put("auditStatus", 2);
            return audited(d, call, p, reason.trim());
        });
        s.secured("cms/plan/unpublish", call -> {
            Map<String, Object> p = find(d.plans, "id", call.q("id"));
            if (p == null) {
                throw new CmsServer.Fail(400, "计划不存在");
            }
            d.plans.remove(p);
            return true;
        });
        s.secured("cms/plan/checkRecord", call -> {
            for (Map<String, Object> dev : d.devices) {
                if (String.valueOf(dev.get("nowPlanId")).equals(call.q("id"))) {
                    return true;
                }
            }
            return false;
        });
        s.secured("cms/plan/checkName", call -> {
            checkNameFree(d, call.q("name"), null);
            return true;
        });
        s.secured("cms/plan/publish", call -> {
            Map<String, Object> p = map("id", d.nextId, "code", "P" + (1000 + d.nextId), "type", 1,
                    "planSourceFrom", "0", "publishType", 3, "orgId", 1, "previewUrl", "",
                    "userNickname", d.user(call.userId()).get("nickname"),
                    "createDatetime", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME).substring(0, 19));
            checkNameFree(d, call.q("name"), null);
            fill(d, p, call);
            d.nextId++;
            d.plans.add(p);
            return true;
        });
        s.secured("cms/plan/update/{id}", call -> {
            Map<String, Object> p = find(d.plans, "id", call.q("id"));
            if (p == null) {
                throw new CmsServer.Fail(400, "计划不存在");
            }
            checkNameFree(d, call.q("name"), p);
            fill(d, p, call);
            return true;
        });

        // devices: those of the given ids (a republish offers the plan's own devices), by name
        s.secured("cms/device/byIds", call -> {
            List<Integer> wanted = ids(call.q("ids"));
            String word = call.q("searchType");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> dev : d.devices) {
                if (wanted.contains(((Number) dev.get("deviceId")).intValue())
                        && (word == null || word.isEmpty() || String.valueOf(dev.get("name")).contains(word))) {
                    list.add(dev);
                }
            }
            int size = call.qInt("pageSize", 200);
            int from = Math.min(list.size(), (call.qInt("pageNo", 1) - 1) * size);
            return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
        });

        // programs
        s.secured("cms/program/status", call -> {
            Map<String, Object> p = program(d, call.q("id"));
            return map("id", String.valueOf(p.get("id")), "isUsed", inUse(d, p.get("id")));
        });
        s.secured("cms/program/rename", call -> {
            Map<String, Object> p = program(d, call.q("id"));
            String name = call.q("name") == null ? "" : call.q("name").trim();
            if (name.isEmpty()) {
                throw new CmsServer.Fail(400, "请输入节目名称");
            }
            p.put("name", name);
            return true;
        });
        s.secured("cms/program/delete", call -> {
            List<Map<String, Object>> doomed = new ArrayList<>();
            for (String id : call.q("ids").split(",")) {
                Map<String, Object> p = program(d, id);
                if (inUse(d, p.get("id"))) {
                    throw new CmsServer.Fail(400, "节目“" + p.get("name") + "”正在计划中使用，无法删除");
                }
                doomed.add(p);
            }
            d.programs.removeAll(doomed);
            return true;
        });
    }

    /** A plan under audit, when the caller may audit. */
    private static Map<String, Object> underAudit(CmsData d, CmsServer.Call call) {
        Object permissions = d.user(call.userId()).get("permissionSet");
        if (!(permissions instanceof List) || !((List<?>) permissions).contains("plan:audit")) {
            throw new CmsServer.Fail(403, "没有审核权限");
        }
        Map<String, Object> p = plan(d, call.q("code"));
        if (((Number) p.get("publishStatus")).intValue() != CHECKING) {
            throw new CmsServer.Fail(400, "该计划不在审核中");
        }
        return p;
    }

    private static boolean audited(CmsData d, CmsServer.Call call, Map<String, Object> p, String reason) {
        p.put("auditReason", reason);
        p.put("auditorNickname", d.user(call.userId()).get("nickname"));
        p.put("auditDatetime", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME).substring(0, 19));
        return true;
    }

    /** Copies a CreatePlanReq into the plan; it goes (back) to audit. */
    private static void fill(CmsData d, Map<String, Object> p, CmsServer.Call call) {
        String programIds = call.q("programIds");
        List<Integer> devices = ids(call.q("deviceIds"));
        List<Integer> groups = ids(call.q("deviceGroupIds"));
        if (programIds == null || programIds.isEmpty()) {
            throw new CmsServer.Fail(400, "请选择节目");
        }
        if (devices.isEmpty() && groups.isEmpty()) {
            throw new CmsServer.Fail(400, "请选择发布的设备或分组");
        }
        List<Map<String, Object>> programs = new ArrayList<>();
        for (Integer id : ids(programIds)) {
            program(d, String.valueOf(id));
            programs.add(map("id", id, "time", 30));
        }
        int deviceCount = devices.size();
        for (Integer g : groups) {
            deviceCount += d.devicesOf(g).size();
        }
        for (String key : Arrays.asList("name", "playMode", "playStrategy", "playConfig", "startDatetime", "endDatetime", "description")) {
            p.put(key, call.body.get(key));
        }
        p.put("planForProgramsList", programs);
        p.put("deviceIds", devices);
        p.put("deviceGroupIds", groups);
        p.put("totalDeviceCount", deviceCount);
        p.put("successDeviceCount", 0);
        p.put("publishStatus", CHECKING);
        p.put("auditStatus", 0);
        p.put("updateDatetime", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME).substring(0, 19));
    }

    private static void checkNameFree(CmsData d, String name, Map<String, Object> self) {
        CmsServer.Fail.unlessBlank(name, "请输入计划名称");
        for (Map<String, Object> p : d.plans) {
            if (p != self && name.trim().equals(p.get("name"))) {
                throw new CmsServer.Fail(400, "计划名称已存在");
            }
        }
    }

    private static boolean inUse(CmsData d, Object programId) {
        for (Map<String, Object> p : d.plans) {
            Object list = p.get("planForProgramsList");
            if (list instanceof List) {
                for (Object e : (List<?>) list) {
                    if (String.valueOf(((Map<?, ?>) e).get("id")).equals(String.valueOf(programId))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static List<Integer> ids(String csv) {
        List<Integer> out = new ArrayList<>();
        if (csv != null) {
            for (String id : csv.split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(Integer.parseInt(id.trim()));
                }
            }
        }
        return out;
    }

    private static Map<String, Object> plan(CmsData d, String code) {
        Map<String, Object> p = find(d.plans, "code", code);
        if (p == null) {
            throw new CmsServer.Fail(400, "计划不存在");
        }
        return p;
    }

    private static Map<String, Object> program(CmsData d, String id) {
        Map<String, Object> p = find(d.programs, "id", id);
        if (p == null) {
            throw new CmsServer.Fail(400, "节目不存在");
        }
        return p;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get(key)).equals(value)) {
                return m;
            }
        }
        return null;
    }
}

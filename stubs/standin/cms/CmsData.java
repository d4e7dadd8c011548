package standin.cms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the CMS stand-in keeps in memory, as JSON-ready maps with the field names of the app's
 * beans. seed() gives the small starting data set: one organisation, one user, groups, devices,
 * programs, plans and messages.
 */
public class CmsData {
    public static final String ORG_NAME = "示例美术馆";

    public final List<Map<String, Object>> users = new ArrayList<>();
    public final List<Map<String, Object>> groups = new ArrayList<>();
    public final List<Map<String, Object>> devices = new ArrayList<>();
    public final List<Map<String, Object>> programs = new ArrayList<>();
    public final List<Map<String, Object>> plans = new ArrayList<>();
    public final List<Map<String, Object>> messages = new ArrayList<>();
    /** Country / area codes (CmsCountryCodeBean fields), updatedAt in epoch seconds. */
    public final List<Map<String, Object>> countryCodes = new ArrayList<>();
    /** phone -> code of the image captcha last shown for it. */
    public final Map<String, String> imageCodes = new HashMap<>();
    /** phone -> SMS code last sent to it (the stand-in is the SMS gateway too). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** phone -> area code (phoneCode) that the last phone-change SMS was sent with. */
    public final Map<String, String> smsAreaCodes = new HashMap<>();
    /** Frames not yet bound to the organisation, known by the code their QR code shows. */
    public final List<Map<String, Object>> frames = new ArrayList<>();
    /** Artworks of the material library: folders (no materialSource) and their pictures. */
    public final List<Map<String, Object>> materials = new ArrayList<>();
    /** Temporary object storage keys handed out by cms/oss/token. */
    public final List<Map<String, Object>> ossKeys = new ArrayList<>();
    /** Object storage: object key -> bytes. */
    public final Map<String, byte[]> objects = new LinkedHashMap<>();
    /** The fast publish request of each fast-published plan, by plan id. */
    public final Map<Integer, Map<String, Object>> fastPublishes = new LinkedHashMap<>();
    /** Feedback the users sent: userId, content, createDatetime. */
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /**
     * Latest releases: "firmware" (frame version name), "app" (AppUpdateInfo of the newest app);
     * "appChecks" counts the app's update checks.
     */
    public final Map<String, Object> releases = new LinkedHashMap<>();
    int nextId = 100;

    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    public static CmsData seed() {
        return new CmsData().fill();
    }

    /** Empties every list and puts the starting data set back. */
    public CmsData fill() {
        CmsData d = this;
        for (List<Map<String, Object>> list : Arrays.asList(users, groups, devices, programs, plans, messages, countryCodes, frames,
                materials, ossKeys, feedbacks)) {
            list.clear();
        }
        imageCodes.clear();
        smsCodes.clear();
        smsAreaCodes.clear();
        objects.clear();
        fastPublishes.clear();
        nextId = 100;
        releases.clear();
        releases.put("firmware", "1.3.0");
        releases.put("app", map("url", "", "force", "0", "versionName", "", "content", ""));
        d.users.add(map("userId", "1001", "nickname", "admin", "password", "admin1234", "username", "管理员",
                "phone", "13800000000", "phoneCode", "86", "email", "admin@example.com", "orgId", 1,
                "orgName", ORG_NAME, "photo", "", "permissionSet", Arrays.asList("plan:audit")));
        d.groups.add(map("groupId", 0, "groupName", "默认分组", "orgId", 1));
        d.groups.add(map("groupId", 1, "groupName", "一楼大厅", "orgId", 1));
        d.groups.add(map("groupId", 2, "groupName", "会议室", "orgId", 1));
        d.devices.add(device(1, "大厅画框一", 1, "ONLINE", "PLAY", "A1:B2:C3:D4:E5:01"));
        d.devices.add(device(2, "大厅画框二", 1, "ONLINE", "IDLE", "A1:B2:C3:D4:E5:02"));
        d.devices.add(device(3, "会议室画框", 2, "OFFLINE", "IDLE", "A1:B2:C3:D4:E5:03"));
        d.devices.add(device(4, "前台画框", 0, "ONLINE", "PLAY", "A1:B2:C3:D4:E5:04"));
        d.frames.add(map("code", 9101L, "mac", "A1:B2:C3:D4:E5:11", "sn", "SN9101"));
        d.frames.add(map("code", 9102L, "mac", "A1:B2:C3:D4:E5:12", "sn", "SN9102"));
        String[] programNames = {"春日花展", "馆藏精选", "节日海报"};
        for (int i = 0; i < programNames.length; i++) {
            d.programs.add(map("id", i + 1, "name", programNames[i], "code", 5000L + i, "totalTime", "00:00:30",
                    "previewImgUrl", "", "previewUrl", "", "deviceType", "FRAME", "resolutionWidth", 1080,
                    "resolutionHeight", 1920, "orgId", 1, "author", "admin", "createDatetime", "2026-12-0" + (i + 1) + "T10:00:00",
                    "isUsed", i < 2));
        }
        // Plans play programs 1 and 2. auditStatus (the audit screen's tabs): 0 pending, 1 passed,
        // 2 rejected; a plan under audit has publishStatus CHECKING (1).
        String playConfig = "[{\"id\":\"0\",\"startTime\":\"08:00:00\",\"endTime\":\"20:00:00\",\"type\":\"day\","
                + "\"programList\":[{\"id\":1,\"name\":\"春日花展\",\"sortNum\":1},{\"id\":2,\"name\":\"馆藏精选\",\"sortNum\":2}]}]";
        for (int i = 1; i <= 12; i++) {
            d.plans.add(map("id", i, "code", "P" + (1000 + i), "name", "播放计划" + i, "publishType", 3,
                    "publishStatus", i % 3, "auditStatus", (i + 2) % 3, "playMode", 0, "orgId", 1, "userNickname", "admin",
                    "createDatetime", String.format("2026-12-%02dT09:%02d:00", 1 + i % 14, i),
                    "totalDeviceCount", 2, "successDeviceCount", 1, "previewImgUrl", "", "previewUrl", "",
                    "type", 1, "planSourceFrom", "0", "playConfig", playConfig, "deviceGroupIds", Arrays.asList(1),
                    "planForProgramsList", Arrays.asList(map("id", 1, "time", 30), map("id", 2, "time", 30))));
        }
        d.plans.add(map("id", 13, "code", "P1013", "name", "闭馆通知", "type", 2, "noticeContent", "今日16:00闭馆",
                "planSourceFrom", "1", "planSourceType", "2", "publishStatus", 3, "auditStatus", 1, "orgId", 1,
                "userNickname", "admin", "createDatetime", "2026-12-15T08:00:00", "deviceIds", Arrays.asList(1, 2),
                "playMode", 0, "startDatetime", "2026-12-15 00:00:00", "endDatetime", "2026-12-15 23:59:59",
                "noticeConfig", map("fontSize", 4, "fontColor", "#FFFFFF", "backgroundColor", "#000000",
                        "backgroundHeight", 28, "fontPosition", 0, "playSpeed", "3.0", "playMode", 0,
                        "startDatetime", "2026-12-15 00:00:00", "endDatetime", "2026-12-15 23:59:59")));
        d.plans.add(map("id", 14, "code", "P1014", "name", "快速发布图片", "type", 1, "planSourceFrom", "1",
                "planSourceType", "0", "publishStatus", 5, "auditStatus", 1, "orgId", 1, "userNickname", "admin",
                "createDatetime", "2026-11-20T08:00:00", "deviceIds", Arrays.asList(1), "previewUrl", ""));
        // what plan 14 was fast-published with (image url: a key in the stand-in's storage)
        d.fastPublishes.put(14, map("sourceType", 0, "planId", 14, "deviceIds", Arrays.asList("1"), "planPlayMode", 0,
                "effect", 0, "intervalTime", 30, "totalTime", 30, "startDatetime", "2026-11-20 00:00:00",
                "endDatetime", "2026-11-30 23:59:59", "images", Arrays.asList(map("id", 1, "name", "溪山行旅.png",
                        "url", "material/21.png", "suffix", "png", "sortNum", 1))));
        d.messages.add(map("id", "1", "code", "P1001", "messageType", "AUDIT", "planName", "播放计划1", "planId", 1,
                "sign", 0, "auditStatus", 1, "type", 1, "createDatetime", "2026-12-10T10:00:00"));
        d.messages.add(map("id", "2", "code", "P1002", "messageType", "AUDIT", "planName", "播放计划2", "planId", 2,
                "sign", 1, "auditStatus", 2, "type", 1, "createDatetime", "2026-12-11T10:00:00"));
        String[][] countries = {{"1", "China", "中国", "CN", "86", "11"}, {"2", "Hong Kong, China", "中国香港", "HK", "852", "8"},
                {"3", "Macao, China", "中国澳门", "MO", "853", "8"}, {"4", "Taiwan, China", "中国台湾", "TW", "886", "10"},
                {"5", "United States", "美国", "US", "1", "10"}, {"6", "United Kingdom", "英国", "GB", "44", "10"},
                {"7", "Japan", "日本", "JP", "81", "10"}, {"8", "Germany", "德国", "DE", "49", "0"},
                {"9", "Australia", "澳大利亚", "AU", "61", "9"}};
        for (String[] c : countries) {
            d.countryCodes.add(map("id", Integer.parseInt(c[0]), "englishName", c[1], "chineseName", c[2],
                    "countryCode", c[3], "phoneCode", c[4], "num", Integer.parseInt(c[5]), "deleted", false,
                    "updatedAt", 1767225600));
        }
        d.materials.add(map("id", 11, "originalFilename", "山水", "materialType", 4, "folderType", 1));
        d.materials.add(map("id", 12, "originalFilename", "花鸟", "materialType", 4, "folderType", 1));
        String[][] artworks = {{"21", "11", "溪山行旅"}, {"22", "11", "早春图"}, {"23", "12", "芙蓉锦鸡"}};
        for (String[] a : artworks) {
            String key = "material/" + a[0] + ".png";
            d.objects.put(key, Base64.getDecoder().decode(PNG_1X1));
            d.materials.add(map("id", Integer.valueOf(a[0]), "originalFilename", a[2], "materialType", 4,
                    "folderType", 0, "materialSource", Integer.valueOf(a[1]), "key", key, "ext", "png",
                    "size", d.objects.get(key).length));
        }
        return d;
    }

    private static final String PNG_1X1 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    static Map<String, Object> device(int id, String name, int groupId, String online, String play, String mac) {
        return map("deviceId", id, "name", name, "type", "FRAME", "mac", mac, "sn", "SN" + id, "width", 1080,
                "height", 1920, "orgId", 1, "orgName", ORG_NAME, "onlineStatus", online, "playStatus", play,
                "groupId", groupId, "code", 9000L + id);
    }

    public Map<String, Object> user(String userId) {
        for (Map<String, Object> u : users) {
            if (u.get("userId").equals(userId)) {
                return u;
            }
        }
        return null;
    }

    public Map<String, Object> group(int groupId) {
        for (Map<String, Object> g : groups) {
            if (((Number) g.get("groupId")).intValue() == groupId) {
                return g;
            }
        }
        return null;
    }

    public List<Map<String, Object>> devicesOf(int groupId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> dev : devices) {
            if (((Number) dev.get("groupId")).intValue() == groupId) {
                list.add(dev);
            }
        }
        return list;
    }
}

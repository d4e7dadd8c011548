package standin.cms;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static standin.cms.CmsData.map;

/**
 * Fast publishing: the material library, the temporary object storage keys, fast-published plans,
 * and the object storage itself. The stand-in plays the storage server too: objects are PUT to
 * and read back from /{bucket}/{key} on the stand-in's own address, each PUT signed (OSS
 * signature version 1) with a key cms/oss/token handed out. The token's endpoint is the stand-in's
 * numeric loopback address (http://127.0.0.1:port): for an IP endpoint the OSS SDK addresses the
 * bucket in the path (http://127.0.0.1:port/{bucket}/{key}) instead of as a subdomain.
 */
final class CmsRoutesPublish {
    static final String BUCKET = "cms-media";
    private static final String[] SOURCE_NAMES = {"图片", "视频", "公告"};

    private CmsRoutesPublish() {
    }

    /** The address objects are served from: cdn + "/" + key. */
    static String cdn(CmsServer s) {
        return endpoint(s) + "/" + BUCKET;
    }

    private static String endpoint(CmsServer s) {
        return s.baseUrl().replaceFirst("/$", "");
    }

    static void register(CmsServer s) {
        CmsData d = s.data;

        s.secured("cms/oss/token", call -> {
            Map<String, Object> key = map("AccessKeyId", "STS." + random(), "AccessKeySecret", random(),
                    "SecurityToken", random(), "Expiration", Instant.now().plus(1, ChronoUnit.HOURS)
                            .truncatedTo(ChronoUnit.SECONDS).toString());
            d.ossKeys.add(key);
            Map<String, Object> token = map();
            token.putAll(key);
            token.put("bucketName", BUCKET);
            token.put("endpoint", endpoint(s));
            token.put("endpointWeb", endpoint(s));
            token.put("cdn", cdn(s));
            token.put("imageCdn", cdn(s));
            return map("result", true, "token", token);
        });

        s.secured("cms/material/list", call -> {
            String source = call.q("materialSource");
            boolean folders = source == null || source.isEmpty() || source.equals("null");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : d.materials) {
                if (!String.valueOf(m.get("materialType")).equals(call.q("materialType"))) {
                    continue;
                }
                if (folders ? m.get("materialSource") == null : source.equals(String.valueOf(m.get("materialSource")))) {
                    list.add(materialOf(s, d, m));
                }
            }
            return CmsServer.page(list, call.qInt("pageNo", 1), call.qInt("pageSize", 60));
        });

        s.secured("cms/plan/fastPublish", call -> fastPublish(s, d, call));

        s.raw(BUCKET, exchange -> {
            String key = exchange.getRequestURI().getPath().substring(("/" + BUCKET + "/").length());
            if ("PUT".equals(exchange.getRequestMethod())) {
                byte[] bytes;
                try (InputStream in = exchange.getRequestBody()) {
                    bytes = in.readAllBytes();
                }
                String refused = checkSignature(d, exchange);
                if (refused != null) {
                    ossError(exchange, 403, refused);
                    return;
                }
                d.objects.put(key, bytes);
                exchange.getResponseHeaders().set("ETag", "\"" + hex(md5(bytes)).toUpperCase() + "\"");
                exchange.getResponseHeaders().set("x-oss-request-id", random());
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            } else if ("GET".equals(exchange.getRequestMethod()) && d.objects.containsKey(key)) {
                byte[] bytes = d.objects.get(key);
                // The content type is guessed from the key's file extension, unlike OSS, which
                // answers a GET with the Content-Type recorded when the object was uploaded.
                String type = URLConnection.guessContentTypeFromName(key);
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } else {
                // Any method other than a PUT, or a GET of a stored key, gets 404 NoSuchKey here.
                // So a DELETE or HEAD of an existing object fails, unlike OSS, which deletes it
                // with 204 or answers HEAD with the object's metadata.
                ossError(exchange, 404, "NoSuchKey");
            }
        });
    }

    private static Map<String, Object> materialOf(CmsServer s, CmsData d, Map<String, Object> m) {
        Map<String, Object> item = map("id", m.get("id"), "originalFilename", m.get("originalFilename"),
                "folderType", m.get("folderType"), "ext", m.get("ext"), "size", m.get("size"));
        String key = (String) m.get("key");
        if (key == null) {
            // a folder shows its first artwork
            for (Map<String, Object> child : d.materials) {
                if (m.get("id").equals(child.get("materialSource"))) {
                    key = (String) child.get("key");
                    break;
                }
            }
        }
        if (key != null) {
            item.put("materialUrl", cdn(s) + "/" + key);
            item.put("previewUrl", cdn(s) + "/" + key);
        }
        return item;
    }

    @SuppressWarnings("unchecked")
    private static Object fastPublish(CmsServer s, CmsData d, CmsServer.Call call) {
        Map<String, Object> req = call.body;
        int sourceType = ((Number) req.get("sourceType")).intValue();
        List<Object> deviceIds = (List<Object>) req.get("deviceIds");
        List<Object> groupIds = (List<Object>) req.get("deviceGroups");
        List<Integer> devices = new ArrayList<>();
        List<Integer> groups = new ArrayList<>();
        if (deviceIds != null && !deviceIds.isEmpty()) {
            for (Object id : deviceIds) {
                int deviceId = Integer.parseInt(String.valueOf(id));
                if (d.devices.stream().noneMatch(dev -> ((Number) dev.get("deviceId")).intValue() == deviceId)) {
                    throw new CmsServer.Fail(400, "设备不存在");
                }
                devices.add(deviceId);
            }
        } else if (groupIds != null && !groupIds.isEmpty()) {
            for (Object id : groupIds) {
                int groupId = Integer.parseInt(String.valueOf(id));
                if (d.group(groupId) == null) {
                    throw new CmsServer.Fail(400, "分组不存在");
                }
                groups.add(groupId);
                d.devicesOf(groupId).forEach(dev -> devices.add(((Number) dev.get("deviceId")).intValue()));
            }
        } else {
            throw new CmsServer.Fail(400, "请选择发布的设备");
        }

        String preview = "";
        String noticeText = null;
        Map<String, Object> subtitle = null;
        if (sourceType == 2) {
            subtitle = (Map<String, Object>) req.get("subtitle");
            noticeText = subtitle == null ? null : (String) subtitle.get("text");
            CmsServer.Fail.unlessBlank(noticeText, "请输入公告内容");
        } else {
            List<Map<String, Object>> media = (List<Map<String, Object>>) req.get(sourceType == 0 ? "images" : "videos");
            if (media == null || media.isEmpty()) {
                throw new CmsServer.Fail(400, sourceType == 0 ? "请选择图片" : "请选择视频");
            }
            for (Map<String, Object> m : media) {
                String url = String.valueOf(m.get("url"));
                if (!url.startsWith(cdn(s) + "/") || !d.objects.containsKey(url.substring(cdn(s).length() + 1))) {
                    throw new CmsServer.Fail(400, "文件未上传：" + m.get("name"));
                }
            }
            preview = String.valueOf(media.get(0).get("url"));
        }

        // a republish (planId) publishes that plan again, under its id and code
        Map<String, Object> old = null;
        for (Map<String, Object> p : d.plans) {
            if (req.get("planId") != null && ((Number) req.get("planId")).intValue() == ((Number) p.get("id")).intValue()) {
                old = p;
            }
        }
        int id = old != null ? ((Number) old.get("id")).intValue() : d.nextId++;
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        String name = (String) req.get("name");
        if (name == null || name.isEmpty()) {
            name = "快速发布" + SOURCE_NAMES[sourceType] + " " + now.substring(5, 16).replace('T', ' ');
        }
        Map<String, Object> plan = map("id", id, "code", "P" + (1000 + id), "name", name, "publishType", 3,
                "publishStatus", 1, "auditStatus", 0, "playMode", req.get("planPlayMode"), "orgId", 1,
                "userNickname", d.user(call.userId()).get("nickname"), "createDatetime", now,
                "startDatetime", req.get("startDatetime"), "endDatetime", req.get("endDatetime"),
                "planSourceFrom", "1", "planSourceType", String.valueOf(sourceType),
                "deviceIds", devices, "deviceGroupIds", groups, "totalDeviceCount", devices.size(),
                "totalDeviceGroupCount", groups.size(), "successDeviceCount", 0,
                "previewImgUrl", preview, "previewUrl", "");
        if (noticeText != null) {
            // a notice carries its play mode and dates in its subtitle; its settings are the plan's noticeConfig
            plan.put("type", 2);
            plan.put("noticeContent", noticeText);
            plan.put("playMode", subtitle.get("planPlayMode"));
            plan.put("startDatetime", subtitle.get("startDatetime"));
            plan.put("endDatetime", subtitle.get("endDatetime"));
            plan.put("noticeConfig", map("fontSize", subtitle.get("fontSize"),
                    "fontColor", subtitle.get("fontColor"), "backgroundColor", subtitle.get("fontBackgroundColor"),
                    "backgroundHeight", subtitle.get("backgroundHeight"), "fontPosition", subtitle.get("fontPosition"),
                    "playSpeed", subtitle.get("speed"), "playMode", subtitle.get("planPlayMode"),
                    "startDatetime", subtitle.get("startDatetime"), "endDatetime", subtitle.get("endDatetime")));
        }
        if (old != null) {
            plan.put("code", old.get("code"));
            d.plans.set(d.plans.indexOf(old), plan);
        } else {
            d.plans.add(plan);
        }
        d.fastPublishes.put(id, req);
        return plan.get("code");
    }

    /** Why the signed PUT is refused (OSS error code), or null when key, token and signature hold. */
    private static String checkSignature(CmsData d, HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || !auth.contains(":")) {
            return "AccessDenied";
        }
        String accessKeyId = auth.substring(4, auth.lastIndexOf(':'));
        Map<String, Object> key = null;
        for (Map<String, Object> k : d.ossKeys) {
            if (k.get("AccessKeyId").equals(accessKeyId)) {
                key = k;
            }
        }
        if (key == null) {
            return "InvalidAccessKeyId";
        }
        if (!key.get("SecurityToken").equals(exchange.getRequestHeaders().getFirst("x-oss-security-token"))) {
            return "InvalidSecurityToken";
        }
        if (Instant.parse((String) key.get("Expiration")).isBefore(Instant.now())) {
            return "SecurityTokenExpired";
        }
        // The Date header only enters the signed string and no clock skew is checked, unlike OSS,
        // which refuses a request more than 15 minutes off its own time with RequestTimeTooSkewed.
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> {
            if (name.toLowerCase().startsWith("x-oss-")) {
                ossHeaders.put(name.toLowerCase(), values.get(0).trim());
            }
        });
        // Content-MD5 is signed as given but never compared with the body, unlike OSS, which
        // refuses a digest that does not match the uploaded bytes with InvalidDigest.
        StringBuilder toSign = new StringBuilder(exchange.getRequestMethod()).append('\n')
                .append(header(exchange, "Content-MD5")).append('\n')
                .append(header(exchange, "Content-Type")).append('\n')
                .append(header(exchange, "Date")).append('\n');
        ossHeaders.forEach((name, value) -> toSign.append(name).append(':').append(value).append('\n'));
        // The canonical resource is the bare path; OSS also signs sub-resources from the query
        // string, such as acl or uploads. A request signed that way for OSS gets
        // SignatureDoesNotMatch here.
        toSign.append(exchange.getRequestURI().getPath());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(((String) key.get("AccessKeySecret")).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
            return expected.equals(auth.substring(auth.lastIndexOf(':') + 1)) ? null : "SignatureDoesNotMatch";
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String header(HttpExchange exchange, String name) {
        String v = exchange.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static void ossError(HttpExchange exchange, int status, String code) throws IOException {
        // The message repeats the code and there is no HostId, unlike OSS, whose error XML carries
        // a readable message and the host. No x-oss-request-id header is set on errors either,
        // though OSS sends one on every response.
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>" + random() + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

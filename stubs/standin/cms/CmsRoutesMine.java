package standin.cms;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.Random;

import static standin.cms.CmsData.map;

/**
 * The "mine" tab and the app update check: profile, messages, feedback, head photo, password,
 * phone, account cancel; answers from CmsData.
 */
final class CmsRoutesMine {
    static final int MAX_FEEDBACK = 1000;
    private static final Random RANDOM = new SecureRandom();

    private CmsRoutesMine() {
    }

    static void register(CmsServer s) {
        CmsData d = s.data;

        // The newest release when it is newer than the caller's version, else an empty url.
        s.secured("cms/app/update", call -> {
            d.releases.merge("appChecks", 1, (a, b) -> (Integer) a + (Integer) b);
            @SuppressWarnings("unchecked")
            Map<String, Object> latest = (Map<String, Object>) d.releases.get("app");
            if (newer((String) latest.get("versionName"), call.q("versionName"))) {
                return latest;
            }
            return map("url", "", "force", "0", "versionName", call.q("versionName"));
        });

        s.secured("cms/feedback/save", call -> {
            String content = CmsServer.Fail.unlessBlank(call.q("content"), "反馈内容不能为空");
            if (content.length() > MAX_FEEDBACK) {
                throw new CmsServer.Fail(400, "反馈内容不能超过1000字");
            }
            d.feedbacks.add(map("userId", call.userId(), "content", content,
                    "createDatetime", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString()));
            return null;
        });

        s.secured("cms/user/photo", call -> {
            String photo = call.q("photo");
            if (photo == null || photo.isEmpty()) {
                throw new CmsServer.Fail(400, "头像地址不能为空");
            }
            d.user(call.userId()).put("photo", photo);
            return true;
        });

        s.secured("cms/user/changePassword", call -> {
            Map<String, Object> u = d.user(call.userId());
            if (!u.get("password").equals(call.field("oldPassword"))) {
                throw new CmsServer.Fail(400, "原密码错误");
            }
            String password = call.field("newPassword");
            if (password == null || !password.matches("^(?=.*[a-zA-Z])(?=.*\\d)(?=.*[^a-zA-Z\\d]).{8,16}$")) {
                throw new CmsServer.Fail(400, "密码须为8-16位字母、数字和符号的组合");
            }
            u.put("password", password);
            return true;
        });

        // SMS code to the user's own phone before the account is cancelled.
        s.secured("cms/sms/logoutCode", call -> {
            String mobile = call.q("mobile");
            checkImageCode(d, mobile, call.q("imageCode"));
            if (!mobile.equals(d.user(call.userId()).get("phone"))) {
                throw new CmsServer.Fail(400, "手机号与账号绑定的手机号不一致");
            }
            sendSms(d, mobile);
            return null;
        });

        s.secured("cms/user/cancel", call -> {
            Map<String, Object> u = d.user(call.userId());
            String mobile = call.q("mobile");
            if (!mobile.equals(u.get("phone"))) {
                throw new CmsServer.Fail(400, "手机号与账号绑定的手机号不一致");
            }
            CmsRoutesAccount.checkSmsCode(d, mobile, call.q("verifyCode"));
            d.users.remove(u);
            return true;
        });

        // SMS code for the phone change: to the bound phone (check step) or the new one (confirm
        // step); a phone bound to another account is refused.
        s.secured("cms/sms/verify", call -> {
            String mobile = call.q("mobile");
            checkImageCode(d, mobile, call.q("imageCode"));
            Map<String, Object> owner = CmsRoutesAccount.userByPhone(d, mobile);
            if (owner != null && owner != d.user(call.userId())) {
                throw new CmsServer.Fail(400, "该手机号已被其他账号绑定");
            }
            sendSms(d, mobile);
            d.smsAreaCodes.put(mobile, call.q("phoneCode"));
            return true;
        });

        s.secured("cms/user/checkPhoneCode", call -> {
            String mobile = call.q("mobile");
            if (!mobile.equals(d.user(call.userId()).get("phone"))) {
                throw new CmsServer.Fail(400, "手机号与账号绑定的手机号不一致");
            }
            CmsRoutesAccount.checkSmsCode(d, mobile, call.q("verifyCode"));
            return true;
        });

        s.secured("cms/user/changePhone", call -> {
            String mobile = call.q("mobile");
            CmsRoutesAccount.checkSmsCode(d, mobile, call.q("verifyCode"));
            Map<String, Object> u = d.user(call.userId());
            u.put("phone", mobile);
            u.put("phoneCode", call.q("phoneCode"));
            return true;
        });
    }

    /** The captcha last shown for the phone must match (case aside); it is used up either way. */
    private static void checkImageCode(CmsData d, String phone, String code) {
        String kept = d.imageCodes.remove(phone);
        if (kept == null || !kept.equalsIgnoreCase(code)) {
            throw new CmsServer.Fail(400, "图形验证码错误");
        }
    }

    private static void sendSms(CmsData d, String phone) {
        d.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
    }

    /** Whether version a ("1.10.2") is later than b; a missing part counts as 0. */
    static boolean newer(String a, String b) {
        if (a == null || a.isEmpty()) {
            return false;
        }
        String[] x = a.split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}

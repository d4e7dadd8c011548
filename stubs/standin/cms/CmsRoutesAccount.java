package standin.cms;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import static standin.cms.CmsData.map;

/**
 * Account endpoints of the CMS stand-in: the image captcha, the SMS code (the stand-in is also the
 * SMS gateway: the code sent is kept in CmsData.smsCodes), register, reset password (same path as
 * register, told apart by its fields) and the country codes changed since a time.
 */
final class CmsRoutesAccount {
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final Random RANDOM = new SecureRandom();

    private CmsRoutesAccount() {
    }

    static void register(CmsServer s) {
        CmsData d = s.data;

        s.open("cms/sms/imageCode", call -> {
            String phone = call.q("phone");
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                code.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
            }
            d.imageCodes.put(phone, code.toString());
            return map("phone", phone, "img", Base64.getEncoder().encodeToString(picture(code.toString())));
        });
        s.open("cms/sms/code", call -> {
            String mobile = call.q("mobile");
            String kept = d.imageCodes.remove(mobile);
            if (kept == null || !kept.equalsIgnoreCase(call.q("imageCode"))) {
                throw new CmsServer.Fail(400, "图形验证码错误");
            }
            boolean known = userByPhone(d, mobile) != null;
            if (call.qInt("smsType", 0) == 12 && known) {
                throw new CmsServer.Fail(400, "该手机号已注册");
            }
            if (call.qInt("smsType", 0) == 11 && !known) {
                throw new CmsServer.Fail(400, "该手机号未注册");
            }
            d.smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1_000_000)));
            return null;
        });
        s.open("cms/user/register", call -> {
            if (call.body != null && call.body.containsKey("rePassword")) {
                return resetPassword(d, call);
            }
            String phone = call.q("phone");
            checkSmsCode(d, phone, call.q("verifyCode"));
            for (Map<String, Object> u : d.users) {
                if (u.get("nickname").equals(call.q("nickname"))) {
                    throw new CmsServer.Fail(400, "用户名已存在");
                }
            }
            int orgId = d.nextId++;
            d.users.add(map("userId", String.valueOf(d.nextId++), "nickname", call.q("nickname"),
                    "password", call.q("password"), "username", call.q("username"), "phone", phone,
                    "phoneCode", call.q("phoneCode"), "email", call.q("email"), "orgId", orgId,
                    "orgName", call.q("orgName"), "photo", "", "permissionSet", new ArrayList<String>()));
            return null;
        });
        s.open("cms/countryCode/list", call -> {
            String since = call.q("updateTime");
            long after = since == null || since.isEmpty() ? Long.MIN_VALUE : Long.parseLong(since);
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> c : d.countryCodes) {
                if (((Number) c.get("updatedAt")).longValue() > after) {
                    records.add(c);
                }
            }
            return map("recordList", records);
        });
    }

    private static Object resetPassword(CmsData d, CmsServer.Call call) {
        String mobile = call.q("mobile");
        checkSmsCode(d, mobile, call.q("verifyCode"));
        if (!call.q("password").equals(call.q("rePassword"))) {
            throw new CmsServer.Fail(400, "两次密码输入不一致");
        }
        Map<String, Object> user = userByPhone(d, mobile);
        if (user == null) {
            throw new CmsServer.Fail(400, "该手机号未注册");
        }
        user.put("password", call.q("password"));
        return null;
    }

    /** The SMS code sent to the phone must match; a used code is gone. */
    static void checkSmsCode(CmsData d, String phone, String code) {
        String kept = d.smsCodes.get(phone);
        if (kept == null || !kept.equals(code)) {
            throw new CmsServer.Fail(400, "验证码错误");
        }
        d.smsCodes.remove(phone);
    }

    static Map<String, Object> userByPhone(CmsData d, String phone) {
        for (Map<String, Object> u : d.users) {
            if (phone != null && phone.equals(u.get("phone"))) {
                return u;
            }
        }
        return null;
    }

    /** A small PNG of the code: dark letters on a light background with a few noise lines. */
    private static byte[] picture(String code) {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF0F4FA));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0xA0B0C0));
        for (int i = 0; i < 4; i++) {
            g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(40), RANDOM.nextInt(100), RANDOM.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.setColor(new Color(0x1F3A60));
        for (int i = 0; i < code.length(); i++) {
            g.drawString(String.valueOf(code.charAt(i)), 10 + i * 22, 29);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}

/*
 * Robolectric tests that drive the login, registration and forgotten-password screens. They type
 * into fields and click views, then check the latest toast through ShadowToast and the server's
 * recorded users, image codes, SMS codes and country codes through data(). Before each test,
 * StandIn.reset() runs and the CountryDbManager singleton is cleared; after each test,
 * Host.closeAll() runs. The helpers chain: openCaptcha opens the captcha dialog, and
 * receiveSmsCode answers it with the drawn image code and returns the SMS code, which the tests
 * type back. The country tests open the "cmsDialog" sheet and read names from its ListView
 * adapter.
 */
package com.galmelix.art.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galmelix.art.cms.greendao.CountryDbManager;
import com.galmelix.art.cms.ui.activity.CmsMainAct;
import com.galmelix.art.cms.ui.activity.login.CmsLoginAct;
import com.galmelix.art.cms.ui.activity.login.CmsRegistryAct;
import com.galmelix.art.cms.ui.activity.mine.security.CmsForgetPwdAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.cms.CmsData;
import unnamed.CmsPreferences;
import unnamed.CountryCode;

/**
 * Register, reset a forgotten password, the SMS code behind an image captcha and
 * the country / area code against the CMS stand-in, which is also the SMS gateway: the codes
 * it sent are read from its data.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A number with no account yet; registering with it adds the second user.
     */
    private static final String NEW_PHONE = "13900000001";
    /**
     * The phone of the existing "admin" account, whose record the tests read back as user "1001".
     */
    private static final String ADMIN_PHONE = "13800000000";

    @Before
    public void standIn() throws Exception {
        // Restores the starting data; the checks that users.size() is 1 depend on there being
        // exactly one user to begin with.
        StandIn.reset();
        freshCountryTable();
    }

    /**
     * Each test is a fresh install, but the process-wide country.db session would outlive the
     * previous test's app (and its data).
     */
    static void freshCountryTable() throws Exception {
        java.lang.reflect.Field instance = CountryDbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // For a static field the receiver argument is ignored, so null is passed for it.
        instance.set(null, null);
    }

    @After
    public void closeScreens() {
        Host.closeAll();
    }

    private static CmsData data() {
        // Fetched anew on each call, so conditions polled by Host.waitFor see the server's latest
        // data.
        return StandIn.server().data;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String toast() {
        // Only the most recent toast counts; a test expecting the same text twice must reset
        // ShadowToast in between.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps "get code" and waits for the captcha dialog with its picture. */
    private static Dialog openCaptcha(Activity screen) {
        // Remembered so that the wait can tell a newly opened dialog from one that is already
        // recorded.
        Dialog before = Host.latestDialog();
        screen.findViewById(R.id.cms_mine_setting_get_code_tv).performClick();
        Host.waitFor(() -> Host.latestDialog() != before && Host.latestDialog().isShowing());
        return Host.latestDialog();
    }

    /** Answers the captcha with the code the stand-in drew; returns the SMS code it then sent. */
    private static String receiveSmsCode(Activity screen, String phone) {
        Dialog captcha = openCaptcha(screen);
        ((EditText) captcha.findViewById(R.id.codeEdt)).setText(data().imageCodes.get(phone));
        captcha.findViewById(R.id.confirmTv).performClick();
        // Both conditions are needed: the code must be stored before it is returned, and the toast
        // shows that the screen has handled the reply.
        Host.waitFor(() -> data().smsCodes.containsKey(phone) && "验证码已发送".equals(toast()));
        return data().smsCodes.get(phone);
    }

    /**
     * Fills every field except the SMS code and the agreement tick, which callers add. The
     * password goes in both fields so that they match.
     */
    private static void fillRegistration(Activity reg, String password, String phone) {
        type(reg, R.id.cms_user_name_et, "gallery");
        type(reg, R.id.cms_user_pwd_et, password);
        type(reg, R.id.cms_user_pwd_confirm_et, password);
        type(reg, R.id.cms_user_real_name_et, "张三");
        type(reg, R.id.cms_user_email_et, "zhang@example.com");
        type(reg, R.id.cms_user_phone_et, phone);
        type(reg, R.id.cms_user_company_et, "新画廊");
    }

    private static void logInOn(CmsLoginAct login, String account, String password) {
        LoginTest.fill(login, account, password, true);
        login.findViewById(R.id.btn_login).performClick();
        // A finishing login screen is what the tests take as a successful login.
        Host.waitFor(login::isFinishing);
    }

    @Test
    public void registerACompanyAccountAndEndOnTheMainTabsAsTheNewUser() {
        CmsLoginAct login = Host.launch(CmsLoginAct.class, null);
        login.findViewById(R.id.tv_reg).performClick();
        CmsRegistryAct reg = Host.startNext(login, CmsRegistryAct.class);
        fillRegistration(reg, "Pass1234!", NEW_PHONE);
        type(reg, R.id.cms_sms_code_et, receiveSmsCode(reg, NEW_PHONE));
        reg.findViewById(R.id.iv_agree).performClick();
        reg.findViewById(R.id.btnReg).performClick();
        // Two users means the seeded one plus the new registration.
        Host.waitFor(() -> data().users.size() == 2);

        // Index 1 is the record just added.
        Map<String, Object> user = data().users.get(1);
        assertEquals("新画廊", user.get("orgName"));
        assertEquals("张三", user.get("username"));
        // No area was chosen, so the default code 86 was sent.
        assertEquals("86", user.get("phoneCode"));
        Host.finishInto(reg, login);
        Host.startNext(login, CmsMainAct.class);
        assertTrue(login.isFinishing());
        // The token the app saved must map to the new user's id on the server, which shows the app
        // logged in as that user.
        assertEquals(user.get("userId"), StandIn.server().userOf(CmsPreferences.getInstance().getCmsToken()));
    }

    @Test
    public void resetAForgottenPasswordBySms() {
        CmsLoginAct login = Host.launch(CmsLoginAct.class, null);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        CmsForgetPwdAct forget = Host.startNext(login, CmsForgetPwdAct.class);
        type(forget, R.id.cms_phone, ADMIN_PHONE);
        type(forget, R.id.cms_sms_code_et, receiveSmsCode(forget, ADMIN_PHONE));
        type(forget, R.id.cms_pwd_et, "NewPass1!");
        type(forget, R.id.cms_confirm_pwd_et, "NewPass1!");
        forget.findViewById(R.id.btn_confirm).performClick();
        Host.waitFor(forget::isFinishing);

        assertEquals("密码重置成功，请重新登录", toast());
        // Logging in with the new password shows that the server stored it.
        logInOn(login, "admin", "NewPass1!");
    }

    @Test
    public void theSmsCodeIsSentBehindAnImageCaptcha() {
        CmsForgetPwdAct forget = Host.launch(CmsForgetPwdAct.class, null);
        type(forget, R.id.cms_phone, ADMIN_PHONE);
        Dialog captcha = openCaptcha(forget);
        ImageView picture = captcha.findViewById(R.id.codeImg);
        // The picture is the 100-pixel-wide bitmap the server drew.
        assertEquals(100, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        String first = data().imageCodes.get(ADMIN_PHONE);
        captcha.findViewById(R.id.changeTv).performClick();
        // Waits until the stored image code differs from the first one, which shows that the
        // change tap fetched a new code.
        Host.waitFor(() -> !first.equals(data().imageCodes.get(ADMIN_PHONE)));

        EditText code = captcha.findViewById(R.id.codeEdt);
        // Three characters of the code leave confirm disabled; the full code enables it.
        code.setText(data().imageCodes.get(ADMIN_PHONE).substring(0, 3));
        assertFalse(captcha.findViewById(R.id.confirmTv).isEnabled());
        code.setText(data().imageCodes.get(ADMIN_PHONE));
        captcha.findViewById(R.id.confirmTv).performClick();
        Host.waitFor(() -> "验证码已发送".equals(toast()));

        assertFalse(captcha.isShowing());
        // The SMS code has six digits, and the get-code button below is disabled and shows a
        // countdown such as "59s".
        assertTrue(data().smsCodes.get(ADMIN_PHONE).matches("\\d{6}"));
        TextView getCode = forget.findViewById(R.id.cms_mine_setting_get_code_tv);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("\\d+s"));
    }

    @Test
    public void aWrongCaptchaCodeSendsNoSms() {
        CmsForgetPwdAct forget = Host.launch(CmsForgetPwdAct.class, null);
        type(forget, R.id.cms_phone, ADMIN_PHONE);
        Dialog captcha = openCaptcha(forget);
        // the stand-in never draws a "1"
        ((EditText) captcha.findViewById(R.id.codeEdt)).setText("1111");
        captcha.findViewById(R.id.confirmTv).performClick();
        Host.waitFor(() -> "图形验证码错误".equals(toast()));

        // A wrong image code stores no SMS code.
        assertNull(data().smsCodes.get(ADMIN_PHONE));
        // The button keeps its original label, so no countdown started.
        assertEquals("获取验证码", ((TextView) forget.findViewById(R.id.cms_mine_setting_get_code_tv)).getText().toString());
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        CmsRegistryAct reg = Host.launch(CmsRegistryAct.class, null);
        fillRegistration(reg, "Pass1234!", NEW_PHONE);
        String sent = receiveSmsCode(reg, NEW_PHONE);
        // Picks a six-digit code that cannot equal the one sent: 111111 if 000000 was sent,
        // otherwise 000000.
        type(reg, R.id.cms_sms_code_et, sent.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.iv_agree).performClick();
        reg.findViewById(R.id.btnReg).performClick();
        Host.waitFor(() -> "验证码错误".equals(toast()));
        // Still only the seeded user, so the registration was refused.
        assertEquals(1, data().users.size());

        CmsForgetPwdAct forget = Host.launch(CmsForgetPwdAct.class, null);
        type(forget, R.id.cms_phone, ADMIN_PHONE);
        String code = receiveSmsCode(forget, ADMIN_PHONE);
        type(forget, R.id.cms_sms_code_et, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.cms_pwd_et, "NewPass1!");
        type(forget, R.id.cms_confirm_pwd_et, "NewPass1!");
        // The registration half already showed the same error toast; without the reset, the wait
        // below would pass at once.
        ShadowToast.reset();
        forget.findViewById(R.id.btn_confirm).performClick();
        Host.waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(forget.isFinishing());
        // The failed reset left the admin password unchanged.
        assertEquals("admin1234", data().user("1001").get("password"));
    }

    @Test
    public void thePhoneNumberIsCheckedForItsAreaBeforeTheCaptcha() {
        CmsRegistryAct reg = Host.launch(CmsRegistryAct.class, null);
        View getCode = reg.findViewById(R.id.cms_mine_setting_get_code_tv);
        getCode.performClick();
        assertEquals("请输入手机号", toast());
        // 11 digits, but no mainland mobile number starts with 12
        type(reg, R.id.cms_user_phone_et, "12345678901");
        getCode.performClick();
        assertEquals("请输入正确的手机号", toast());

        // After choosing this area, the test expects num "10" and a phone field capped at 10
        // digits.
        CountryCode uk = chooseCountry(reg, "英国");
        assertEquals("10", uk.getNum());
        assertEquals("+ 44", ((TextView) reg.findViewById(R.id.cms_mine_security_country_code)).getText().toString());
        type(reg, R.id.cms_user_phone_et, "7700900123456");
        assertEquals("7700900123", ((EditText) reg.findViewById(R.id.cms_user_phone_et)).getText().toString());
        type(reg, R.id.cms_user_phone_et, "7700");
        getCode.performClick();
        assertEquals("请输入正确的手机号", toast());
        // A 4-digit number fails the check before any image code is requested.
        assertTrue(data().imageCodes.isEmpty());

        type(reg, R.id.cms_user_phone_et, "7700900123");
        openCaptcha(reg);
        // The image code is keyed by the number without its area code.
        assertNotNull(data().imageCodes.get("7700900123"));
    }

    @Test
    public void registrationChecksItsFieldsInOrderBeforeSending() {
        CmsRegistryAct reg = Host.launch(CmsRegistryAct.class, null);
        View register = reg.findViewById(R.id.btnReg);
        fillRegistration(reg, "Pass1234!", NEW_PHONE);
        type(reg, R.id.cms_sms_code_et, "123456");
        type(reg, R.id.cms_user_name_et, "g");
        // Each click is answered by the first failing check, so the test fixes the fields one by
        // one in the order the screen checks them.
        register.performClick();
        assertEquals("昵称长度2到60位", toast());
        type(reg, R.id.cms_user_name_et, "gallery");
        type(reg, R.id.cms_user_pwd_confirm_et, "Pass1234?");
        register.performClick();
        assertEquals("两次密码输入不一致", toast());
        // Each fails a different rule: 5 characters, no special character, no letter, no digit,
        // and 18 characters. The assertion message names the password that failed.
        for (String weak : Arrays.asList("Pas1!", "Password1", "12345678!", "Password!", "Pass1234!Pass1234!")) {
            type(reg, R.id.cms_user_pwd_et, weak);
            type(reg, R.id.cms_user_pwd_confirm_et, weak);
            register.performClick();
            assertEquals(weak, "密码须为8-16位，且包含字母、数字和特殊字符", toast());
        }
        type(reg, R.id.cms_user_pwd_et, "Pass1234!");
        type(reg, R.id.cms_user_pwd_confirm_et, "Pass1234!");
        type(reg, R.id.cms_user_email_et, "zhang@example");
        register.performClick();
        assertEquals("请输入正确的邮箱", toast());
        type(reg, R.id.cms_user_email_et, "zhang@example.com");
        register.performClick();
        assertEquals("请阅读并同意服务条款", toast());

        Host.advance(java.time.Duration.ofSeconds(1));
        // Even after a further second, no user was added, so none of the invalid attempts reached
        // the server.
        assertEquals(1, data().users.size());
    }

    @Test
    public void theNewPasswordMustMatchAndBeStrong() {
        CmsForgetPwdAct forget = Host.launch(CmsForgetPwdAct.class, null);
        View confirm = forget.findViewById(R.id.btn_confirm);
        type(forget, R.id.cms_phone, ADMIN_PHONE);
        // This code was never sent; it is only there so that the password checks are reached.
        type(forget, R.id.cms_sms_code_et, "123456");
        type(forget, R.id.cms_pwd_et, "NewPass1!");
        type(forget, R.id.cms_confirm_pwd_et, "NewPass1?");
        confirm.performClick();
        assertEquals("两次密码输入不一致", toast());
        // 4 characters, no special character, and 18 characters.
        for (String weak : Arrays.asList("Ab1!", "NewPass12", "NewPass1!NewPass1!")) {
            type(forget, R.id.cms_pwd_et, weak);
            type(forget, R.id.cms_confirm_pwd_et, weak);
            confirm.performClick();
            assertEquals(weak, "密码须为8-16位，且包含字母、数字和特殊字符", toast());
        }
        Host.advance(java.time.Duration.ofSeconds(1));
        assertFalse(forget.isFinishing());
        assertEquals("admin1234", data().user("1001").get("password"));
    }

    /** Opens the area-code sheet, waits until the server's codes are in, taps the row. */
    static CountryCode chooseCountry(FragmentActivity screen, String name) {
        // Waits for "德国" as a marker that the list has loaded, whichever row is then chosen.
        ListView list = openCountrySheet(screen, "德国");
        // The name must be in the list; otherwise indexOf gives -1.
        int position = names(list).indexOf(name);
        CountryCode chosen = (CountryCode) list.getAdapter().getItem(position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The sheet closing shows that the choice was applied.
        Host.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("cmsDialog") == null);
        return chosen;
    }

    private static ListView openCountrySheet(FragmentActivity screen, String shown) {
        View area = screen.findViewById(R.id.cms_area_layout);
        (area != null ? area : screen.findViewById(R.id.cms_mine_security_phone_layout)).performClick();
        Host.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("cmsDialog") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("cmsDialog");
        Host.waitFor(() -> sheet.getDialog() != null
                && names(sheet.getDialog().findViewById(R.id.listView)).contains(shown));
        return sheet.getDialog().findViewById(R.id.listView);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Until the adapter is set, this returns an empty list, so the waits keep polling.
        if (list.getAdapter() == null) {
            return names;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((CountryCode) list.getAdapter().getItem(i)).getCName());
        }
        return names;
    }

    @Test
    public void chooseACountryCodeForTheForgottenPassword() {
        CmsForgetPwdAct forget = Host.launch(CmsForgetPwdAct.class, null);
        ListView list = openCountrySheet(forget, "德国");
        View row = Host.findByText(list, "中国香港");
        list.performItemClick(row, list.getPositionForView(row), 0);

        Host.waitFor(() -> forget.getSupportFragmentManager().findFragmentByTag("cmsDialog") == null);
        // The chosen code is shown as "+ 852", with a space after the plus.
        assertEquals("+ 852", ((TextView) forget.findViewById(R.id.tv_country_code)).getText().toString());
        type(forget, R.id.cms_phone, "912345678");
        // Nine digits typed leave eight for this area.
        assertEquals("91234567", ((EditText) forget.findViewById(R.id.cms_phone)).getText().toString());
        openCaptcha(forget);
        // The image code is keyed by the eight-digit number.
        assertNotNull(data().imageCodes.get("91234567"));
    }

    @Test
    public void countriesAreGroupedByPinyinUnderThePinnedRegionsAndIndexed() {
        String[][] more = {{"巴西", "55"}, {"加拿大", "1"}, {"法国", "33"}, {"韩国", "82"}, {"新加坡", "65"},
                {"泰国", "66"}, {"意大利", "39"}, {"西班牙", "34"}, {"印度", "91"}};
        for (int i = 0; i < more.length; i++) {
            // Each new row has num 0 and is not deleted, so all nine appear in the sheet.
            data().countryCodes.add(CmsData.map("id", 20 + i, "chineseName", more[i][0], "englishName", "",
                    "countryCode", "", "phoneCode", more[i][1], "num", 0, "deleted", false, "updatedAt", 1767225600));
        }
        CmsRegistryAct reg = Host.launch(CmsRegistryAct.class, null);
        ListView list = openCountrySheet(reg, "意大利");
        // The four Chinese regions stay pinned first. The rest follow in pinyin order: Aodaliya,
        // Baxi, Deguo, Faguo, Hanguo, Jianada, Meiguo, Riben, Taiguo, Xibanya, Xinjiapo, Yidali,
        // Yindu, Yingguo.
        assertEquals(Arrays.asList("中国", "中国香港", "中国澳门", "中国台湾", "澳大利亚", "巴西", "德国", "法国", "韩国",
                "加拿大", "美国", "日本", "泰国", "西班牙", "新加坡", "意大利", "印度", "英国"), names(list));

        View bar = ((View) list.getParent()).findViewById(R.id.quickIndexBar);
        // F is the sixth letter (index 5), so its band centre is 5.5 / 26 of the bar height; on a
        // 260 px bar that is 55 px.
        float letterY = (('F' - 'A') + 0.5f) * bar.getHeight() / 26;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, letterY, 0));
        Host.waitFor(() -> list.getFirstVisiblePosition() > 0);
        // The list scrolled to its first F entry.
        assertEquals("法国", ((CountryCode) list.getItemAtPosition(list.getFirstVisiblePosition())).getCName());
    }

    @Test
    public void newerCountryCodesFromTheServerUpdateTheLocalTable() {
        CmsRegistryAct reg = Host.launch(CmsRegistryAct.class, null);
        ListView list = openCountrySheet(reg, "德国");
        assertTrue(names(list).contains("美国"));
        ((DialogFragment) reg.getSupportFragmentManager().findFragmentByTag("cmsDialog")).dismiss();
        Host.waitFor(() -> reg.getSupportFragmentManager().findFragmentByTag("cmsDialog") == null);

        // Sixty seconds past now, in seconds, so these changes are newer than anything the table
        // stored.
        long later = System.currentTimeMillis() / 1000 + 60;
        // The expected list below drops 美国, so entry 4 of the server data must be that country.
        data().countryCodes.get(4).put("deleted", true);
        data().countryCodes.get(4).put("updatedAt", later);
        // changed without a newer time: not sent again, so the table keeps the old name
        data().countryCodes.get(6).put("chineseName", "日本国");
        // A new, newer entry, which must appear in the refreshed sheet.
        data().countryCodes.add(CmsData.map("id", 30, "chineseName", "法国", "englishName", "France",
                "countryCode", "FR", "phoneCode", "33", "num", 9, "deleted", false, "updatedAt", later));
        // Waits for 法国 as the sign that the update has arrived.
        ListView again = openCountrySheet(reg, "法国");
        assertEquals(Arrays.asList("中国", "中国香港", "中国澳门", "中国台湾", "澳大利亚", "德国", "法国", "日本", "英国"),
                names(again));
    }
}

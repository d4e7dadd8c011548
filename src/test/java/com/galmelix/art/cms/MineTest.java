package com.galmelix.art.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmelix.art.cms.bean.vo.Plan;
import com.galmelix.art.cms.ui.activity.AuthenticationAgreementActivity;
import com.galmelix.art.cms.ui.activity.CmsMainAct;
import com.galmelix.art.cms.ui.activity.login.CmsLoginAct;
import com.galmelix.art.cms.ui.activity.mine.feedback.CmsFeedBackAct;
import com.galmelix.art.cms.ui.activity.mine.headphoto.CmsSelectPictureAct;
import com.galmelix.art.cms.ui.activity.mine.headphoto.CmsUserHeadImgAct;
import com.galmelix.art.cms.ui.activity.mine.headphoto.photo.CmsUserPhotoCropActivity;
import com.galmelix.art.cms.ui.activity.mine.headphoto.CmsUserInfoAct;
import com.galmelix.art.cms.ui.activity.mine.security.CmsLogoutAccountAct;
import com.galmelix.art.cms.ui.activity.mine.security.CmsUserChangePhoneCheckAct;
import com.galmelix.art.cms.ui.activity.mine.security.CmsUserChangePhoneConfirmAct;
import com.galmelix.art.cms.ui.activity.mine.security.CmsUserChangePwdAct;
import com.galmelix.art.cms.ui.activity.mine.security.CmsUserSecurityAct;
import com.galmelix.art.cms.ui.activity.plan.CmsAuditDetailAct;
import com.galmelix.art.cms.ui.photo.SelectPictureCropActivity;
import com.galmelix.art.cms.ui.photo.squarecrop.UserPhotoCropActivity;
import com.galmelix.art.cms.viewmodel.CmsMsgListAct;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.cms.CmsData;
import unnamed.CmsPreferences;

/** The "mine" tab, the legacy picture picker and the app update check against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {

    @Before
    public void standIn() {
        // Several tests change server data (password, phone, the account itself), so the data is
        // reset first and the login then acts on the fresh state.
        StandIn.reset();
        StandIn.logIn();
    }

    @After
    public void closeScreens() {
        // Screens and dialogs left open by one test would otherwise be found by the next test's
        // latestDialog and text lookups.
        Host.closeAll();
    }

    static Map<String, Object> admin() {
        return StandIn.server().data.user("1001");
    }

    /** The main screen on its "mine" tab, once the profile has arrived. */
    static CmsMainAct mineTab() {
        // Tab child 3 of tabContainer is the "mine" tab. The profile loads asynchronously, so the
        // organisation name appearing is the sign that it has arrived.
        CmsMainAct main = Host.launch(CmsMainAct.class, null);
        ((ViewGroup) main.findViewById(R.id.tabContainer)).getChildAt(3).performClick();
        Host.waitFor(() -> Host.findByText(main.getWindow().getDecorView(), CmsData.ORG_NAME) != null);
        return main;
    }

    /** The clickable row holding the text. */
    static View row(View root, String text) {
        View v = Host.findByText(root, text);
        // The message is the searched text, so a failure names the missing row.
        assertNotNull(text, v);
        // Rows put their click listener on a container rather than on the label, so the walk
        // climbs to the first ancestor that has one. If no ancestor has one, the walk ends in an
        // exception once it passes the decor view.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The pull-to-refresh / load-more layout of a list screen. */
    static com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout(View v) {
        // Returns the first view in the tree that is a SmartRefreshLayout.
        return Host.find(v, x -> x instanceof com.scwang.smart.refresh.layout.SmartRefreshLayout);
    }

    static View root(Activity act) {
        return act.getWindow().getDecorView();
    }

    static void shot(View root, String name) throws Exception {
        // Lets 300 ms of clock pass before capturing, so UI work the screen has just posted is
        // drawn in the screenshot.
        Host.advance(Duration.ofMillis(300));
        Host.screenshot(root, name);
    }

    static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    static String toast() {
        // Delegates to RemoteControlTest so both test classes read the latest toast the same way.
        return RemoteControlTest.toast();
    }

    @Test
    public void mineTabShowsTheProfileAndUnreadCountThenLogsOut() throws Exception {
        CmsMainAct main = mineTab();
        View badge = main.findViewById(R.id.msg_item).findViewById(R.id.cms_item_red_message);
        // The unread count comes from a separate request, so the badge is awaited before its text
        // of 1 is checked.
        Host.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) badge).getText().toString());
        assertEquals("admin", ((TextView) main.findViewById(R.id.nickname_view)).getText().toString());
        shot(root(main), "mine-tab");

        main.findViewById(R.id.btn_exit).performClick();
        // The logout button opens a confirmation dialog; only its confirm button leads to the
        // login screen and clears the token.
        View dialog = Host.latestDialog().getWindow().getDecorView();
        assertTrue(Host.texts(dialog).contains("确定退出登录吗？"));
        Host.findByText(dialog, "确定").performClick();
        Host.startNext(main, CmsLoginAct.class);
        // After logout the stored token is the empty string, not null.
        assertEquals("", CmsPreferences.getInstance().getCmsToken());
    }

    @Test
    public void messagesListAndOpenTheAuditDetail() throws Exception {
        CmsMainAct main = mineTab();
        row(root(main), "消息中心").performClick();
        CmsMsgListAct msgs = Host.startNext(main, CmsMsgListAct.class);
        // The list is filled asynchronously; the second plan's entry appearing means the page has
        // been drawn. The next line checks that dates show as "yyyy-MM-dd HH:mm:ss".
        Host.waitFor(() -> Host.findByText(root(msgs), "播放计划2") != null);
        assertNotNull(Host.findByText(root(msgs), "2026-12-10 10:00:00"));
        shot(root(msgs), "mine-messages");

        row(root(msgs), "播放计划1").performClick();
        // Only the intent is checked here: the audit detail screen receives the tapped message's
        // Plan under "BO", with code P1001.
        Intent detail = shadowOf(msgs).getNextStartedActivity();
        assertEquals(CmsAuditDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1001", ((Plan) detail.getSerializableExtra("BO")).getCode());
    }

    @Test
    public void messagesLoadPageByPage() {
        for (int i = 3; i <= 25; i++) {
            StandIn.server().data.messages.add(CmsData.map("id", String.valueOf(i), "code", "P" + (1000 + i),
                    "messageType", "AUDIT", "planName", "消息" + i, "planId", i, "sign", 1, "auditStatus", 1,
                    "type", 1, "createDatetime", "2026-12-12T10:00:00"));
        }
        CmsMsgListAct msgs = Host.launch(CmsMsgListAct.class, null);
        Host.waitFor(() -> RemoteControlTest.tiles(msgs).size() == 20);
        // Load-more is triggered only after the first page's refresh has finished, so the two
        // requests happen in order.
        Host.waitForRefreshDone(root(msgs));
        refreshLayout(root(msgs)).autoLoadMore();
        Host.waitFor(() -> RemoteControlTest.tiles(msgs).size() == 25);
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        CmsMainAct main = mineTab();
        row(root(main), "意见反馈").performClick();
        CmsFeedBackAct act = Host.startNext(main, CmsFeedBackAct.class);
        // Commit stays disabled until some text is typed.
        assertFalse(act.findViewById(R.id.feed_back_commit_bt).isEnabled());
        type(act, R.id.suggest_input, "画框的亮度希望能按时段自动调");
        // The counter shows typed length over the 1000 limit; the typed text is 14 characters
        // long.
        assertEquals("14/1000", ((TextView) act.findViewById(R.id.content_count_text)).getText().toString());
        assertTrue(act.findViewById(R.id.feed_back_commit_bt).isEnabled());
        shot(root(act), "mine-feedback");
        act.findViewById(R.id.feed_back_commit_bt).performClick();
        // The screen finishes only after a successful send, so its closing marks the success
        // before the toast and the stored record are checked.
        Host.waitFor(act::isFinishing);
        assertEquals(act.getString(R.string.cms_feed_back_commit_succeed), toast());
        assertEquals("画框的亮度希望能按时段自动调", StandIn.server().data.feedbacks.get(0).get("content"));
        assertEquals("1001", StandIn.server().data.feedbacks.get(0).get("userId"));
    }

    @Test
    public void userInfoShowsTheProfileAndLeadsToPhotoAndPhone() throws Exception {
        CmsMainAct main = mineTab();
        main.findViewById(R.id.cms_user_info_view).performClick();
        CmsUserInfoAct info = Host.startNext(main, CmsUserInfoAct.class);
        List<String> texts = Host.texts(root(info));
        // Passing the list as the message shows every text on screen when the check fails.
        assertTrue(texts.toString(), texts.contains("admin"));
        assertTrue(texts.contains(CmsData.ORG_NAME));
        assertTrue(texts.contains("管理员"));
        assertTrue(texts.contains("admin@example.com"));
        shot(root(info), "mine-user-info");

        row(root(info), "头像").performClick();
        Host.startNext(info, CmsUserHeadImgAct.class);

        row(root(info), "手机号").performClick();
        View dialog = Host.latestDialog().getWindow().getDecorView();
        assertNotNull(Host.findByText(dialog, info.getString(R.string.cms_mine_setting_current_phone, "+86 138****0000")));
        dialog.findViewById(R.id.change_phone_confirm_bt).performClick();
        Host.startNext(info, CmsUserChangePhoneCheckAct.class);
    }

    @Test
    public void securityHubListsItsRowsAndOpensThePrivacyPolicy() throws Exception {
        CmsMainAct main = mineTab();
        row(root(main), "账号与安全").performClick();
        CmsUserSecurityAct act = Host.startNext(main, CmsUserSecurityAct.class);
        List<String> texts = Host.texts(root(act));
        // Every row title must be present; a failure reports all texts found.
        for (String title : new String[]{"用户名", "修改密码", "手机号", "注销账号", "隐私政策"}) {
            assertTrue(title + " in " + texts, texts.contains(title));
        }
        // The security screen shows the full number, while the user info dialog masks it.
        assertTrue(texts.contains("13800000000"));
        shot(root(act), "mine-security");
        row(root(act), "隐私政策").performClick();
        Host.startNext(act, AuthenticationAgreementActivity.class);
        row(root(act), "修改密码").performClick();
        Host.startNext(act, CmsUserChangePwdAct.class);
    }

    /**
     * Walks main screen, security hub, then password screen, the way a user does.
     */
    static CmsUserChangePwdAct changePassword() {
        CmsMainAct main = mineTab();
        row(root(main), "账号与安全").performClick();
        CmsUserSecurityAct security = Host.startNext(main, CmsUserSecurityAct.class);
        row(root(security), "修改密码").performClick();
        return Host.startNext(security, CmsUserChangePwdAct.class);
    }

    @Test
    public void changingThePasswordLogsInAgainWithTheNewOne() throws Exception {
        CmsUserChangePwdAct act = changePassword();
        // Commit is disabled until the fields are filled.
        assertFalse(act.findViewById(R.id.change_pwd_commit_bt).isEnabled());
        type(act, R.id.change_pwd_old_et, "admin1234");
        type(act, R.id.change_pwd_new_et, "new#pass99");
        type(act, R.id.change_pwd_confirm_et, "new#pass99");
        shot(root(act), "mine-change-password");
        act.findViewById(R.id.change_pwd_commit_bt).performClick();
        CmsLoginAct login = Host.startNext(act, CmsLoginAct.class);
        assertTrue(act.isFinishing());
        assertEquals("new#pass99", admin().get("password"));
        assertEquals("", CmsPreferences.getInstance().getCmsToken());

        LoginTest.fill(login, "admin", "new#pass99", true);
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor(login::isFinishing);
        assertFalse(CmsPreferences.getInstance().getCmsToken().isEmpty());
    }

    @Test
    public void aNewPasswordMustMatchBeStrongAndTheOldOneRight() {
        CmsUserChangePwdAct act = changePassword();
        type(act, R.id.change_pwd_old_et, "admin1234");
        type(act, R.id.change_pwd_new_et, "new#pass99");
        type(act, R.id.change_pwd_confirm_et, "new#pass98");
        // The toast is checked with no wait, which shows that the mismatch is caught on the screen
        // before any request is sent.
        act.findViewById(R.id.change_pwd_commit_bt).performClick();
        assertEquals(act.getString(R.string.cms_mine_security_change_pwd_tips), toast());

        type(act, R.id.change_pwd_new_et, "password99");
        type(act, R.id.change_pwd_confirm_et, "password99");
        // "password99" is refused by the screen's own check with the validate_tag toast, again
        // without any request.
        act.findViewById(R.id.change_pwd_commit_bt).performClick();
        assertEquals(act.getString(R.string.cms_mine_security_validate_tag), toast());

        type(act, R.id.change_pwd_old_et, "wrong-old-1");
        type(act, R.id.change_pwd_new_et, "new#pass99");
        type(act, R.id.change_pwd_confirm_et, "new#pass99");
        // A wrong old password does reach the server, so the reply's toast is awaited. The stored
        // password stays the same and the screen stays open.
        act.findViewById(R.id.change_pwd_commit_bt).performClick();
        Host.waitFor(() -> "原密码错误".equals(toast()));
        assertEquals("admin1234", admin().get("password"));
        assertFalse(act.isFinishing());
    }

    static int updateChecks() {
        return (Integer) StandIn.server().data.releases.getOrDefault("appChecks", 0);
    }

    /** Opens the main screen, waits until its update check is answered and the answer handled. */
    static Dialog mainScreenUpdateDialog() {
        int before = updateChecks();
        // Clears the record of shown dialogs so latestDialog cannot return one from an earlier
        // launch.
        ShadowDialog.reset();
        Host.launch(CmsMainAct.class, null);
        Host.waitForRequests();
        // Exactly one update check must have been made by this launch.
        assertEquals(before + 1, updateChecks());
        Dialog dialog = Host.latestDialog();
        Host.closeAll();
        // Gives null when no update dialog is showing, which is how the tests express "not
        // offered".
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void anUpdateIsOfferedWhenNewerOptionalOnceADayForcedEveryTime() {
        assertNull(mainScreenUpdateDialog());

        // Force "0" marks an optional update to version 99.0.0.
        StandIn.server().data.releases.put("app", CmsData.map("url", StandIn.server().baseUrl() + "app.apk",
                "force", "0", "versionName", "99.0.0", "content", "新增定时开关机"));
        View dialog = mainScreenUpdateDialog().getWindow().getDecorView();
        assertEquals("99.0.0", ((TextView) dialog.findViewById(R.id.tv_ver_code_title)).getText().toString());
        assertEquals("新增定时开关机", ((TextView) dialog.findViewById(R.id.tv_ver_desc)).getText().toString().trim());
        // An optional update offers "next time".
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt_next_time).getVisibility());
        // A second launch on the same day does not offer the optional update again.
        assertNull(mainScreenUpdateDialog());

        StandIn.server().data.releases.put("app", CmsData.map("url", StandIn.server().baseUrl() + "app.apk",
                "force", "1", "versionName", "99.0.0", "content", "必须升级"));
        View forced = mainScreenUpdateDialog().getWindow().getDecorView();
        // A forced update hides "next time" and shows only the forced download button, and it is
        // offered again on every launch.
        assertEquals(View.GONE, forced.findViewById(R.id.bt_next_time).getVisibility());
        assertEquals(View.VISIBLE, forced.findViewById(R.id.bt_now_download_force).getVisibility());
        assertNotNull(mainScreenUpdateDialog());
    }

    @Test
    public void aBlockedInstallAsksForUnknownSourcesAndRetriesOnTheReturn() {
        StandIn.server().data.releases.put("app", CmsData.map("url", StandIn.server().baseUrl() + "app.apk",
                "force", "1", "versionName", "99.0.0", "content", "必须升级"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Permissions are granted, but installing unknown apps is not allowed, so the install step
        // is blocked.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        CmsMainAct main = Host.launch(CmsMainAct.class, null);
        Host.waitFor(() -> Host.latestDialog() != null && Host.latestDialog().isShowing());
        // no download service process here: the download waits, its path is set
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(
                RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class));
        Host.latestDialog().findViewById(R.id.bt_now_download_force).performClick();
        // what the updater calls when the downloaded app may not be installed
        main.onInstallBlocked();
        View asked = Host.latestDialog().getWindow().getDecorView();
        assertNotNull(Host.findByText(asked, main.getString(R.string.check_install_permission_failed_txt)));
        // Counts dialogs shown so far, so the retry's extra dialog can be detected after returning
        // from settings.
        int shown = ShadowDialog.getShownDialogs().size();
        Host.tap(asked, "确定");
        // The confirm tap starts the unknown-sources settings screen for a result, possibly after
        // posted work, so it is awaited.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());

        // back from the setting with installs still off: one retry, asked once more
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Exactly one more dialog is shown, and it repeats the install-permission message.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertNotNull(Host.findByText(Host.latestDialog().getWindow().getDecorView(),
                main.getString(R.string.check_install_permission_failed_txt)));
    }

    /**
     * Opens the security hub from the "mine" tab.
     */
    static CmsUserSecurityAct security() {
        CmsMainAct main = mineTab();
        row(root(main), "账号与安全").performClick();
        return Host.startNext(main, CmsUserSecurityAct.class);
    }

    /** Types the captcha the stand-in drew for the phone into the dialog the "get code" tap opened. */
    static void solveCaptcha(Activity act, String phone, boolean right) throws Exception {
        // Tapping "get code" opens the captcha dialog; its input field appearing shows the dialog
        // content is in place.
        act.findViewById(R.id.cms_mine_setting_get_code_tv).performClick();
        Host.waitFor(() -> Host.latestDialog() != null && Host.latestDialog().isShowing()
                && Host.latestDialog().findViewById(R.id.codeEdt) != null);
        Dialog dialog = Host.latestDialog();
        String code = StandIn.server().data.imageCodes.get(phone);
        ((EditText) dialog.findViewById(R.id.codeEdt)).setText(right ? code : "0000".equals(code) ? "1111" : "0000");
        shot(dialog.getWindow().getDecorView(), "mine-captcha");
        dialog.findViewById(R.id.confirmTv).performClick();
    }

    @Test
    public void cancellingTheAccountNeedsTheSmsCodeThenTheAccountIsGone() throws Exception {
        CmsUserSecurityAct security = security();
        row(root(security), "注销账号").performClick();
        CmsLogoutAccountAct act = Host.startNext(security, CmsLogoutAccountAct.class);
        // This screen shows the number masked, with "+ " before it.
        assertEquals("+ 138****0000", ((TextView) act.findViewById(R.id.phone_input)).getText().toString());

        solveCaptcha(act, "13800000000", true);
        // Both the stored SMS code and the "sent" toast are awaited, since the request completes
        // asynchronously.
        Host.waitFor(() -> StandIn.server().data.smsCodes.containsKey("13800000000") && "验证码已发送".equals(toast()));
        // Types six digits certain to differ from the issued code, the same way solveCaptcha picks
        // a wrong captcha.
        type(act, R.id.cms_sms_code_et, "000000".equals(StandIn.server().data.smsCodes.get("13800000000")) ? "111111" : "000000");
        act.findViewById(R.id.btn_confirm).performClick();
        Host.waitFor(() -> "验证码错误".equals(toast()));
        // A wrong SMS code leaves the account in place.
        assertNotNull(admin());

        Host.advance(Duration.ofSeconds(1));
        type(act, R.id.cms_sms_code_et, StandIn.server().data.smsCodes.get("13800000000"));
        shot(root(act), "mine-cancel-account");
        act.findViewById(R.id.btn_confirm).performClick();
        Host.waitFor(() -> admin() == null);
        CmsLoginAct login = Host.startNext(act, CmsLoginAct.class);
        assertEquals("", CmsPreferences.getInstance().getCmsToken());
        // The old credentials are now refused, and the refusal shows as the latest toast.
        LoginTest.fill(login, "admin", "admin1234", true);
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changingThePhoneVerifiesTheOldNumberThenTheNewOneWithItsAreaCode() throws Exception {
        AccountTest.freshCountryTable();
        CmsUserSecurityAct security = security();
        row(root(security), "手机号").performClick();
        Host.latestDialog().findViewById(R.id.change_phone_confirm_bt).performClick();
        CmsUserChangePhoneCheckAct check = Host.startNext(security, CmsUserChangePhoneCheckAct.class);
        // The check screen shows the old number masked, without the area code.
        assertEquals("138****0000", ((TextView) check.findViewById(R.id.et_phone_num)).getText().toString());

        // The old number is verified first, with a captcha and an SMS code sent to it.
        solveCaptcha(check, "13800000000", true);
        Host.waitFor(() -> StandIn.server().data.smsCodes.containsKey("13800000000"));
        type(check, R.id.et_input_code, StandIn.server().data.smsCodes.get("13800000000"));
        shot(root(check), "mine-phone-check");
        check.findViewById(R.id.change_commit_bt).performClick();
        CmsUserChangePhoneConfirmAct confirm = Host.startNext(check, CmsUserChangePhoneConfirmAct.class);
        // Moving on to the new number closes the check screen.
        assertTrue(check.isFinishing());

        AccountTest.chooseCountry(confirm, "日本");
        type(confirm, R.id.code_input, "9012345678");
        solveCaptcha(confirm, "9012345678", true);
        Host.waitFor(() -> StandIn.server().data.smsCodes.containsKey("9012345678"));
        // The chosen country's area code, 81, is sent along with the SMS request.
        assertEquals("81", StandIn.server().data.smsAreaCodes.get("9012345678"));
        // On this screen the view with id code_input holds the phone number and phone_input holds
        // the SMS code.
        type(confirm, R.id.phone_input, StandIn.server().data.smsCodes.get("9012345678"));
        shot(root(confirm), "mine-phone-confirm");
        confirm.findViewById(R.id.change_commit_bt).performClick();
        Host.waitFor(confirm::isFinishing);
        assertEquals("9012345678", admin().get("phone"));
        assertEquals("81", admin().get("phoneCode"));
        assertTrue(Host.texts(root(security)).contains("9012345678"));
    }

    @Test
    public void aWrongCaptchaOrSmsCodeIsRefused() throws Exception {
        CmsUserSecurityAct security = security();
        row(root(security), "手机号").performClick();
        Host.latestDialog().findViewById(R.id.change_phone_confirm_bt).performClick();
        CmsUserChangePhoneCheckAct check = Host.startNext(security, CmsUserChangePhoneCheckAct.class);

        // A wrong captcha must stop the flow before any SMS code is issued.
        solveCaptcha(check, "13800000000", false);
        Host.waitFor(() -> "图形验证码错误".equals(toast()));
        assertFalse(StandIn.server().data.smsCodes.containsKey("13800000000"));

        Host.advance(Duration.ofSeconds(1));
        solveCaptcha(check, "13800000000", true);
        Host.waitFor(() -> StandIn.server().data.smsCodes.containsKey("13800000000") && "验证码已发送".equals(toast()));
        // A wrong SMS code keeps the screen open and starts no next screen.
        type(check, R.id.et_input_code, "000000".equals(StandIn.server().data.smsCodes.get("13800000000")) ? "111111" : "000000");
        check.findViewById(R.id.change_commit_bt).performClick();
        Host.waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(check.isFinishing());
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void headPhotoFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        MediaStoreHost.install();
        // One 600 x 400 picture in the Camera folder, so the album grid holds a single cell.
        MediaStoreHost.addPicture("Camera", "me.png", 600, 400);
        // Reading the album needs the storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CmsMainAct main = mineTab();
        main.findViewById(R.id.cms_user_info_view).performClick();
        CmsUserInfoAct info = Host.startNext(main, CmsUserInfoAct.class);
        Host.tap(root(info), "头像");
        CmsUserHeadImgAct head = Host.startNext(info, CmsUserHeadImgAct.class);
        shot(root(head), "mine-head-photo");

        head.findViewById(R.id.cms_change_head_img_tv).performClick();
        Dialog sheet = Host.latestDialog();
        assertEquals("从相册选择", ((TextView) sheet.findViewById(R.id.first_option_view)).getText().toString());
        sheet.findViewById(R.id.first_option_view).performClick();
        // The head-photo screen starts the picker for a result; the test launches the picker
        // itself with that same intent.
        ShadowActivity.IntentForResult album = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(CmsSelectPictureAct.class.getName(), album.intent.getComponent().getClassName());
        CmsSelectPictureAct select = Host.launch(CmsSelectPictureAct.class, album.intent);
        GridView grid = select.findViewById(R.id.gridview);
        Host.waitFor(() -> grid.getChildCount() == 1);
        shot(root(select), "mine-album");
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        CmsUserPhotoCropActivity crop = Host.startNext(select, CmsUserPhotoCropActivity.class);
        shot(root(crop), "mine-crop");
        crop.findViewById(R.id.iv_crop_ok).performClick();
        // Results are passed back down the chain: the crop goes to the picker, then the picker's
        // result goes to the head-photo screen, which uploads it.
        Host.finishInto(crop, select);
        Host.finishInto(select, head);

        Host.waitFor(() -> !"".equals(admin().get("photo")));
        String photo = (String) admin().get("photo");
        // The object key runs from "user/" onward. For example, ".../user/a.png" gives
        // "user/a.png"; the +1 skips the leading slash.
        String key = photo.substring(photo.indexOf("/user/") + 1);
        byte[] uploaded = StandIn.server().data.objects.get(key);
        assertNotNull(photo, uploaded);
        Bitmap bitmap = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // The source was 600 x 400; a square upload shows that the crop was applied.
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
        Host.waitFor(() -> head.getString(R.string.cms_mine_security_photo_change_succeed).equals(toast()));
    }

    @Test
    public void theLegacyPickerCropsAPictureOfTheChosenFolder() throws Exception {
        MediaStoreHost.install();
        // Two folders: Shots holds one picture and Camera two, so choosing Camera must exclude the
        // Shots picture.
        MediaStoreHost.addPicture("Shots", "s.png", 300, 300);
        MediaStoreHost.addPicture("Camera", "older.png", 500, 300);
        File newest = MediaStoreHost.addPicture("Camera", "newest.png", 600, 400);
        Intent caller = new Intent(RuntimeEnvironment.getApplication(), SelectPictureCropActivity.class)
                .putExtra("startType", "upate_user_photo");
        SelectPictureCropActivity select = Host.launch(SelectPictureCropActivity.class, caller);
        // Tapping the "all pictures" label opens the folder list.
        Host.tap(root(select), "所有图片");
        ListView folders = select.findViewById(R.id.listview);
        Host.waitFor(() -> Host.findByText(folders, "Camera") != null);
        int camera = folders.getPositionForView(Host.findByText(folders, "Camera"));
        folders.performItemClick(folders.getChildAt(camera), camera, camera);
        // The list hides once a folder is chosen, and the grid then shows that folder.
        Host.waitFor(() -> folders.getVisibility() == View.GONE);
        GridView grid = select.findViewById(R.id.gridview);
        // Three cells: the camera cell plus the folder's two pictures.
        Host.waitFor(() -> grid.getChildCount() == 3);
        // cell 0 is the camera cell, cell 1 the folder's first (newest) picture
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        UserPhotoCropActivity crop = Host.startNext(select, UserPhotoCropActivity.class);
        // The crop screen receives the chosen file's absolute path under "uriImage".
        assertEquals(newest.getAbsolutePath(), crop.getIntent().getStringExtra("uriImage"));
        crop.findViewById(R.id.iv_crop_ok).performClick();
        Host.finishInto(crop, select);

        assertTrue(select.isFinishing());
        // The picker finishes with RESULT_OK and returns the path of the cropped file under
        // "userPhoto"; the crop is square even though the source was 600 x 400.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(select).getResultIntent().getStringExtra("userPhoto"));
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }
}

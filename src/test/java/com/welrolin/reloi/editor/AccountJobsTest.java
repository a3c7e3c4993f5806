/*
 * Drives the 我的 tab screens under Robolectric against a local account server. It covers
 * registration, password login, WeChat login without WeChat, the user centre, account deletion and
 * password change. Each test checks both what the screens show and, through direct HTTP posts,
 * what the server now holds. Network replies arrive asynchronously, so steps wait with
 * TestSupport.idleUntil, and the private helpers at the end tap, type and follow started
 * activities.
 */
package com.welrolin.reloi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.welrolin.reloi.editor.account.Md5Util;
import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.activity.AboutUsActivity;
import com.welrolin.reloi.editor.activity.FeedbackActivity;
import com.welrolin.reloi.editor.activity.PrivacyActivity;
import com.welrolin.reloi.editor.loginAndVip.ui.ChangePasswordActivity;
import com.welrolin.reloi.editor.loginAndVip.ui.LoginActivity;
import com.welrolin.reloi.editor.loginAndVip.ui.RegisterActivity;
import com.welrolin.reloi.editor.loginAndVip.ui.UserActivity;
import com.welrolin.reloi.editor.loginAndVip.ui.VipActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import accountserver.AccountServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs of the 我的 tab against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class AccountJobsTest {
    /**
     * Obtained from TestSupport in setUp and used for direct posts and for making accounts VIP.
     */
    private AccountServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Reset comes first so each test starts from TestSupport's reset state.
        TestSupport.reset();
        server = TestSupport.server();
    }

    @Test
    public void mineRowsOpenTheirPages() throws Exception {
        mine();
        // When logged out, the name line reads 登录/注册 and the first row leads to registration.
        assertEquals("登录/注册", nameLine());
        RecyclerView rows = main.findViewById(R.id.recycler_mine);
        row(rows, 0);
        follow(main, RegisterActivity.class);
        row(rows, 1);
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);
        tap(feedback, R.id.btn_submit);
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // Rows 2 and 3 must show these titles and the full text of these asset files.
        String[][] docs = {{"隐私政策", "privacy_policy.txt"}, {"用户协议", "user_agreement.txt"}};
        for (int i = 0; i < 2; i++) {
            row(rows, 2 + i);
            PrivacyActivity doc = follow(main, PrivacyActivity.class);
            assertEquals(docs[i][0], title(doc).toString());
            try (InputStream in = doc.getAssets().open(docs[i][1])) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(text.length() > 0);
                // The texts are compared after trimming, so only leading and trailing whitespace
                // may differ.
                assertEquals(text.trim(), text(doc, R.id.content).trim());
            }
        }
        row(rows, 4);
        AboutUsActivity about = follow(main, AboutUsActivity.class);
        assertEquals("V1.3", text(about, R.id.tv_app_version));
        assertTrue(text(about, R.id.tv_customer_service).startsWith("客服QQ: "));
        assertTrue(text(about, R.id.tv_service_des).contains("工作日9:00-12:00,14:00-18:00"));
    }

    @Test
    public void registerFromMineKeepsNewAccountAcrossRestart() throws Exception {
        tap(mine(), R.id.tv_personal);
        RegisterActivity reg = follow(main, RegisterActivity.class);
        String name = newName();
        fillRegister(reg, name, "secret1", "secret1", true);
        // Registration goes over the network, so the test waits until the screen finishes.
        TestSupport.idleUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(name, nameLine());
        // The server itself accepts the new name with this password, which proves the app sent the
        // MD5 form.
        assertTrue(serverLogin(name, "secret1").contains("\"code\":200"));
        // A second reset stands for a restart: the name must come back from what was saved.
        TestSupport.reset();
        mine();
        assertEquals(name, nameLine());
        // The session holds the MD5 hash, not the typed password.
        assertEquals(Md5Util.md5Hex("secret1"), UserSessionManager.getInstance().getUser().getPassword());
    }

    @Test
    public void registerChecksShowTheirTips() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row fills the form so that exactly one check fails, and the rows follow the order
        // the screen checks in. For example, abcde has 5 characters and fails the 6-character
        // minimum.
        String[][] cases = {{"", "", "", "请输入账号"}, {"abcde", "", "", "账号的长度不能少于6个字符"},
                {"abcdef", "", "", "请输入密码"}, {"abcdef", "12345", "12345", "密码的长度不能少于6个字符"},
                {"abcdef", "123456", "654321", "密码不一致"}, {"abcdef", "123456", "123456", "请阅读并勾选用户协议"}};
        for (String[] c : cases) {
            fillRegister(reg, c[0], c[1], c[2], false);
            assertEquals(c[3], tip());
        }
        String taken = newName();
        // The name is registered on the server first, so the app's attempt must be refused and
        // leave no session.
        account(taken, "secret1", "1", "");
        fillRegister(reg, taken, "secret1", "secret1", true);
        TestSupport.idleUntil(() -> tip().equals("账号已存在"));
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void registerEyeButtonsShowAndHidePasswords() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        int[][] pairs = {{R.id.password_op, R.id.et_password}, {R.id.password1_op, R.id.et_password1}};
        for (int[] p : pairs) {
            EditText field = reg.findViewById(p[1]);
            // For each of the two password fields, the first tap shows the text and the second
            // hides it again.
            tap(reg, p[0]);
            assertTrue(field.getTransformationMethod() instanceof HideReturnsTransformationMethod);
            tap(reg, p[0]);
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }

    @Test
    public void passwordLoginClosesBothScreens() throws Exception {
        String name = newName();
        account(name, "secret1", "1", "");
        tap(mine(), R.id.tv_personal);
        RegisterActivity reg = follow(main, RegisterActivity.class);
        tap(reg, R.id.top_bar_right_text);
        // The intent that started LoginActivity is kept so its result can be fed back to the
        // register screen later.
        Intent request = shadowOf(reg).peekNextStartedActivity();
        LoginActivity login = follow(reg, LoginActivity.class);
        tap(login, R.id.agreeLayout);
        // A wrong password shows a tip, and the same screen is then reused for the right one.
        fillLogin(login, name, "wrong12");
        TestSupport.idleUntil(() -> tip().equals("密码错误"));
        fillLogin(login, name, "secret1");
        TestSupport.idleUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Without the buy flag, a successful login starts nothing further.
        assertNull(shadowOf(login).getNextStartedActivity());
        // Robolectric does not deliver activity results on its own, so the login result is passed
        // back by hand; the register screen must then close too.
        shadowOf(reg).receiveResult(request, shadowOf(login).getResultCode(), null);
        assertTrue(reg.isFinishing());
        assertEquals(name, nameLine());
    }

    @Test
    public void loginChecksShowTheirTips() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[][] cases = {{"", "", "请输入账号"}, {"abcdef", "", "请输入密码"}, {"abcdef", "123456", "请阅读并勾选用户协议"}};
        for (String[] c : cases) {
            fillLogin(login, c[0], c[1]);
            assertEquals(c[2], tip());
        }
        tap(login, R.id.agreeLayout);
        fillLogin(login, newName(), "wrong12");
        tap(login, R.id.login);
        // The login button is tapped twice with wrong credentials. The test waits until seven
        // dialogs have been shown in all, then lets one more second pass, after which every one of
        // them must have closed itself.
        TestSupport.idleUntil(() -> ShadowDialog.getShownDialogs().size() == 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }

    @Test
    public void vipIconLeadsThroughLoginToVip() throws Exception {
        String name = newName();
        account(name, "secret1", "1", "");
        // Tapping the VIP icon while logged out leads through registration to login, and a login
        // started this way ends on the VIP screen.
        tap(mine(), R.id.iv_vip);
        RegisterActivity reg = follow(main, RegisterActivity.class);
        tap(reg, R.id.top_bar_right_text);
        LoginActivity login = follow(reg, LoginActivity.class);
        tap(login, R.id.agreeLayout);
        fillLogin(login, name, "secret1");
        TestSupport.idleUntil(login::isFinishing);
        follow(login, VipActivity.class);
        // Once the user is logged in, the icon opens the VIP screen directly.
        tap(main, R.id.iv_vip);
        follow(main, VipActivity.class);
    }

    @Test
    public void wechatLoginWithoutWechatFailsAndSendsNothing() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Without agreement, the WeChat button only shows the agreement tip.
        tap(reg, R.id.login_weixin);
        assertEquals("请阅读并勾选用户协议", tip());
        tap(reg, R.id.m_layout_tip);
        tap(reg, R.id.login_weixin);
        // With WeChat absent, the login fails at once with a toast and no new tip. The screen
        // stays open and no session appears.
        TestSupport.idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("请阅读并勾选用户协议", tip());
        assertFalse(reg.isFinishing());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void userCentreShowsAccountAndLogoutClearsSession() throws Exception {
        String name = newName();
        account(name, "secret1", "1", "");
        UserActivity user = openUserCentre(name, "secret1");
        assertEquals(name, text(user, R.id.username));
        assertEquals(name, text(user, R.id.nick));
        // A fresh plain account shows as not VIP with 0 days.
        assertEquals("未开通会员", text(user, R.id.vipState));
        assertEquals("普通用户", text(user, R.id.vipType));
        assertEquals("0", text(user, R.id.vipAvailableDays));
        assertEquals(View.VISIBLE, user.findViewById(R.id.changePassword).getVisibility());
        tap(user, R.id.logout);
        assertTrue(user.isFinishing());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        assertEquals("登录/注册", nameLine());
    }

    @Test
    public void userCentreShowsVipTypeAndDays() throws Exception {
        String name = newName();
        account(name, "secret1", "1", "");
        // Code 1 with 30 days must show as 年度会员 and 30, matching VipTypeUtil's codes, and a VIP
        // gets no renew button.
        server.makeVip(name, "1", "30");
        // With the buy flag set, a login by a VIP must start no further screen.
        assertNull(shadowOf(login(name, "secret1", true)).getNextStartedActivity());
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("已开通会员", text(user, R.id.vipState));
        assertEquals("年度会员", text(user, R.id.vipType));
        assertEquals("30", text(user, R.id.vipAvailableDays));
        assertEquals(View.GONE, user.findViewById(R.id.continueVip).getVisibility());
        // Code 0 with no days must show as 永久会员 with 长期.
        server.makeVip(name, "0", "");
        login(name, "secret1", false);
        user = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("永久会员", text(user, R.id.vipType));
        assertEquals("长期", text(user, R.id.vipAvailableDays));
    }

    @Test
    public void wechatUserShowsNicknameWithoutChangePassword() throws Exception {
        String openid = newName();
        // A loginType 2 account with the openid as both name and password stands for a WeChat
        // user. Its nickname replaces the name everywhere, and password change is hidden.
        account(openid, openid, "2", "微信用户");
        UserActivity user = openUserCentre(openid, openid);
        assertEquals("微信用户", nameLine());
        assertEquals("微信用户", text(user, R.id.username));
        assertEquals("微信用户", text(user, R.id.nick));
        assertEquals(View.GONE, user.findViewById(R.id.changePassword).getVisibility());
    }

    @Test
    public void deleteAccountAsksThenDeletes() throws Exception {
        String name = newName();
        account(name, "secret1", "1", "");
        UserActivity user = openUserCentre(name, "secret1");
        tap(user, R.id.deleteAccount);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog alone deletes nothing; the session stays until 注销 is pressed.
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
        TestSupport.click(dialog, "注销");
        TestSupport.idleUntil(user::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("登录/注册", nameLine());
        // Afterwards the server no longer knows the name.
        assertTrue(serverLogin(name, "secret1").contains("账号不存在"));
    }

    @Test
    public void changePasswordChecksShowTheirTips() {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // As at registration, each row breaks one check, in the order the screen checks them.
        String[][] cases = {{"", "", "", "请输入旧密码"}, {"secret1", "", "", "请输入新密码"},
                {"secret1", "12345", "12345", "新密码的长度不能少于6个字符"}, {"secret1", "123456", "654321", "密码不一致"}};
        for (String[] c : cases) {
            fillChange(change, c[0], c[1], c[2]);
            assertEquals(c[3], tip());
        }
    }

    @Test
    public void changePasswordFromUserCentre() throws Exception {
        String name = newName();
        account(name, "secret1", "1", "");
        UserActivity user = openUserCentre(name, "secret1");
        tap(user, R.id.changePassword);
        ChangePasswordActivity change = follow(user, ChangePasswordActivity.class);
        fillChange(change, "wrong12", "secret2", "secret2");
        // A wrong old password is refused with 原密码错误 after a round trip, before the right one is
        // tried.
        TestSupport.idleUntil(() -> tip().equals("原密码错误"));
        fillChange(change, "secret1", "secret2", "secret2");
        TestSupport.idleUntil(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The server must then accept the new password.
        assertTrue(serverLogin(name, "secret2").contains("\"code\":200"));
    }

    private MainActivity mine() {
        // Builds MainActivity and switches to the tab at index 3, where the 我的 rows are.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3);
        TestSupport.idle();
        return main;
    }

    private String nameLine() {
        return text(main, R.id.tv_personal);
    }

    private UserActivity openUserCentre(String name, String pwd) throws Exception {
        // Logs in through LoginActivity first so the name line leads to the user centre rather
        // than to registration.
        login(name, pwd, false);
        tap(mine(), R.id.tv_personal);
        return follow(main, UserActivity.class);
    }

    private LoginActivity login(String name, String pwd, boolean buy) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isBuy", buy);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        tap(login, R.id.agreeLayout);
        fillLogin(login, name, pwd);
        TestSupport.idleUntil(login::isFinishing);
        return login;
    }

    private static void fillRegister(RegisterActivity reg, String name, String pwd, String again, boolean agree) {
        type(reg, R.id.et_account, name);
        type(reg, R.id.et_password, pwd);
        type(reg, R.id.et_password1, again);
        // The agreement box is toggled only when its state differs, so the helper can be called
        // repeatedly on the same screen.
        if (agree != reg.findViewById(R.id.agree).isSelected()) {
            tap(reg, R.id.m_layout_tip);
        }
        tap(reg, R.id.register);
    }

    private static void fillLogin(LoginActivity login, String name, String pwd) {
        type(login, R.id.et_account, name);
        type(login, R.id.et_password, pwd);
        tap(login, R.id.login);
    }

    private static void fillChange(ChangePasswordActivity change, String old, String pwd, String again) {
        type(change, R.id.et_password, old);
        type(change, R.id.et_password1, pwd);
        type(change, R.id.et_password2, again);
        tap(change, R.id.confirm);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the next activity the source started, checks its class and builds it from the same
        // intent so the extras carry over; if nothing was started, the null intent fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void row(RecyclerView rows, int pos) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the row
        // must be on screen.
        rows.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static CharSequence title(Activity a) {
        return ((QMUITopBarLayout) a.findViewById(R.id.topbar)).getTopBar().getTitle();
    }

    /** The text of the latest tip dialog. */
    private static String tip() {
        // Joins the text of every TextView in the latest dialog, so a dialog with a title and a
        // body yields both run together.
        StringBuilder out = new StringBuilder();
        for (TextView v : TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            out.append(v.getText());
        }
        return out.toString();
    }

    private static String newName() {
        // nanoTime modulo 100000000 keeps up to eight digits, so 123456789012 gives user56789012
        // and each test gets a fresh name.
        return "user" + System.nanoTime() % 100000000;
    }

    /** Registers straight on the stand-in, as the app does, with the MD5 of the password. */
    private void account(String name, String pwd, String loginType, String nick) throws Exception {
        // Only the nickname is URL-encoded; names and hex hashes need no encoding.
        post("api/doRegister", "username=" + name + "&pwd=" + Md5Util.md5Hex(pwd) + "&loginType=" + loginType
                + "&nickName=" + URLEncoder.encode(nick, "UTF-8"));
    }

    /** Logs in on the stand-in itself with the MD5 the app should have sent. */
    private String serverLogin(String name, String pwd) throws Exception {
        return post("api/dologin", "username=" + name + "&pwd=" + Md5Util.md5Hex(pwd));
    }

    private String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws for an HTTP error status, so a failed post fails the test instead
        // of returning text.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

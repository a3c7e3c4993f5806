/*
 * Drives the app's real screens against the account server. Every test first resets the statics
 * and points rxhttp at the server, and login registers a fresh user and signs in through the login
 * page. The tests cover the VIP page (plans, selection, payment without WeChat, the retry and exit
 * after a failed load), banners per screen and for VIP users, the ad dialog before a page opens,
 * interstitial counting through EventBus close events and the banner's dislike list. dialogTexts
 * is package-visible so that HttpMediaJobsTest can read dialogs the same way.
 */
package com.welrolin.reloi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.welrolin.reloi.editor.account.Md5Util;
import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.activity.*;
import com.welrolin.reloi.editor.ads.*;
import com.welrolin.reloi.editor.fragment.Tab3Fragment;
import com.welrolin.reloi.editor.loginAndVip.ui.LoginActivity;
import com.welrolin.reloi.editor.loginAndVip.ui.VipActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import rxhttp.wrapper.param.RxHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The VIP page and the ads through the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VipAdJobsTest {
    /**
     * Nothing listens on loopback port 1, so requests against this base fail at once with a
     * refused connection.
     */
    private static final String DEAD = "http://127.0.0.1:1/";
    /**
     * Incremented by onDialogClose; JUnit makes a new instance per test, so it starts at 0.
     */
    private int dialogCloses;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.server();
    }

    @Test
    public void vipPageFromMineListsPlansAndPaymentFailsWithoutWechat() throws Exception {
        login(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3);
        TestSupport.idle();
        main.findViewById(R.id.iv_vip).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> text(vip, R.id.price3).length() > 0);
        assertEquals("永久会员¥68¥198 年度会员¥38¥98 月度会员¥12¥30", text(vip, R.id.name1) + text(vip, R.id.price1) + text(vip, R.id.originalPrice1)
                + " " + text(vip, R.id.name2) + text(vip, R.id.price2) + text(vip, R.id.originalPrice2)
                + " " + text(vip, R.id.name3) + text(vip, R.id.price3) + text(vip, R.id.originalPrice3));
        assertTrue((((TextView) vip.findViewById(R.id.originalPrice3)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("¥68  开通VIP", text(vip, R.id.openVip));

        vip.findViewById(R.id.vipLayout2).performClick();
        assertTrue(vip.findViewById(R.id.vipLayout2).isSelected() && !vip.findViewById(R.id.vipLayout1).isSelected());
        assertEquals("¥38  开通VIP", text(vip, R.id.openVip));
        vip.findViewById(R.id.openVip).performClick();
        TestSupport.idle();
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("请先安装微信"));
        assertFalse(UserSessionManager.getInstance().isVip());

        vip.findViewById(R.id.policy).performClick();
        Intent policy = shadowOf(vip).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(2, policy.getIntExtra("type", 0));
    }

    @Test
    public void openVipTellsVipUserTheyAreAlreadyVip() throws Exception {
        login(true);
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // Waits for the prices first so that the tap happens after the page has its data.
        TestSupport.idleUntil(() -> text(vip, R.id.price1).length() > 0);
        vip.findViewById(R.id.openVip).performClick();
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("您已经是会员了"));
    }

    @Test
    public void failedPricesOfferRetryThatLoadsAgainAndExitThatCloses() throws Exception {
        String good = System.getProperty("rxhttp.base_url");
        System.setProperty("rxhttp.base_url", DEAD);
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        TestSupport.idleUntil(() -> dialogTexts(ShadowDialog.getLatestDialog()).contains("会员数据加载失败"));
        System.setProperty("rxhttp.base_url", good);
        TestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重试");
        TestSupport.idleUntil(() -> text(vip, R.id.price1).equals("¥68"));

        System.setProperty("rxhttp.base_url", DEAD);
        VipActivity other = Robolectric.buildActivity(VipActivity.class).setup().get();
        TestSupport.idleUntil(() -> dialogTexts(ShadowDialog.getLatestDialog()).contains("会员数据加载失败"));
        System.setProperty("rxhttp.base_url", good);
        TestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        assertTrue(other.isFinishing());
    }

    @Test
    public void bannerFillsEveryAdScreenButNotForVip() {
        // Each screen gets the extras it reads when it starts; with AdConfig.vipUser set, the same
        // screens must leave bannerView empty.
        Intent article = new Intent().putExtra("path", "huati/01.txt");
        assertBanner(true, MainActivity.class, new Intent());
        assertBanner(true, HomeHotActivity.class, new Intent().putExtra("title", "金句").putExtra("type", 0));
        assertBanner(true, Tab2ZhuantiActivity.class, new Intent().putExtra("title", "生日"));
        assertBanner(true, Tab3ChangheActivity.class, new Intent().putExtra("type", 2).putExtra("path", "yangjiang/skill/01.txt"));
        assertBanner(true, ArticleDetailActivity.class, article);
        AdConfig.vipUser = true;
        assertBanner(false, MainActivity.class, new Intent());
        assertBanner(false, ArticleDetailActivity.class, article);
    }

    @Test
    public void vipUserHasNoBannerAfterTheAppRestarts() throws Exception {
        login(true);
        TestSupport.reset();
        RuntimeEnvironment.getApplication().onCreate();
        assertBanner(false, MainActivity.class, new Intent());
    }

    @Test
    public void vipDialogAdButtonShowsPreloadedAdAndItsCloseReachesTheAskingPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        Field preloaded = AdManager.class.getDeclaredField("fullScreenAd");
        preloaded.setAccessible(true);
        assertNotNull(preloaded.get(AdManager.getInstance()));
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        TestSupport.idle();
        Object tab3 = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Tab3Fragment).findFirst().get();
        Method ask = BaseAdFragment.class.getDeclaredMethod("showAdWithInterval");
        ask.setAccessible(true);

        ask.invoke(tab3);
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(shadowOf(main).getNextStartedActivity());
        dialog.findViewById(R.id.showAd).performClick();
        TestSupport.idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Tab3ChangheActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("yangjiang/shengri", opened.getStringExtra("path"));

        ask.invoke(tab3);
        TestSupport.idle();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals("yangjiang/shengri", shadowOf(main).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void interstitialLoadsOnceThenSkipsMaxShowCountCallsThenLoadsAgain() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registering needs the public @Subscribe method below; unregistering before the asserts
        // keeps later events out of the count.
        EventBus.getDefault().register(this);
        StringBuilder closes = new StringBuilder();
        for (int i = 0; i < AdConfig.maxShowCount + 2; i++) {
            AdManager.getInstance().withActivity(main).showInterstitialAd();
            TestSupport.idle();
            closes.append(dialogCloses);
        }
        EventBus.getDefault().unregister(this);
        assertEquals("0123456788", closes.toString());
        assertEquals(1, AdConfig.showCount);
    }

    @Subscribe
    public void onDialogClose(AdDialogCloseEvent event) {
        dialogCloses++;
    }

    @Test
    public void bannerDislikeListsFlattenedWordsAndPickingOneEmptiesBanner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        ViewGroup banner = main.findViewById(R.id.bannerView);
        TestSupport.click(banner, "×");
        Dialog dislike = ShadowDialog.getLatestDialog();
        ListView words = dislike.findViewById(R.id.lv_dislike_custom);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < words.getAdapter().getCount(); i++) {
            names.append(((TextView) words.getAdapter().getView(i, null, words)).getText()).append(' ');
        }
        assertEquals("不感兴趣 内容低俗 标题夸张 重复看到 ", names.toString());
        words.performItemClick(null, 1, 1);
        assertFalse(dislike.isShowing());
        assertEquals(0, banner.getChildCount());
    }

    private static void assertBanner(boolean filled, Class<? extends Activity> screen, Intent extras) {
        // The extras are copied into a new intent that names the screen. The screen's simple name
        // is the failure message, so a failing call shows which screen broke.
        Activity activity = Robolectric.buildActivity(screen, new Intent(extras).setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        TestSupport.idle();
        assertEquals(screen.getSimpleName(), filled, ((ViewGroup) activity.findViewById(R.id.bannerView)).getChildCount() > 0);
    }

    /** A new user on the server (made VIP there when asked), logged in through the login page. */
    private static void login(boolean vip) throws Exception {
        // nanoTime keeps names unique, because the server keeps its users across tests. The
        // password is registered as the MD5 hex of secret1, and the server compares pwd strings
        // exactly, so the login page has to send the same hash of the plain text typed below.
        // makeVip runs before the login so that the login answer already carries the VIP state.
        // The agreement must be ticked before Login is clicked.
        String name = "u" + System.nanoTime();
        RxHttp.postForm("api/doRegister").add("username", name).add("pwd", Md5Util.md5Hex("secret1")).add("loginType", "1").asClass(String.class).blockingFirst();
        if (vip) {
            TestSupport.server().makeVip(name, "0", "36500");
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.agreeLayout).performClick();
        login.findViewById(R.id.login).performClick();
        TestSupport.idleUntil(() -> UserSessionManager.getInstance().isLoggedIn());
        assertEquals(vip, UserSessionManager.getInstance().isVip());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns "" for a missing or closed dialog; otherwise each TextView's text is wrapped in
     * brackets, so callers check with contains.
     */
    static String dialogTexts(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            for (TextView view : TestSupport.texts(dialog.getWindow().getDecorView())) {
                out.append('[').append(view.getText()).append(']');
            }
        }
        return out.toString();
    }
}

/*
 * Drives the 祝福语 (tab 1) and 演讲 (tab 2) pages starting from MainActivity. tab() builds the
 * activity and finds the tab's fragment, row() forces a layout so a row's view holder exists, and
 * tap() clicks and returns the next intent MainActivity started. open() builds the target screen
 * from that intent and checks its title and every row's share chooser. login() registers over HTTP
 * with the test server and saves the session before any tab is opened, so the occasion rows see
 * that user.
 */
package com.welrolin.reloi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.activity.Tab2ZhuantiActivity;
import com.welrolin.reloi.editor.activity.Tab3ChangheActivity;
import com.welrolin.reloi.editor.entity.DuanxinModel;
import com.welrolin.reloi.editor.fragment.Tab2Fragment;
import com.welrolin.reloi.editor.fragment.Tab3Fragment;
import com.welrolin.reloi.editor.loginAndVip.model.User;
import com.welrolin.reloi.editor.loginAndVip.ui.RegisterActivity;
import com.welrolin.reloi.editor.loginAndVip.ui.VipActivity;
import com.welrolin.reloi.editor.loginAndVip.ui.VipDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The 祝福语 and 演讲 tabs, tapped through from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GreetingSpeechJobsTest {
    /**
     * Replaced each time tab() runs; tap() reads started activities only from this instance.
     */
    private MainActivity main;
    /**
     * Holds the last tab view; occasion() opens tab 2 only while it is null, and JUnit's new
     * instance per test makes it null at each test start.
     */
    private View page;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.server();
    }

    /** Opens the app on tab i and returns that tab's view. */
    private View tab(int i, Class<? extends Fragment> type) {
        // A new MainActivity per call; selecting the tab and idling lets the pager attach its
        // fragment before the search below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(i);
        TestSupport.idle();
        // Returns the first attached fragment of the wanted type and throws AssertionError when
        // none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return page = f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(RecyclerView list, int i) {
        // An exact 2000x5000 px measure and layout make the RecyclerView bind rows; without it the
        // holder is null and .itemView throws NullPointerException.
        list.measure(MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 5000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps view and returns what it started from the main screen. */
    private Intent tap(View view) {
        view.performClick();
        TestSupport.idle();
        // Returns null when the click started nothing, which the VIP tests rely on; each call
        // consumes one started intent.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Follows intent to type, checks its title and returns the rows it lists. */
    private static List<DuanxinModel> open(Class<? extends Activity> type, Intent intent, String title) {
        // Checks the target class before the intent is used to build that screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        assertEquals(title, ((QMUITopBarLayout) screen.findViewById(R.id.topbar)).getTopBar().getTitle().toString());
        RecyclerView list = screen.findViewById(R.id.list);
        // Assumes the list's adapter is a BaseQuickAdapter of DuanxinModel rows.
        List<DuanxinModel> rows = ((BaseQuickAdapter<DuanxinModel, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            // Each row is laid out again by row(), and its share button must start a chooser
            // wrapping an intent whose EXTRA_TEXT equals that row's nametext.
            row(list, i).findViewById(R.id.share).performClick();
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(rows.get(i).getNametext(), sent.getStringExtra(Intent.EXTRA_TEXT));
        }
        return rows;
    }

    private String asset(String path) throws Exception {
        try (InputStream in = main.getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers name on the account server (VIP by its own call if asked) and stores the login answer. */
    private static void login(String name, boolean vip) throws Exception {
        post("api/doRegister", name);
        if (vip) {
            TestSupport.server().makeVip(name, "forever", "9999");
        }
        // The login answer's "obj" member becomes the User that is stored in the session
        // singleton, so later taps in the app see a logged-in user.
        User user = new Gson().fromJson(post("api/dologin", name).get("obj"), User.class);
        UserSessionManager.getInstance().saveUser(user);
    }

    private static JsonObject post(String path, String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        // The name is not URL-encoded, so callers pass plain names such as "vip5"; the password
        // "pw" is the same for register and login, so the two calls match.
        c.getOutputStream().write(("username=" + name + "&pwd=pw").getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the request, and HttpURLConnection throws IOException
        // here for an error status.
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    private View occasion(int i) {
        if (page == null) {
            tab(2, Tab3Fragment.class);
        }
        return row(page.findViewById(R.id.occasion_list), i);
    }

    private VipDialog vipDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requires exactly VipDialog, not a subclass, with its showAd view GONE.
        assertEquals(VipDialog.class, dialog.getClass());
        assertEquals(View.GONE, dialog.findViewById(R.id.showAd).getVisibility());
        return (VipDialog) dialog;
    }

    @Test
    public void greetingCardOpensItsMessagesAndShares() {
        RecyclerView cards = tab(1, Tab2Fragment.class).findViewById(R.id.list);
        String[] shown = {"拜年祝福", "传统习俗,辞旧迎新", "爱情", "相互爱慕的感情、情谊", "生日", "人生经验值+1",
                "问候", "一句问候，简单而温馨", "结婚", "珠联壁合洞房春暖"};
        // Card i shows shown[2i] as title and shown[2i+1] as description; for example, card 3
        // shows "问候" and "一句问候，简单而温馨".
        assertEquals(5, cards.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(shown[2 * i], text(row(cards, i), R.id.title));
            assertEquals(shown[2 * i + 1], text(row(cards, i), R.id.desString));
        }
        // Card 3 opens Tab2ZhuantiActivity titled "问候", listing three rows, all named "问候".
        List<DuanxinModel> rows = open(Tab2ZhuantiActivity.class, tap(row(cards, 3)), "问候");
        assertEquals(3, rows.size());
        for (DuanxinModel m : rows) {
            assertEquals("问候", m.getName());
        }
    }

    @Test
    public void greetingPageKeepsItsCardsAfterATabTwoAway() {
        tab(1, Tab2Fragment.class);
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        tabs.selectTab(3);
        TestSupport.idle();
        tabs.selectTab(1);
        TestSupport.idle();
        // After leaving for tab 3 and coming back, the fragment taken from getItem(1) must still
        // have a view whose first card is bound.
        View again = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getItem(1).getView();
        assertEquals("拜年祝福", text(row(again.findViewById(R.id.list), 0), R.id.title));
    }

    @Test
    public void skillOpensItsFileAsOneRow() throws Exception {
        RecyclerView skills = tab(2, Tab3Fragment.class).findViewById(R.id.skill_list);
        assertEquals(8, skills.getAdapter().getItemCount());
        assertEquals("开场白技巧", text(row(skills, 0), R.id.title));
        assertEquals("余音绕梁的收尾", text(row(skills, 7), R.id.desString));
        // Skill position 4 carries type 2 and opens a single row holding the whole of file 05.txt,
        // so positions map to one-based file numbers.
        Intent intent = tap(row(skills, 4));
        assertEquals(2, intent.getIntExtra("type", -1));
        List<DuanxinModel> rows = open(Tab3ChangheActivity.class, intent, "即兴演讲");
        assertEquals(1, rows.size());
        assertEquals(asset("yangjiang/skill/05.txt"), rows.get(0).getNametext());
    }

    @Test
    public void occasionAsksNewUserToBuyVip() {
        // Without a saved user, the occasion tap starts nothing and shows VipDialog, whose buy
        // button leads to RegisterActivity.
        assertNull(tap(occasion(1)));
        assertEquals(RegisterActivity.class.getName(), tap(vipDialog().findViewById(R.id.buy)).getComponent().getClassName());
    }

    @Test
    public void occasionOpensFolderForVipUser() throws Exception {
        login("vip5", true);
        // For a VIP user, occasion 2 opens type 1 with the yangjiang/hunyan folder, one row per
        // file in the order getAssets().list returns.
        Intent intent = tap(occasion(2));
        assertEquals(1, intent.getIntExtra("type", -1));
        List<DuanxinModel> rows = open(Tab3ChangheActivity.class, intent, "婚宴致辞");
        String[] files = main.getAssets().list("yangjiang/hunyan");
        assertEquals(files.length, rows.size());
        for (int i = 0; i < files.length; i++) {
            assertEquals(asset("yangjiang/hunyan/" + files[i]), rows.get(i).getNametext());
        }
    }

    @Test
    public void occasionDialogForLoggedInUserBuysOrCloses() throws Exception {
        login("plain5", false);
        // For a logged-in user without VIP, close starts nothing and dismisses the dialog; a
        // second tap shows it again, and buy now leads to VipActivity instead of RegisterActivity.
        assertNull(tap(occasion(0)));
        VipDialog dialog = vipDialog();
        assertNull(tap(dialog.findViewById(R.id.close)));
        assertFalse(dialog.isShowing());
        assertNull(tap(occasion(0)));
        assertEquals(VipActivity.class.getName(), tap(vipDialog().findViewById(R.id.buy)).getComponent().getClassName());
    }

    @Test
    public void changheReadsFolderWithoutTypeAndMissingFolderAsEmpty() {
        // The intents are built by hand: with no type, the skill folder gives its 8 rows, and a
        // missing folder with type 1 gives zero rows instead of failing, so open()'s share loop
        // does not run.
        Intent folder = new Intent().setClassName("com.welrolin.reloi.editor", Tab3ChangheActivity.class.getName());
        assertEquals(8, open(Tab3ChangheActivity.class, new Intent(folder).putExtra("title", "技巧")
                .putExtra("path", "yangjiang/skill"), "技巧").size());
        assertEquals(0, open(Tab3ChangheActivity.class, new Intent(folder).putExtra("title", "无")
                .putExtra("type", 1).putExtra("path", "yangjiang/none"), "无").size());
    }
}

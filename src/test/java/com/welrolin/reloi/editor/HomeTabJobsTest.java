/*
 * Covers the 文案 tab. setUp builds a fresh MainActivity for each test, homeList() finds the
 * HomeFragment's list, and tapCard() clicks a card and returns its intent. page() builds
 * HomeHotActivity from that intent, selects one of its tabs and returns that page's
 * HomeHotFragment, whose rows texts() reads as nametext values. Expected values mostly come from
 * the same assets, database and static lists the app reads, so the checks compare the app against
 * its sources rather than fixed copies. The tall 2000dp screen qualifier lets the lists lay out
 * every row used here, because these helpers look up view holders without forcing a layout.
 */
package com.welrolin.reloi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.welrolin.reloi.editor.activity.ArticleDetailActivity;
import com.welrolin.reloi.editor.activity.HomeHotActivity;
import com.welrolin.reloi.editor.activity.HomeNewActivity;
import com.welrolin.reloi.editor.entity.DuanxinModel;
import com.welrolin.reloi.editor.fragment.HomeFragment;
import com.welrolin.reloi.editor.fragment.HomeHotFragment;
import com.welrolin.reloi.editor.util.AssetFileReader;
import com.welrolin.reloi.editor.util.AssetTextReader;
import com.welrolin.reloi.editor.util.DatabaseCopier;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The 文案 tab: category and list cards, their pages, articles, poems, copy and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTabJobsTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.server();
        // A new activity for every test keeps clicks and started intents from leaking between
        // tests; idling runs the work setup posted.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.list);
    }

    private static TextView text(RecyclerView list, int pos, int id) {
        // Works only for rows already laid out; otherwise the holder is null and .itemView throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private RecyclerView homeList() {
        // get() throws NoSuchElementException if no HomeFragment is attached.
        return list(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get());
    }

    /** Taps a card of the 文案 tab and returns what it started. */
    private Intent tapCard(int pos) {
        homeList().findViewHolderForAdapterPosition(pos).itemView.performClick();
        // The intent is read right after the click, with no idle in between.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens a category card and shows the page of the given tab. */
    private HomeHotFragment page(int card, int tab) {
        HomeHotActivity hot = Robolectric.buildActivity(HomeHotActivity.class, tapCard(card)).setup().get();
        ((QMUITabSegment) hot.findViewById(R.id.tabs)).selectTab(tab);
        TestSupport.idle();
        QMUIViewPager pager = hot.findViewById(R.id.pager);
        // The page comes from the pager adapter's getItem for the selected index, cast to
        // HomeHotFragment.
        return (HomeHotFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    private static List<String> texts(HomeHotFragment page) {
        List<String> out = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list(page).getAdapter()).getData()) {
            // Every row is cast to DuanxinModel, so a page whose adapter holds another type fails
            // here with ClassCastException.
            out.add(((DuanxinModel) row).getNametext());
        }
        return out;
    }

    private static List<String> assetLines(String path) throws Exception {
        List<String> out = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open(path)))) {
            // readLine drops line terminators, so each file line becomes one list entry, to match
            // one row per line.
            for (String line; (line = in.readLine()) != null; ) {
                out.add(line);
            }
        }
        return out;
    }

    private static String article(String path) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("path", path);
        return article(intent);
    }

    private static String article(Intent intent) throws Exception {
        Activity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        android.webkit.WebView web = detail.findViewById(R.id.webView);
        // Waits until the WebView has recorded a loadDataWithBaseURL call, then returns that
        // call's HTML as the detail screen prepared it.
        TestSupport.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Copies and shares row pos of list and checks clipboard, toast and chooser. */
    private static void copyAndShare(Activity host, RecyclerView list, int pos, String text) {
        // The copy click must put the row text first on the clipboard and toast "复制成功"; the share
        // click must start a chooser carrying the same text.
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.copy).performClick();
        ClipboardManager cm = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeShowsCategoryAndListCards() {
        RecyclerView home = homeList();
        String[][] cards = {{"金句", "一语惊醒梦中人"}, {"好文", "凌云健笔意纵横"}, {"话题", "共语似醍醐灌顶"},
                {"诗词", "昨夜星辰昨夜风"}, {"散落人间的高级情绪文案"}, {"可爱秒赞的日常文案"}};
        // The first four cards have a title and a description, while the last two have only a
        // title, which is why the description check is guarded by i < 4.
        assertEquals(6, home.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(cards[i][0], text(home, i, R.id.title).getText().toString());
            if (i < 4) {
                assertEquals(cards[i][1], text(home, i, R.id.desString).getText().toString());
            }
        }
    }

    @Test
    public void categoryCardOpensTabsPagesAndBanner() {
        String[] titles = {"金句", "好文", "话题", "诗词"};
        for (int card = 0; card < 4; card++) {
            Intent intent = tapCard(card);
            assertEquals(HomeHotActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[card], intent.getStringExtra("title"));
            // The type extra equals the card index 0 to 3, and the tab labels are checked against
            // the activity's own getTabTitles for that type.
            assertEquals(card, intent.getIntExtra("type", -1));
            HomeHotActivity hot = Robolectric.buildActivity(HomeHotActivity.class, intent).setup().get();
            String[] tabs = hot.getTabTitles(card);
            QMUITabSegment segment = hot.findViewById(R.id.tabs);
            assertEquals(tabs.length, segment.getTabCount());
            for (int i = 0; i < tabs.length; i++) {
                assertEquals(tabs[i], segment.getTab(i).getText().toString());
            }
            assertEquals(tabs.length, ((QMUIViewPager) hot.findViewById(R.id.pager)).getAdapter().getCount());
            assertTrue(((android.view.ViewGroup) hot.findViewById(R.id.bannerView)).getChildCount() > 0);
        }
    }

    @Test
    public void quotesAndTopicsPagesListTheLinesOfTheirFile() throws Exception {
        // Card 0, tab 1 lists the lines of welrolin/douyin.txt, and card 2, tab 2 lists the lines
        // of huati/03.txt.
        assertEquals(assetLines("welrolin/douyin.txt"), texts(page(0, 1)));
        assertEquals(assetLines("huati/03.txt"), texts(page(2, 2)));
    }

    @Test
    public void articleRowOpensDetailWithItsContent() throws Exception {
        // Card 1, tab 0 lists two articles; row 1 opens meiwen/aiqing/02.html, whose HTML keeps
        // its body and width="100%" but loses the trailing markers.
        HomeHotFragment page = page(1, 0);
        assertEquals(List.of("一封没寄出的信", "春风与你"), texts(page));
        list(page).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals("meiwen/aiqing/02.html", intent.getStringExtra("path"));
        String html = article(intent);
        assertTrue(html.contains("三月的风从河面吹过来") && html.contains("那座桥和那阵风"));
        assertTrue(html.contains("width=\"100%\""));
        assertFalse(html.contains("以上就是") || html.contains("美文频道") || html.contains("页面底部"));
    }

    @Test
    public void articleCleanUpDropsTablesIframesLinksAndCutsAtFirstMarker() throws Exception {
        // Each file checks one cleanup rule: iframes go, tables go, and links keep their text
        // while losing href; each also checks that text after the first marker is cut.
        String html = article("meiwen/jingdian/02.html");
        assertTrue(html.contains("春眠不觉晓"));
        assertFalse(html.contains("iframe") || html.contains("更多内容") || html.contains("以上就是"));
        html = article("meiwen/ganwushenghuo/01.html");
        assertTrue(html.contains("本来的味道"));
        assertFalse(html.contains("table") || html.contains("以上就是"));
        html = article("meiwen/kuaile/02.html");
        assertTrue(html.contains("这里</a>"));
        assertFalse(html.contains("href") || html.contains("更多内容"));
    }

    @Test
    public void poemPageListsDatabaseRowsOfItsTitle() {
        // Card 3, tab 5 shows the rows of type '写雪' in the order the same query returns them; the
        // non-empty check keeps the comparison from passing on two empty lists.
        HomeHotFragment page = page(3, 5);
        List<String> expected = new ArrayList<>();
        SQLiteDatabase db = DatabaseCopier.openDatabase(main);
        try (android.database.Cursor c = db.rawQuery("select nametext from gushimodel where type='写雪'", null)) {
            while (c.moveToNext()) {
                expected.add(c.getString(0));
            }
        }
        assertFalse(expected.isEmpty());
        assertEquals(expected, texts(page));
        List<?> rows = ((BaseQuickAdapter<?, ?>) list(page).getAdapter()).getData();
        assertEquals("写雪", ((DuanxinModel) rows.get(0)).getName());
        // An intent with no type extra still builds the activity, and it shows 8 tabs.
        HomeHotActivity untyped = Robolectric.buildActivity(HomeHotActivity.class,
                new Intent(main, HomeHotActivity.class)).setup().get();
        assertEquals(8, ((QMUITabSegment) untyped.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void rowCopiesAndShares() {
        HomeHotFragment page = page(0, 0);
        copyAndShare(page.requireActivity(), list(page), 1, texts(page).get(1));
    }

    @Test
    public void listCardsOpenTheirTextsWithCopyAndShare() {
        String[] titles = {"散落人间的高级情绪文案", "可爱秒赞的日常文案"};
        // The two list cards show DuanxinModel's static lists; card 4 + type carries type 0 or 1,
        // and row 2 of each is copied and shared.
        List<?>[] lists = {DuanxinModel.getSanluo(), DuanxinModel.getKeai()};
        for (int type = 0; type < 2; type++) {
            Intent intent = tapCard(4 + type);
            assertEquals(HomeNewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[type], intent.getStringExtra("title"));
            assertEquals(type, intent.getIntExtra("type", -1));
            HomeNewActivity screen = Robolectric.buildActivity(HomeNewActivity.class, intent).setup().get();
            RecyclerView list = screen.findViewById(R.id.list);
            assertEquals(lists[type], ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData());
            copyAndShare(screen, list, 2, (String) lists[type].get(2));
        }
    }

    @Test
    public void databaseIsCopiedOnceThenOpened() {
        // In a fresh test the file does not exist yet; the first open creates it.
        File file = new File(main.getApplicationInfo().dataDir + "/databases/quexin.db");
        assertFalse(file.exists());
        SQLiteDatabase db = DatabaseCopier.openDatabase(main);
        assertTrue(file.exists());
        // The marker table surviving a close and a second open shows that the second open reused
        // the file instead of copying it again.
        db.execSQL("create table mark (x int)");
        db.close();
        db = DatabaseCopier.openDatabase(main);
        assertEquals(1, db.rawQuery("select * from sqlite_master where name='mark'", null).getCount());
    }

    @Test
    public void unreadableAssetGivesEmptyList() {
        HomeHotFragment page = page(0, 0);
        // Missing assets yield an empty list and an empty string rather than an exception.
        assertTrue(AssetFileReader.readAssetLines(page, "welrolin/none.txt").isEmpty());
        assertEquals("", AssetTextReader.readAssetText("meiwen/none.html"));
    }
}

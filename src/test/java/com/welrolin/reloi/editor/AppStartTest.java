/*
 * Launches MainActivity under Robolectric at a fixed 360x640dp xhdpi screen and idles the main
 * looper. It then gathers the visible, non-empty TextView texts into one bracketed line and draws
 * the decor view into a PNG. Only after that does it assert the four tab labels, the banner
 * children and a home text, and then switch to the last tab. Capturing first means the printout
 * and image are written even when a later assertion fails.
 */
package com.welrolin.reloi.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: opens the app as a user does, prints the first screen and saves it as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void startShowsFourTabsAndBanner() throws Exception {
        // Reset and server setup run before the activity is built, so the first screen is created
        // against that prepared state.
        TestSupport.reset();
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks that setup posted to the main looper, so the views read below show their
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        ViewGroup banner = activity.findViewById(R.id.bannerView);
        StringBuilder screen = new StringBuilder();
        // Hidden or empty TextViews are skipped, so the line holds only what a user sees, for
        // example "[文案] [祝福语] ".
        for (TextView view : TestSupport.texts(activity.getWindow().getDecorView())) {
            if (view.isShown() && view.getText().length() > 0) {
                screen.append('[').append(view.getText()).append("] ");
            }
        }
        System.out.println("First screen: " + screen);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode is what lets
        // draw fill it with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");

        assertEquals(4, tabs.getTabCount());
        String[] names = {"文案", "祝福语", "演讲", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], tabs.getTab(i).getText().toString());
        }
        assertTrue(banner.getChildCount() > 0);
        assertTrue(screen.toString().contains("一语惊醒梦中人"));

        // Index 3 is the last of the four tabs; idling lets the pager follow the selection before
        // its page is read.
        tabs.selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((QMUIViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("登录/注册", ((TextView) activity.findViewById(R.id.tv_personal)).getText().toString());
    }
}

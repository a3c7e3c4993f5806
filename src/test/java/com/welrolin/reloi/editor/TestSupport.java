/*
 * Holds the pieces that both test classes share. These are the account server on a free port
 * (started once and reused, with rxhttp.base_url pointed at it on every call), main-looper polling
 * for answers from background threads, resetting the app's statics, and finding and clicking
 * TextViews by their text. Tests call reset first in their setup, before any activity is built.
 */
package com.welrolin.reloi.editor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.ads.AdConfig;
import com.welrolin.reloi.editor.ads.BaseAdActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import accountserver.AccountServer;

/**
 * Shared by the tests: the account server stand-in on a free port, waiting for answers that
 * arrive from other threads, and the app's singletons reset between tests.
 */
public final class TestSupport {
    /**
     * Started on first use and kept for later calls, so users registered by earlier tests stay on
     * it.
     */
    private static AccountServer server;

    public static AccountServer server() {
        if (server == null) {
            server = AccountServer.start(0);
        }
        // Set on every call, not only on the first, so each test begins with the live server's
        // address even if an earlier test changed the property.
        System.setProperty("rxhttp.base_url", server.baseUrl());
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs the queued main-looper tasks, then checks; the 20 ms sleep gives network
        // threads time to post their results before the next pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Forgets the state that the app keeps in statics, as a new process would, and sends any
     * request for an outside host (the greeting cards' pictures) to a closed local port.
     */
    public static void reset() throws Exception {
        // Port 9 on loopback has no listener, so proxied requests fail fast. The JDK's default
        // proxy selector skips 127.* hosts, which keeps the local servers reachable directly.
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        // EventBus.getDefault and UserSessionManager.getInstance create a new instance when their
        // field is null, so subscribers and sessions from earlier tests are dropped.
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(UserSessionManager.class, "instance", null);
        AdConfig.vipUser = false;
        AdConfig.adEnabled = true;
        AdConfig.adType = 0;
        AdConfig.showCount = 0;
        BaseAdActivity.lastAdShownTime = 0;
        BaseAdActivity.closingAdClassName = null;
    }

    /** The TextViews under root, in layout order. */
    public static List<TextView> texts(View root) {
        List<TextView> out = new ArrayList<>();
        if (root instanceof TextView) {
            out.add((TextView) root);
        }
        // Walks depth-first, adding a view before its children, so the order matches the view
        // tree.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Clicks the views under root that show label. */
    public static void click(View root, String label) {
        // Every view whose text equals label is clicked, not only the first one.
        for (TextView view : texts(root)) {
            if (view.getText().toString().equals(label)) {
                view.performClick();
            }
        }
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds private fields of type itself, not inherited ones; setAccessible
        // allows writing a private static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

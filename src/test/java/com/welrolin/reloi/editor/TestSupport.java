package com.welrolin.reloi.editor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.ads.AdConfig;
import com.welrolin.reloi.editor.ads.BaseAdActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import accountserver.AccountServer;

/**
 * Shared by the tests: the account server stand-in on a free port, waiting for answers that
 * arrive from other threads, and the app's singletons reset between tests.
 */
public final class TestSupport {
    private static AccountServer server;

    public static AccountServer server() {
        if (server == null) {
            server = AccountServer.start(0);
        }
        System.setProperty("rxhttp.base_url", server.baseUrl());
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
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
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(UserSessionManager.class, "instance", null);
        AdConfig.vipUser = false;
        AdConfig.adEnabled = true;
        AdConfig.adType = 0;
        AdConfig.showCount = 0;
        BaseAdActivity.lastAdShownTime = 0;
        BaseAdActivity.closingAdClassName = null;
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

// Stand-in for QMUI arch's activity stack keeper: tracks live activities through the
// application's lifecycle callbacks.
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class QMUISwipeBackActivityManager implements Application.ActivityLifecycleCallbacks {
    private static QMUISwipeBackActivityManager instance;

    private final Application application;
    /**
     * Filled and emptied but never read, while the real manager answers queries on it for swipe
     * back.
     */
    private final List<Activity> stack = new ArrayList<>();

    private QMUISwipeBackActivityManager(Application application) {
        this.application = application;
    }

    public static synchronized void init(Application application) {
        if (instance != null && instance.application == application) {
            return;
        }
        instance = new QMUISwipeBackActivityManager(application);
        application.registerActivityLifecycleCallbacks(instance);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        stack.remove(activity);
    }
}

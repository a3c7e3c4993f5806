// Stand-in for QMUI arch's activity stack keeper: tracks live activities through the
// application's lifecycle callbacks.
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class g_2 implements Application.ActivityLifecycleCallbacks {
    private static g_2 instance;

    private final Application application;
    private final List<Activity> stack = new ArrayList<>();

    private g_2(Application application) {
        this.application = application;
    }

    public static synchronized void d(Application application) {
        if (instance != null && instance.application == application) {
            return;
        }
        instance = new g_2(application);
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

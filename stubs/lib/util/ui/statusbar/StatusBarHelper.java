// Stand-in for the app's status bar helper library: hands on to QMUIStatusBarHelper.
package lib.util.ui.statusbar;

import android.app.Activity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    public static void setDarkMode(Activity activity) {
        QMUIStatusBarHelper.setStatusBarDarkMode(activity);
    }

    public static void setLightMode(Activity activity) {
        QMUIStatusBarHelper.setStatusBarLightMode(activity);
    }
}

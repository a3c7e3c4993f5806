// Stand-in for QMUI arch's base activity: an AppCompatActivity that registers itself with QMUI's
// skin manager while started, so the skin attributes (the top bar's image tint) are applied.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;

/**
 * Unlike the real base activity, no swipe-back layout is installed here.
 */
public abstract class QMUIActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        QMUISkinManager.defaultInstance(this).register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QMUISkinManager.defaultInstance(this).unRegister(this);
    }
}

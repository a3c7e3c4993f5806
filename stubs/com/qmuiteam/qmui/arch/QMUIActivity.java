// Stand-in for QMUI arch's base activity; the app's BaseActivity only needs an AppCompatActivity.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public abstract class QMUIActivity extends AppCompatActivity {
}

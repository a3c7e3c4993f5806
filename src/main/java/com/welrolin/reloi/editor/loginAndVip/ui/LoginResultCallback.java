package com.welrolin.reloi.editor.loginAndVip.ui;

import androidx.activity.ComponentActivity;
import androidx.activity.result.a;
import androidx.activity.result.b;

final class LoginResultCallback<O> implements b<a> {
    final ComponentActivity activity;

    LoginResultCallback(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(a result) {
        if (result.e() == -1) {
            this.activity.finish();
        }
    }
}

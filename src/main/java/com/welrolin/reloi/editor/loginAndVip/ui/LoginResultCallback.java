/*
 * Finishes the activity that opened LoginActivity when login returns RESULT_OK; a cancelled or
 * back-pressed login leaves that activity open.
 */
package com.welrolin.reloi.editor.loginAndVip.ui;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

final class LoginResultCallback implements ActivityResultCallback<ActivityResult> {
    final ComponentActivity activity;

    LoginResultCallback(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            this.activity.finish();
        }
    }
}

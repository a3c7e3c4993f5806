/*
 * Abstract base for the app's QMUI activities. onCreate runs a fixed sequence: it sets the status
 * bar mode from isStatusBarDark, stores this as context and activity, plays the enter animation,
 * calls preSetContent, sets the layout from getLayoutId, binds views with ButterKnife, and finally
 * calls initData. Both tip methods reuse the one tipDialog field, and each tip closes itself after
 * 1000 ms. A loading dialog stays up until dismissProgressDialog is called. Subclasses opt into
 * EventBus through registerEventBus, and onDestroy undoes that and cancels both dialogs.
 */
package com.welrolin.reloi.editor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.welrolin.reloi.editor.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import lib.util.ui.statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {
    
    //上下文
    protected Context context;
    
    //Activity
    protected Activity activity;

    /**
     * QMUITipDialog
     */
    private QMUITipDialog tipDialog;
    
    /**
     * ProgressDialog
     */
    private QMUITipDialog progressDialog;

    /**
     * 布局文件ID
     *
     * @return 布局文件 ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 状态栏颜色
     */
    protected boolean isStatusBarDark(){
        // The default of true makes onCreate call StatusBarHelper.setDarkMode. A subclass returns
        // false to get setLightMode instead.
        return true;
    };

    /**
     * 注册 EventBus
     */
    protected void registerEventBus(){
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard lets a subclass call this more than once, because EventBus
            // throws if the same subscriber registers twice.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 设置ContentView之前
     */
    protected void preSetContent() {
    }

    /**
     * 显示 Toast 提示信息
     * @param view view
     * @param message message
     */
    protected void showToastTip(View view,String message) {
        // Each call closes and replaces tipDialog, and view is used only to schedule the dismissal.
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(message);
        tipDialog = builder.create();
        tipDialog.show();

        // The lambda reads tipDialog when it runs, so it closes whichever tip is current at that
        // moment. For example, with tips at 0 ms and 600 ms, both callbacks act on the second tip.
        view.postDelayed(() -> dismissTipDialog(), 1000);
    }

    /**
     * 隐藏 ToastDialog
     */
    private void dismissTipDialog() {
        // The isShowing check lets the delayed callback and a later show both call this on a
        // dialog that is already closed.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * 显示 Progress 提示框
     * @param message message
     */
    protected void showProgressDialog(String message){
        // A previous loading dialog is closed first, so only one is on screen and the field then
        // holds only the new one.
        dismissProgressDialog();
        progressDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        progressDialog = builder.create();
        progressDialog.show();
    }

    /**
     * 关闭 Progress 提示框
     */
    protected void dismissProgressDialog(){
        // The null check covers a call made before any loading dialog was ever shown.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    /**
     * 显示 警告 提示信息
     * @param view view
     * @param message message
     */
    protected void showWarnTip(View view,String message) {
        // This replaces tipDialog in the same way as showToastTip and differs only in using the
        // info icon.
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(message);
        tipDialog = builder.create();
        tipDialog.show();

        view.postDelayed(() -> dismissTipDialog(), 1000);
    }

    /**
     * 当打开系统权限对话框，回调后执行的操作，在子类进行实现
     */
    protected void onSystemPermissionReturn() {
        // The default only prints a marker. onActivityResult calls this only for request code
        // 1025, whatever the resultCode is.
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        // overridePendingTransition runs after super.finish so that back_enter and back_exit apply
        // to the closing transition.
        super.finish();
        // 负责退出的动画
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //系统权限返回
        if (requestCode == 1025) {
            // resultCode and data are not examined, so any result with code 1025 reaches the hook.
            onSystemPermissionReturn();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色
        if (isStatusBarDark()) {
            //暗色调
            StatusBarHelper.setDarkMode(this);
        } else {
            //亮色调
            StatusBarHelper.setLightMode(this);
        }

        //赋值上下文
        context=this;
        // Both fields are set before preSetContent and initData run, so subclass code in those
        // hooks can use them.
        activity=this;
        //设置动画
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        //在setContent之前执行
        preSetContent();

        //设置布局
        setContentView(getLayoutId());
        // bind must follow setContentView, because the annotated views exist only once the layout
        // is set.
        ButterKnife.bind(this);

        // initData runs last, so subclasses already have bound views and the context fields.
        initData();
    }

    @Override
    protected void onDestroy() {
        // 取消注册Eventbus
        if (EventBus.getDefault().isRegistered(this)) {
            // The subscriber is removed before super.onDestroy, so no events are delivered to a
            // destroyed activity.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

        // Each dialog is cancelled and its field cleared so it does not outlive this activity's
        // window.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog=null;
        }

        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog=null;
        }
    }
}

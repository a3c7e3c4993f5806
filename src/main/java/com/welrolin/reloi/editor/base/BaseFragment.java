/*
 * Abstract base for QMUI fragments. onCreateView inflates getLayoutId, binds ButterKnife to that
 * root, then calls onViewInflated. onViewCreated calls lazyInit the first time a view is created
 * for this instance. Results with request code 1025 go to onSystemPermissionReturn. onDestroy
 * unregisters from EventBus and cancels any dialog held in the two dialog fields.
 */
package com.welrolin.reloi.editor.base;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {
    
    /**
     * 是否需要初始化懒加载
     */
    private boolean needInit=true;
    
    /**
     * 当前Activity
     */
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
     * 填充Fragment的内容
     */
    protected void onViewInflated() {
    }

    /**
     * 懒加载
     */
    protected void lazyInit() {
    }

    /**
     * 注册 EventBus
     */
    protected void registerEventBus(){
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard makes repeated calls harmless, because EventBus throws if the same
            // subscriber registers twice.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View onCreateView() {
        activity = getActivity();
        // With a null parent, the root's layout_* attributes in the XML have no parent to apply
        // to.
        View root = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);

        //上下文绑定
        ButterKnife.bind(this, root);

        //调用控件初始化
        onViewInflated();
        // Views are bound and onViewInflated has run before the root is returned.
        return root;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);

        // needInit lives on the instance, so if the view is created again, lazyInit is skipped;
        // only the first view creation triggers it.
        if (needInit) {
            lazyInit();
            needInit = false;
        }
    }

    /**
     * 当打开系统权限对话框，回调后执行的操作，在子类进行实现
     */
    protected void onSystemPermissionReturn() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //系统权限返回
        if (requestCode == 1025) {
            // Only request code 1025 reaches the hook, for any resultCode.
            onSystemPermissionReturn();
        }
    }

    @Override
    public void onDestroy() {
        // 取消注册Eventbus
        if (EventBus.getDefault().isRegistered(this)) {
            // The fragment unregisters before super.onDestroy, so no events arrive after
            // destruction.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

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

/*
 * Shows the signed-in user's profile and membership rows and handles the screen's buttons.
 * initData fills the views from UserSessionManager's current user, and btnClick routes clicks to
 * password change, VIP renewal, logout or account deletion. Deletion is confirmed in a dialog and
 * then posted to the server. Logout and a successful deletion both clear the session, post a
 * UserEvent on the default EventBus and close the screen. Every view lookup goes through
 * getCachedView.
 */
package com.welrolin.reloi.editor.loginAndVip.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.ViewIds;
import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.account.VipTypeUtil;
import com.welrolin.reloi.editor.base.BaseActivity;
import com.welrolin.reloi.editor.loginAndVip.model.AdConfigModel;
import com.welrolin.reloi.editor.loginAndVip.model.User;
import com.welrolin.reloi.editor.loginAndVip.model.UserEvent;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.rxjava.rxlife.RxLife;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class UserActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_userinfo;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setTitle("个人中心");
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both refreshes read the session's current user without a null check, so a user must be
        // in the session before this screen opens.
        refreshUserInfo();
        refreshVipState();
    }


    /**
     * Matches the clicked view by reference against the cached views; a view that is none of the
     * four does nothing.
     */
    public final void btnClick(View view) {
        if (view == (RelativeLayout) getCachedView(ViewIds.changePassword)) {
            AnkoInternals.internalStartActivity(this, ChangePasswordActivity.class, new Pair[0]);
        } else if (view == (TextView) getCachedView(ViewIds.continueVip)) {
            // Registers a launcher under the key "renew" and launches VipActivity at once; only a
            // RESULT_OK return refreshes the membership rows, and the profile rows stay as they
            // are.
            getActivityResultRegistry().register("renew", new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    new androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>() {
                        @Override
                        public final void onActivityResult(androidx.activity.result.ActivityResult result) {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                refreshVipState();
                            }
                        }
                    }).launch(new Intent(this, VipActivity.class));
        } else if (view == (TextView) getCachedView(ViewIds.logout)) {
            // The session is cleared before the UserEvent is posted, so anything reacting to the
            // event already sees the logged-out state.
            UserSessionManager.getInstance().logout();
            org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show();
            finish();
        } else if (view == (TextView) getCachedView(ViewIds.deleteAccount)) {
            showDeleteAccountDialog();
        }
    }

    /**
     * Posts the deletion form with the session user's username, password and the appid field,
     * behind a progress dialog that both result paths dismiss.
     */
    private void deleteAccount() {
        showProgressDialog("");
        RxHttpFormParam request = RxHttp.postForm("api/delAccount");
        request.add("username", UserSessionManager.getInstance().getUser().getUsername());
        request.add("appid", "YOUR_APP_ID");
        request.add("password", UserSessionManager.getInstance().getUser().getPassword());
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle, so the toasts and finish run on the UI thread.
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<AdConfigModel>() {
                              @Override
        public final void accept(AdConfigModel model){
            dismissProgressDialog();
            // Only code 200 counts as success; any other code keeps the session and the screen so
            // the user can retry.
            if (model.getCode() == 200) {
                UserSessionManager.getInstance().logout();
                org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                Toast.makeText(UserActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                finish();

            } else {
                Toast.makeText(UserActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
            }

        }
    },new io.reactivex.rxjava3.functions.Consumer<Throwable>(){
        @Override
        public final void accept(Throwable throwable){
            // Network or parsing failures are handled like a non-200 reply: same message, session
            // kept.
            dismissProgressDialog();
            Toast.makeText(UserActivity.this,"注销失败，请重试",Toast.LENGTH_SHORT).show();
        }
    });
}

/**
 * The warning text is set as the dialog title; only the second action goes on to deleteAccount,
 * after closing the dialog.
 */
private void showDeleteAccountDialog() {
    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
    builder.setTitle("1.注销账号不是退出登录，注销后不可恢复。\n2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n3.因您注销账号造成的会员权益损失，由用户个人承担。");
    builder.addAction("取消", DismissClickListener.INSTANCE);
    builder.addAction("注销", new QMUIDialogAction.ActionListener() {
        @Override
        public void onClick(QMUIDialog dialog, int index) {
            dialog.dismiss();
            deleteAccount();
        }
    });
    builder.show();
}


private void refreshUserInfo() {
    User user = UserSessionManager.getInstance().getUser();
    // Login type "1" shows the username in both name rows and offers password change; any other
    // type shows the nickname and hides the change-password row.
    if ("1".equals(user.getLoginType())) {
        TextView textView = (TextView) getCachedView(ViewIds.username);
        textView.setText(user.getUsername());
        TextView textView2 = (TextView) getCachedView(ViewIds.nick);
        textView2.setText(user.getUsername());
        RelativeLayout relativeLayout = (RelativeLayout) getCachedView(ViewIds.changePassword);
        relativeLayout.setVisibility(View.VISIBLE);
    } else {
        TextView textView3 = (TextView) getCachedView(ViewIds.username);
        textView3.setText(user.getNickName());
        TextView textView4 = (TextView) getCachedView(ViewIds.nick);
        textView4.setText(user.getNickName());
        RelativeLayout relativeLayout2 = (RelativeLayout) getCachedView(ViewIds.changePassword);
        relativeLayout2.setVisibility(View.GONE);
    }

}

private void refreshVipState() {
    User user = UserSessionManager.getInstance().getUser();
    // Members get the renew button hidden and a type name from VipTypeUtil; non-members see the
    // renew button, a plain-user label and "0" days.
    if (UserSessionManager.getInstance().isVip()) {
        TextView textView = (TextView) getCachedView(ViewIds.continueVip);
        textView.setVisibility(View.GONE);
        TextView textView2 = (TextView) getCachedView(ViewIds.vipState);
        textView2.setText("已开通会员");
        TextView textView3 = (TextView) getCachedView(ViewIds.vipType);
        textView3.setText(VipTypeUtil.vipCodeToName(user.getVipType()));
        // Type "0" puts a fixed label in the days row without touching limitDayLayout's
        // visibility; otherwise the limit row is hidden when no day value exists and shown with
        // that value when it does.
        if ("0".equals(user.getVipType())) {
            TextView textView4 = (TextView) getCachedView(ViewIds.vipAvailableDays);
            textView4.setText("长期");
        } else if (TextUtils.isEmpty(user.getVipDay())) {
            RelativeLayout relativeLayout = (RelativeLayout) getCachedView(ViewIds.limitDayLayout);
            relativeLayout.setVisibility(View.GONE);
        } else {
            RelativeLayout relativeLayout2 = (RelativeLayout) getCachedView(ViewIds.limitDayLayout);
            relativeLayout2.setVisibility(View.VISIBLE);
            TextView textView5 = (TextView) getCachedView(ViewIds.vipAvailableDays);
            textView5.setText(user.getVipDay());
        }

    } else {
        TextView textView6 = (TextView) getCachedView(ViewIds.continueVip);
        textView6.setVisibility(View.VISIBLE);
        TextView textView7 = (TextView) getCachedView(ViewIds.vipState);
        textView7.setText("未开通会员");
        TextView textView8 = (TextView) getCachedView(ViewIds.vipType);
        textView8.setText("普通用户");
        // This branch leaves limitDayLayout's visibility as an earlier refresh set it.
        TextView textView9 = (TextView) getCachedView(ViewIds.vipAvailableDays);
        textView9.setText("0");
    }

}

/**
 * Created lazily on first lookup; maps a view id to the view found for it.
 */
private HashMap viewCache;

public View getCachedView(int id){
        if(viewCache==null){
        viewCache=new HashMap();
        }
        // A null result is stored too, but get then returns null again, so the lookup simply
        // repeats on the next call.
        View cachedView=(View)viewCache.get(id);
        if(cachedView==null){
        cachedView=findViewById(id);
        viewCache.put(id,cachedView);
        }
        return cachedView;
        }
        }

/*
 * Lets a signed-in user change their password. onItemBtnClick sends the confirm button to
 * checkInput, which validates the three password fields before calling update. update posts MD5
 * hashes of the old and new passwords to api/updatePsw, with the result delivered on the main
 * thread and bound to this activity through RxLife. On code 200 the returned User, its password
 * replaced by the new hash, is saved to UserSessionManager and the screen closes; any other
 * outcome shows a tip on the top bar. All views come through getCachedView, which memoizes
 * findViewById in viewCache.
 */
package com.welrolin.reloi.editor.loginAndVip.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.ViewIds;
import com.welrolin.reloi.editor.account.Md5Util;
import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.base.BaseActivity;
import com.welrolin.reloi.editor.loginAndVip.model.ApiModel;
import com.welrolin.reloi.editor.loginAndVip.model.User;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;
import java.util.Objects;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * describe : 修改密码
 */
public final class ChangePasswordActivity extends BaseActivity {
  /**
   * Maps Integer view ids to views; created lazily on the first getCachedView call.
   */
  private HashMap viewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.login_activity_change_password;
  }

  @Override
  protected void initData() {
    ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setTitle("修改密码");
    ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            ChangePasswordActivity.this.finish();
          }
        });
    ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setBackgroundAlpha(0);
  }

  @Override
  protected boolean isStatusBarDark() {
    return false;
  }

  /**
   * Only the confirm button reacts; any other view passed in is ignored.
   */
  public final void onItemBtnClick(View view) {
    if (Objects.equals(view, (QMUIAlphaImageButton) getCachedView(ViewIds.confirm))) {
      checkInput();
    }
  }

  /**
   * Static wrappers that the anonymous response consumers below call with an explicit activity
   * reference.
   */
  public static final void hideLoading(ChangePasswordActivity changePasswordActivity) {
    changePasswordActivity.dismissProgressDialog();
  }

  public static final void showTip(ChangePasswordActivity changePasswordActivity, View view, String str) {
    changePasswordActivity.showToastTip(view, str);
  }
  /**
   * Checks run in order: old password filled, new password filled and at least 6 characters,
   * confirmation equal to the new password. The first failure picks the tip text, and a single
   * showWarnTip at the end shows it on the top bar. For example, a new password of "abc" (3
   * characters) fails the length check, and update is never reached.
   */
  private final void checkInput() {
    QMUITopBarLayout qMUITopBarLayout;
    String str;
    EditText editText = (EditText) getCachedView(ViewIds.et_password);
    String oldPassword = editText.getText().toString();
    // The old password is only checked for emptiness; its length rule, if any, is left to the
    // server.
    if (oldPassword.length() == 0) {
      showWarnTip((QMUITopBarLayout) getCachedView(ViewIds.topBar), "请输入旧密码");
      return;
    }
    EditText editText2 = (EditText) getCachedView(ViewIds.et_password1);
    String newPassword = editText2.getText().toString();
    if (newPassword.length() == 0) {
      qMUITopBarLayout = (QMUITopBarLayout) getCachedView(ViewIds.topBar);
      str = "请输入新密码";
    } else if (newPassword.length() < 6) {
      qMUITopBarLayout = (QMUITopBarLayout) getCachedView(ViewIds.topBar);
      str = "新密码的长度不能少于6个字符";
    } else {
      EditText editText3 = (EditText) getCachedView(ViewIds.et_password2);
      // Compared as raw text with Objects.equals, so a trailing space in either field counts as a
      // mismatch.
      if (Objects.equals(editText3.getText().toString(), newPassword)) {
        update(oldPassword, newPassword);
        return;
      }
      qMUITopBarLayout = (QMUITopBarLayout) getCachedView(ViewIds.topBar);
      str = "密码不一致";
    }
    showWarnTip(qMUITopBarLayout, str);
  }

  private final void update(String oldPassword, final String newPassword) {
    showProgressDialog("请稍后...");
    // Hashed once so the same digest is both sent as newPsw and stored on the saved User after
    // success.
    final String md5Hex = Md5Util.md5Hex(newPassword);
    RxHttpFormParam request = RxHttp.postForm("api/updatePsw");
    request.add("appid", "YOUR_APP_ID");
    // Assumes a logged-in session, since the username is read from the current UserSessionManager
    // user.
    request.add("username", UserSessionManager.getInstance().getUser().getUsername());
    request.add("oldPsw", Md5Util.md5Hex(oldPassword));
    request.add("newPsw", md5Hex);
    request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.functions.Consumer<ApiModel>() {
      @Override
      public final void accept(ApiModel apiModel) {
        ChangePasswordActivity.hideLoading(ChangePasswordActivity.this);
        // Any code other than 200 is a failure; an empty server message falls back to a generic
        // network-error tip.
        if (apiModel.getCode() != 200) {
          if (TextUtils.isEmpty(apiModel.getMsg())) {
            ChangePasswordActivity.showTip(ChangePasswordActivity.this, (QMUITopBarLayout) getCachedView(ViewIds.topBar), "网络异常，请重试！");
            return;
          }
          ChangePasswordActivity.showTip(ChangePasswordActivity.this, (QMUITopBarLayout) getCachedView(ViewIds.topBar), apiModel.getMsg());
          return;
        }
        Toast.makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_LONG).show();
        User obj = apiModel.getObj();
        // The saved session's password is set to the new hash so it matches what was just sent to
        // the server.
        obj.setPassword(md5Hex);
        UserSessionManager.getInstance().saveUser(obj);
        ChangePasswordActivity.this.finish();
      }
    }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
      @Override
      public final void accept(Throwable throwable) {
        // Transport or parsing errors land here; the progress dialog is dismissed before the
        // failure tip, as in the success path.
        ChangePasswordActivity.hideLoading(ChangePasswordActivity.this);
        ChangePasswordActivity.showTip(ChangePasswordActivity.this, (QMUITopBarLayout) getCachedView(ViewIds.topBar), "密码修改失败");
      }
    });
  }
  /**
   * Returns the view for id i, calling findViewById only on a cache miss; a null lookup is stored
   * but still reads as a miss, so it is retried on the next call.
   */
  public View getCachedView(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(i));
    if (view == null) {
      view = findViewById(i);
      this.viewCache.put(Integer.valueOf(i), view);
    }
    return view;
  }

}

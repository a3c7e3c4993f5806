/*
 * Runs the account login screen. Launcher.launch opens it with an isBuy extra, and initData copies
 * that extra into buyFlag. onItemBtnClick handles the password-visibility toggle, the agreement
 * checkbox, the policy links and the login button. The login button goes through checkInput, which
 * validates the fields and the agreement box before login posts the account and an MD5 password
 * hash to api/dologin. On code 200 the User is saved, a UserEvent is posted, VipActivity may be
 * opened in buy mode, and the activity finishes with RESULT_OK. That result lets
 * LoginResultCallback close the activity that launched login. Views are memoized through
 * getCachedView.
 */
package com.welrolin.reloi.editor.loginAndVip.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.ViewIds;
import com.welrolin.reloi.editor.account.Md5Util;
import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.activity.PrivacyActivity;
import com.welrolin.reloi.editor.base.BaseActivity;
import com.welrolin.reloi.editor.loginAndVip.model.ApiModel;
import com.welrolin.reloi.editor.loginAndVip.model.User;
import com.welrolin.reloi.editor.loginAndVip.model.UserEvent;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.Objects;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * describe : 登录页
 */
public final class LoginActivity extends BaseActivity {
  /**
   * Static entry point callers use to open this screen through the activity-result registry.
   */
  public static final Launcher Companion = new Launcher();
  private HashMap viewCache;
  /**
   * Set once in initData from the isBuy extra; read by the success handler through isBuyMode.
   */
  private boolean buyFlag;

  public static final class Launcher {
    private Launcher() {
    }

    /**
     * Opens the login screen; the calling activity finishes once login returns RESULT_OK.
     */
    public final void launch(ComponentActivity componentActivity, boolean isBuy) {
      // The isBuy flag rides on the intent and is read back in initData, defaulting to false when
      // absent.
      Intent intent = new Intent(componentActivity, LoginActivity.class);
      intent.putExtra("isBuy", isBuy);
      // The three-argument register takes no lifecycle owner, so it is not limited to the caller's
      // creation phase. The key "login" ties the result back to LoginResultCallback, which
      // finishes the caller on RESULT_OK.
      componentActivity.getActivityResultRegistry().register("login", new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new LoginResultCallback(componentActivity)).launch(new Intent(intent));
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.login_activity_login;
  }

  @Override
  protected void initData() {
    ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            LoginActivity.this.finish();
          }
        });
    ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setBackgroundAlpha(0);
    // Read here so the login success handler can decide whether to open VipActivity; a missing
    // extra gives false.
    this.buyFlag = getIntent().getBooleanExtra("isBuy", false);
  }

  @Override
  protected boolean isStatusBarDark() {
    return true;
  }

  /**
   * Dispatches by comparing the clicked view with cached views: the visibility toggle, the login
   * button, the agreement row, and the privacy-policy and user-agreement links, which open
   * PrivacyActivity with 0 and 1 respectively.
   */
  public final void onItemBtnClick(View view) {
    if (Objects.equals(view, (QMUIAlphaImageButton) getCachedView(ViewIds.passwordOp))) {
      ImageButton imageButton = (QMUIAlphaImageButton) getCachedView(ViewIds.passwordOp);
      // The toggle's selected state alone decides visibility: selected shows the text through
      // HideReturnsTransformationMethod, unselected masks it with PasswordTransformationMethod.
      imageButton.setSelected(!((QMUIAlphaImageButton) getCachedView(ViewIds.passwordOp)).isSelected());
      if (((QMUIAlphaImageButton) getCachedView(ViewIds.passwordOp)).isSelected()) {
        ((QMUIAlphaImageButton) getCachedView(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_show);
        EditText editText = (EditText) getCachedView(ViewIds.et_password);
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
        ((QMUIAlphaImageButton) getCachedView(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_hide);
        EditText editText2 = (EditText) getCachedView(ViewIds.et_password);
        editText2.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
      ((EditText) getCachedView(ViewIds.et_password)).setSelection(((EditText) getCachedView(ViewIds.et_password)).length());
    } else if (Objects.equals(view, (QMUIAlphaImageButton) getCachedView(ViewIds.login))) {
      checkInput();
    } else if (Objects.equals(view, (LinearLayout) getCachedView(ViewIds.agreeLayout))) {
      ImageView imageView = (ImageView) getCachedView(ViewIds.agree);
      // The agree ImageView's selected flag records consent and is what checkInput reads; the icon
      // is then swapped to match it.
      imageView.setSelected(!((ImageView) getCachedView(ViewIds.agree)).isSelected());
      ImageView imageView2 = (ImageView) getCachedView(ViewIds.agree);
      boolean isSelected = imageView2.isSelected();
      ((ImageView) getCachedView(ViewIds.agree)).setImageResource(isSelected ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
    } else if (Objects.equals(view, (TextView) getCachedView(ViewIds.privacyPolicy))) {
      PrivacyActivity.Companion.start(this, 0);
    } else if (Objects.equals(view, (TextView) getCachedView(ViewIds.userAgreement))) {
      PrivacyActivity.Companion.start(this, 1);
    }
  }

  /**
   * Validation order is account, then password, then the agreement box. Every warning is anchored
   * to agreeLayout, and login runs only when all three pass. For example, with both fields filled
   * and the box unticked, the agreement tip is shown and no request is sent.
   */
  private final void checkInput() {
    LinearLayout linearLayout;
    String tip;
    EditText editText = (EditText) getCachedView(ViewIds.et_account);
    String account = editText.getText().toString();
    if (account.length() == 0) {
      linearLayout = (LinearLayout) getCachedView(ViewIds.agreeLayout);
      tip = "请输入账号";
    } else {
      EditText editText2 = (EditText) getCachedView(ViewIds.et_password);
      String password = editText2.getText().toString();
      if (password.length() == 0) {
        linearLayout = (LinearLayout) getCachedView(ViewIds.agreeLayout);
        tip = "请输入密码";
      } else {
        ImageView imageView = (ImageView) getCachedView(ViewIds.agree);
        if (imageView.isSelected()) {
          login(account, password);
          return;
        } else {
          linearLayout = (LinearLayout) getCachedView(ViewIds.agreeLayout);
          tip = "请阅读并勾选用户协议";
        }
      }
    }
    showWarnTip(linearLayout, tip);
  }

  /**
   * The response arrives on the main thread and, through RxLife, is dropped if this activity is
   * destroyed first.
   */
  private final void login(String account, final String password) {
    showProgressDialog("正在登录...");
    // Computed once so the same digest is sent as pwd and stored as the saved User's password.
    final String md5Hex = Md5Util.md5Hex(password);
    RxHttpFormParam request = RxHttp.postForm("api/dologin");
    request.add("appid", "YOUR_APP_ID");
    request.add("username", account);
    request.add("pwd", md5Hex);
    request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.functions.Consumer<ApiModel>() {
      @Override
      public final void accept(ApiModel apiModel) {
        LoginActivity.hideLoading(LoginActivity.this);
        if (apiModel.getCode() == 200) {
          Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
          User obj = apiModel.getObj();
          obj.setPassword(md5Hex);
          // The user is saved before UserEvent is posted, so EventBus subscribers that read
          // UserSessionManager already see the new session.
          UserSessionManager.getInstance().saveUser(obj);
          org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
          // In buy mode a user with isVip 0 is sent straight to VipActivity. This screen still
          // finishes with RESULT_OK, which also finishes the activity that launched login.
          if (LoginActivity.isBuyMode(LoginActivity.this) && obj.getIsVip() == 0) {
            AnkoInternals.internalStartActivity(LoginActivity.this, VipActivity.class, new Pair[0]);
          }
          LoginActivity.this.setResult(RESULT_OK);
          LoginActivity.this.finish();
        } else if (TextUtils.isEmpty(apiModel.getMsg())) {
          LoginActivity.showTip(LoginActivity.this, (LinearLayout) getCachedView(ViewIds.agreeLayout), "网络异常，请重试！");
        } else {
          LoginActivity.showTip(LoginActivity.this, (LinearLayout) getCachedView(ViewIds.agreeLayout), apiModel.getMsg());
        }
      }
    }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
      @Override
      public final void accept(Throwable throwable) {
        // Network or parsing failures dismiss the dialog and show a generic login-failed tip.
        LoginActivity.hideLoading(LoginActivity.this);
        LoginActivity.showTip(LoginActivity.this, (LinearLayout) getCachedView(ViewIds.agreeLayout), "登录失败");
      }
    });
  }

  public static final void hideLoading(LoginActivity loginActivity) {
    loginActivity.dismissProgressDialog();
  }

  /**
   * Exposes buyFlag to the anonymous success consumer in login.
   */
  public static final boolean isBuyMode(LoginActivity loginActivity) {
    return loginActivity.buyFlag;
  }

  public static final void showTip(LoginActivity loginActivity, View view, String str) {
    loginActivity.showToastTip(view, str);
  }
  /**
   * Same memoizing lookup as elsewhere: findViewById runs only when the map has no non-null entry
   * for the id.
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

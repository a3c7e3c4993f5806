/*
 * Registration screen that creates an account from a typed name and password or through WeChat
 * authorization, then stores the returned user and closes. Typed input flows through
 * validateAndRegister to registerAccount. The WeChat path runs startWechatLogin,
 * requestAccessToken, fetchWechatUserInfo and registerWithWechat, and falls back to
 * loginWithPassword when the server reports that the account exists. Each server call is an RxHttp
 * request whose anonymous callbacks reach back into the activity through the static accessors. The
 * buyFlag read from the launch intent decides whether a non-VIP user is sent to VipActivity after
 * success, and findViewCached memoizes every view lookup.
 */
package com.welrolin.reloi.editor.loginAndVip.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.ViewIds;
import com.welrolin.reloi.editor.account.Md5Util;
import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.account.WechatLoginHelper;
import com.welrolin.reloi.editor.activity.PrivacyActivity;
import com.welrolin.reloi.editor.base.BaseActivity;
import com.welrolin.reloi.editor.loginAndVip.model.ApiModel;
import com.welrolin.reloi.editor.loginAndVip.model.User;
import com.welrolin.reloi.editor.loginAndVip.model.UserEvent;
import com.welrolin.reloi.editor.loginAndVip.wechatpay.WechatLoginModel;
import com.welrolin.reloi.editor.loginAndVip.wechatpay.WechatUserInfo;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * Activity whose layout comes from getLayoutId and whose button clicks are routed through
 * onItemBtnClick. Its only state is the purchase flag and the view cache, so each network step
 * takes its inputs from method arguments or from the views.
 */
public final class RegisterActivity extends BaseActivity {
    /**
     * Shared instance that launch delegates to.
     */
    public static final Starter starter = new Starter();
    /**
     * Set once in initData from the isBuy intent extra. Every success path checks it together with
     * the user's isVip value to decide whether to open VipActivity before finishing.
     */
    private boolean buyFlag;
    /**
     * Map from Integer view id to View, created on the first findViewCached call and filled by it.
     */
    private HashMap viewCache;

    // Static accessors used by the anonymous callbacks below.
    public static final void handleWechatCode(RegisterActivity activity, String code) {
        activity.requestAccessToken(code);
    }

    public static final void onTokenLoaded(RegisterActivity activity, String openid, String accessToken) {
        activity.fetchWechatUserInfo(openid, accessToken);
    }

    public static final void hideLoading(RegisterActivity activity) {
        activity.dismissProgressDialog();
    }

    public static final boolean isBuy(RegisterActivity activity) {
        return activity.buyFlag;
    }

    /**
     * Used when WeChat registration reports an existing account. It passes the raw openid, which
     * loginWithPassword converts with md5Hex itself.
     */
    public static final void onAccountLogin(RegisterActivity activity, String username, String password) {
        activity.loginWithPassword(username, password);
    }

    public static final void onWechatUserInfo(RegisterActivity activity, WechatUserInfo wechatUserInfo) {
        activity.registerWithWechat(wechatUserInfo);
    }

    public static final void showTip(RegisterActivity activity, View view, String message) {
        activity.showToastTip(view, message);
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure, showing a warning in
     * m_layout_tip. The order is: empty account, account under 6 characters, empty password,
     * password under 6, mismatched confirmation, then an unticked agreement box. For example, an
     * account of "abc12" has length 5 and is rejected before the password is read. registerAccount
     * runs with the raw password only when every check passes.
     */
    private final void validateAndRegister() {
        EditText accountInput = (EditText) findViewCached(ViewIds.et_account);
        String account = accountInput.getText().toString();
        if (account.length() == 0) {
            showWarnTip((LinearLayout) findViewCached(ViewIds.m_layout_tip), "请输入账号");
        } else if (account.length() < 6) {
            showWarnTip((LinearLayout) findViewCached(ViewIds.m_layout_tip), "账号的长度不能少于6个字符");
        } else {
            EditText passwordInput = (EditText) findViewCached(ViewIds.et_password);
            String passwordText = passwordInput.getText().toString();
            if (passwordText.length() == 0) {
                showWarnTip((LinearLayout) findViewCached(ViewIds.m_layout_tip), "请输入密码");
            } else if (passwordText.length() < 6) {
                showWarnTip((LinearLayout) findViewCached(ViewIds.m_layout_tip), "密码的长度不能少于6个字符");
            } else {
                EditText confirmInput = (EditText) findViewCached(ViewIds.et_password1);
                // Exact, case-sensitive comparison, so a trailing space in only one of the two
                // fields makes them differ.
                if (passwordText.equals(confirmInput.getText().toString())) {
                    ImageView imageView = (ImageView) findViewCached(ViewIds.agree);
                    // The agreement state lives only in the agree view's selected flag, which
                    // onItemBtnClick toggles when m_layout_tip is tapped.
                    if (imageView.isSelected()) {
                        registerAccount(account, passwordText);
                    } else {
                        showWarnTip((LinearLayout) findViewCached(ViewIds.m_layout_tip), "请阅读并勾选用户协议");
                    }
                } else {
                    showWarnTip((LinearLayout) findViewCached(ViewIds.m_layout_tip), "密码不一致");
                }
            }
        }
    }

    /**
     * First network step of the WeChat path: it exchanges the authorization code for an openid and
     * an access token. The progress dialog shown here stays up through fetchWechatUserInfo and the
     * registration call. Only the error handlers and the final registration or login callbacks
     * dismiss it.
     */
    private final void requestAccessToken(String code) {
        showProgressDialog("正在登录...");
        String format = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);
        // RxLife.toMain delivers the result on the main thread and binds the subscription to this
        // activity, so the callbacks can touch views directly.
        RxHttp.get(format).asClass(WechatLoginModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.functions.Consumer<WechatLoginModel>() {
            @Override
            public final void accept(WechatLoginModel wechatLoginModel) {
                // No error field is checked on this reply. The openid and access_token are passed
                // on as they are, and the loading dialog stays up for the next request.
                RegisterActivity.onTokenLoaded(RegisterActivity.this, wechatLoginModel.openid, wechatLoginModel.access_token);
            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                RegisterActivity.hideLoading(RegisterActivity.this);
                Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Second WeChat step: loads the profile for the openid so that its openid and nickname can be
     * sent to the registration endpoint.
     */
    private final void fetchWechatUserInfo(String openid, String accessToken) {
        String format = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN", accessToken, openid);
        RxHttp.get(format).asClass(WechatUserInfo.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.functions.Consumer<WechatUserInfo>() {
            @Override
            public final void accept(WechatUserInfo wechatUserInfo) {
                // A reply counts as failed only when errcode is non-null and non-empty. A null or
                // empty errcode lets the info through to registerWithWechat.
                if (wechatUserInfo.errcode != null) {
                    if (!(wechatUserInfo.errcode.length() == 0)) {
                        Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                        RegisterActivity.hideLoading(RegisterActivity.this);
                        return;
                    }
                }
                RegisterActivity.onWechatUserInfo(RegisterActivity.this, wechatUserInfo);
            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                RegisterActivity.hideLoading(RegisterActivity.this);
                Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logs in by sending the md5Hex value of the raw password as pwd. It shows no progress dialog
     * of its own but dismisses one on every outcome, because it is reached from registerWithWechat
     * while the WeChat dialog is still showing.
     */
    private final void loginWithPassword(String username, String password) {
        final String md5Hex = Md5Util.md5Hex(password);
        RxHttpFormParam request = RxHttp.postForm("api/dologin");
        request.add("appid", "YOUR_API_APP_ID");
        request.add("username", username);
        request.add("pwd", md5Hex);
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.functions.Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                RegisterActivity.hideLoading(RegisterActivity.this);
                if (apiModel.getCode() == 200) {
                    Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                    User user = apiModel.getObj();
                    // The stored user carries the md5Hex value instead of the plain password; this
                    // is the same value that was sent as pwd.
                    user.setPassword(md5Hex);
                    UserSessionManager.getInstance().saveUser(user);
                    // Notifies EventBus subscribers of the login after the session has been saved.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    // VipActivity opens only when the screen was started for a purchase and the
                    // user's isVip is 0. In either case the screen then finishes.
                    if (RegisterActivity.isBuy(RegisterActivity.this) && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    RegisterActivity.showTip(RegisterActivity.this, (LinearLayout) findViewCached(ViewIds.m_layout_tip), "网络异常，请重试！");
                } else {
                    RegisterActivity.showTip(RegisterActivity.this, (LinearLayout) findViewCached(ViewIds.m_layout_tip), apiModel.getMsg());
                }
            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                RegisterActivity.hideLoading(RegisterActivity.this);
                RegisterActivity.showTip(RegisterActivity.this, (LinearLayout) findViewCached(ViewIds.m_layout_tip), "登录失败");
            }
        });
    }

    /**
     * Registers a typed account with loginType 1, sending the md5Hex value as pwd. Code 200 stores
     * the user and finishes, just as in loginWithPassword. Code 1 means the name is taken. Any
     * other code shows the server message or a generic one.
     */
    private final void registerAccount(String account, String password) {
        showProgressDialog("请稍后...");
        final String md5Hex = Md5Util.md5Hex(password);
        RxHttpFormParam request = RxHttp.postForm("api/doRegister");
        request.add("appid", "YOUR_API_APP_ID");
        request.add("username", account);
        request.add("pwd", md5Hex);
        request.add("loginType", "1");
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.functions.Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                RegisterActivity.hideLoading(RegisterActivity.this);
                if (apiModel.getCode() == 200) {
                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                    User user = apiModel.getObj();
                    user.setPassword(md5Hex);
                    UserSessionManager.getInstance().saveUser(user);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    if (RegisterActivity.isBuy(RegisterActivity.this) && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                } else if (apiModel.getCode() == 1) {
                    RegisterActivity.showTip(RegisterActivity.this, (LinearLayout) findViewCached(ViewIds.m_layout_tip), "账号已存在");
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    RegisterActivity.showTip(RegisterActivity.this, (LinearLayout) findViewCached(ViewIds.m_layout_tip), "网络异常，请重试！");
                } else {
                    RegisterActivity.showTip(RegisterActivity.this, (LinearLayout) findViewCached(ViewIds.m_layout_tip), apiModel.getMsg());
                }
            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                RegisterActivity.hideLoading(RegisterActivity.this);
                RegisterActivity.showTip(RegisterActivity.this, (LinearLayout) findViewCached(ViewIds.m_layout_tip), "网络异常，请重试！");
            }
        });
    }

    /**
     * Registers the WeChat user with loginType 2, sending the openid as username, its md5Hex value
     * as pwd, and the nickname. On code 1 it switches to loginWithPassword with the openid as the
     * password. That method converts the openid again, so the pwd it sends matches the one
     * registered here: openid X yields md5Hex(X) in both requests.
     */
    private final void registerWithWechat(final WechatUserInfo wechatUserInfo) {
        final String md5Hex = Md5Util.md5Hex(wechatUserInfo.openid);
        RxHttpFormParam request = RxHttp.postForm("api/doRegister");
        request.add("appid", "YOUR_API_APP_ID");
        request.add("username", wechatUserInfo.openid);
        request.add("pwd", md5Hex);
        request.add("loginType", "2");
        request.add("nickName", wechatUserInfo.nickname);
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.functions.Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                // The loading dialog is hidden inside each branch rather than up front. The code 1
                // branch hands off to loginWithPassword, which needs the dialog kept up and
                // dismisses it itself.
                if (apiModel.getCode() == 200) {
                    RegisterActivity.hideLoading(RegisterActivity.this);
                    Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                    User user = apiModel.getObj();
                    user.setPassword(md5Hex);
                    UserSessionManager.getInstance().saveUser(user);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    if (RegisterActivity.isBuy(RegisterActivity.this) && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                } else if (apiModel.getCode() == 1) {
                    // Account already registered: log in with the openid as username and password.
                    RegisterActivity.onAccountLogin(RegisterActivity.this, wechatUserInfo.openid, wechatUserInfo.openid);
                } else {
                    RegisterActivity.hideLoading(RegisterActivity.this);
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        RegisterActivity.showTip(RegisterActivity.this, (LinearLayout) findViewCached(ViewIds.m_layout_tip), "网络异常，请重试！");
                        return;
                    }
                    RegisterActivity.showTip(RegisterActivity.this, (LinearLayout) findViewCached(ViewIds.m_layout_tip), apiModel.getMsg());
                }
            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                RegisterActivity.hideLoading(RegisterActivity.this);
                RegisterActivity.showTip(RegisterActivity.this, (LinearLayout) findViewCached(ViewIds.m_layout_tip), "网络异常，请重试！");
            }
        });
    }

    /**
     * Static entry point. Starter.start ignores a null context.
     */
    public static final void launch(Context context, boolean buy) {
        starter.start(context, buy);
    }

    /**
     * Starts WeChat authorization only after the agreement box is ticked, initialising the helper
     * with the app id before each login call. A returned code continues into requestAccessToken.
     * Failure or cancel only shows a toast, since no progress dialog has been shown yet at that
     * point.
     */
    private final void startWechatLogin() {
        ImageView imageView = (ImageView) findViewCached(ViewIds.agree);
        if (!imageView.isSelected()) {
            showWarnTip((LinearLayout) findViewCached(ViewIds.m_layout_tip), "请阅读并勾选用户协议");
            return;
        }
        WechatLoginHelper.init(this, "YOUR_WECHAT_APP_ID");
        WechatLoginHelper.getInstance().login(new WechatLoginHelper.LoginCallback() {

            @Override
            public void onSuccess(String code) {
                RegisterActivity.handleWechatCode(RegisterActivity.this, code);
            }

            @Override
            public void onFailure() {
                Toast.makeText(RegisterActivity.this, "登录失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(RegisterActivity.this, "用户取消", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_register;
    }

    /**
     * Builds the top bar with a back button that finishes and a password-login button that opens
     * LoginActivity with the same purchase flag. It then makes the bar transparent, registers the
     * app with the WeChat SDK and reads the isBuy extra.
     */
    @Override
    protected void initData() {
        ((QMUITopBarLayout) findViewCached(ViewIds.m_topbar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                RegisterActivity.this.finish();
            }
        });
        Button button = ((QMUITopBarLayout) findViewCached(ViewIds.m_topbar)).addRightTextButton("密码登录", R.id.top_bar_right_text);
        button.setTextColor(Color.parseColor("#212832"));
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                LoginActivity.Companion.launch(RegisterActivity.this, RegisterActivity.isBuy(RegisterActivity.this));
            }
        });
        ((QMUITopBarLayout) findViewCached(ViewIds.m_topbar)).setBackgroundAlpha(0);
        // Runs each time this screen's data is initialised, before startWechatLogin can be reached
        // from a click.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID");
        // Defaults to false when the activity was started without the extra.
        this.buyFlag = getIntent().getBooleanExtra("isBuy", false);
    }

    @Override
    protected boolean isStatusBarDark() {
        return true;
    }

    // Looks up a view by id, caching the result.
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        // A null result from findViewById is stored as well, but get cannot tell it apart from a
        // missing entry. An id absent from the layout is therefore looked up again on every call.
        View found = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }

    /**
     * Click handler shared by the screen's controls. It compares the clicked view against each
     * cached view in turn and acts on the first match, so a view not listed here does nothing.
     */
    public final void onItemBtnClick(View view) {
        if (view.equals((QMUIAlphaImageButton) findViewCached(ViewIds.password_op))) {
            QMUIAlphaImageButton passwordOp = (QMUIAlphaImageButton) findViewCached(ViewIds.password_op);
            // The selected state drives both the icon and the field's visibility. Selected shows
            // the text through HideReturnsTransformationMethod; unselected masks it with
            // PasswordTransformationMethod. Afterwards the cursor is moved to the end of the text.
            passwordOp.setSelected(!passwordOp.isSelected());
            if (passwordOp.isSelected()) {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.password_op)).setImageResource(R.mipmap.login_password_show);
                EditText passwordInput = (EditText) findViewCached(ViewIds.et_password);
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.password_op)).setImageResource(R.mipmap.login_password_hide);
                EditText passwordInput = (EditText) findViewCached(ViewIds.et_password);
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ((EditText) findViewCached(ViewIds.et_password)).setSelection(((EditText) findViewCached(ViewIds.et_password)).length());
        } else if (view.equals((QMUIAlphaImageButton) findViewCached(ViewIds.password1_op))) {
            // Same toggle for the confirmation field, kept separate so that each field's
            // visibility changes on its own.
            QMUIAlphaImageButton password1Op = (QMUIAlphaImageButton) findViewCached(ViewIds.password1_op);
            password1Op.setSelected(!password1Op.isSelected());
            if (password1Op.isSelected()) {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.password1_op)).setImageResource(R.mipmap.login_password_show);
                EditText confirmInput = (EditText) findViewCached(ViewIds.et_password1);
                confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.password1_op)).setImageResource(R.mipmap.login_password_hide);
                EditText confirmInput = (EditText) findViewCached(ViewIds.et_password1);
                confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ((EditText) findViewCached(ViewIds.et_password1)).setSelection(((EditText) findViewCached(ViewIds.et_password1)).length());
        } else if (view.equals((QMUIAlphaImageButton) findViewCached(ViewIds.register))) {
            validateAndRegister();
        } else if (view.equals((QMUIAlphaImageButton) findViewCached(ViewIds.login_weixin))) {
            startWechatLogin();
        } else if (view.equals((LinearLayout) findViewCached(ViewIds.m_layout_tip))) {
            // Tapping m_layout_tip flips the agreement flag that validateAndRegister and
            // startWechatLogin check, and swaps the checkbox image to match.
            ImageView agree = (ImageView) findViewCached(ViewIds.agree);
            agree.setSelected(!agree.isSelected());
            boolean isSelected = agree.isSelected();
            ((ImageView) findViewCached(ViewIds.agree)).setImageResource(isSelected ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
        } else if (view.equals((TextView) findViewCached(ViewIds.layout_xieyi))) {
            // The two links open PrivacyActivity with different integer arguments: 1 for
            // layout_xieyi and 0 for layout_yinsi.
            PrivacyActivity.Companion.start(this, 1);
        } else if (view.equals((TextView) findViewCached(ViewIds.layout_yinsi))) {
            PrivacyActivity.Companion.start(this, 0);
        }
    }

    /**
     * Holds the start logic. Its private constructor leaves the static starter field as the only
     * instance.
     */
    public static final class Starter {
        private Starter() {
        }

        public final void start(Context context, boolean buy) {
            if (context != null) {
                // The boolean is passed as the isBuy extra, which initData reads back into
                // buyFlag.
                AnkoInternals.internalStartActivity(context, RegisterActivity.class, new Pair[]{TuplesKt.to("isBuy", Boolean.valueOf(buy))});
            }
        }
    }
}

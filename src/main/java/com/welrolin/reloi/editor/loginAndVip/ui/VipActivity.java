/*
 * Shows a three-tier membership purchase screen. On start it fetches the tier prices from the
 * server, fills three price columns and keeps the pay button's label in step with the selected
 * tier. Tapping the pay button looks up the selected tier's price in the fetched list, turns it
 * into an integer fee and starts a WeChat unified order. A zero result code from the payment
 * callback leads to a server call that records the membership; that call is retried up to three
 * more times, and when the retries run out the session user is marked as a member locally with a
 * failure flag. Every success path saves the user, turns ads off and finishes with RESULT_OK, and
 * all pricing, labelling and order steps read the selected tier from curVipType.
 */
package com.welrolin.reloi.editor.loginAndVip.ui;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolin.reloi.editor.App;
import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.ViewIds;
import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.account.VipTypeUtil;
import com.welrolin.reloi.editor.ads.AdConfig;
import com.welrolin.reloi.editor.activity.PrivacyActivity;
import com.welrolin.reloi.editor.base.BaseActivity;
import com.welrolin.reloi.editor.loginAndVip.model.ApiModel;
import com.welrolin.reloi.editor.loginAndVip.model.User;
import com.welrolin.reloi.editor.loginAndVip.model.VipConfigModel;
import com.welrolin.reloi.editor.loginAndVip.model.VipGoodsModel;
import com.welrolin.reloi.editor.loginAndVip.wechatpay.OnRequestListener;
import com.welrolin.reloi.editor.loginAndVip.wechatpay.WechatModel;
import com.welrolin.reloi.editor.loginAndVip.wechatpay.WechatPayTools;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class VipActivity extends BaseActivity {

    /**
     * Filled only by loadVipPrices and read by findCurrentVipPrice and refreshVipPriceViews. The
     * load path treats any size other than exactly three as a failure.
     */
    private final ArrayList<VipGoodsModel> vipList = new ArrayList<>();
    /**
     * Product name of the selected tier. It must equal one of the three names used in the switches
     * below, because both the button label and the order body are chosen by comparing against
     * them. VipTypeUtil also converts it to a code for the server.
     */
    private String curVipType;
    /**
     * Remaining retries for the membership update call. It is reset to 3 before each payment, so
     * one payment makes at most four update attempts.
     */
    private int retryCount = 3;
    /**
     * Raw map from view id to View, used only by findViewCached and created on the first lookup.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_vip;
    }

    /**
     * Makes the top bar transparent and gives it a back button that finishes the activity. It then
     * selects the first tier by default, strikes through the three original-price labels and
     * starts the price request, so the labels are styled before any server text arrives.
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void initData() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setBackgroundAlpha(0);
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        // This default matches vipLayout1 being marked selected just below; if the two disagree,
        // the button label and the highlighted column point at different tiers.
        curVipType = "永久会员";
        LinearLayout vipLayout1 = (LinearLayout) findViewCached(ViewIds.vipLayout1);
        vipLayout1.setSelected(true);

        TextView originalPrice1 = (TextView) findViewCached(ViewIds.originalPrice1);
        // OR-ing in the flag keeps any paint flags already set on the label and only adds
        // strike-through.
        originalPrice1.setPaintFlags(originalPrice1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TextView originalPrice2 = (TextView) findViewCached(ViewIds.originalPrice2);
        originalPrice2.setPaintFlags(originalPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TextView originalPrice3 = (TextView) findViewCached(ViewIds.originalPrice3);
        originalPrice3.setPaintFlags(originalPrice3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        loadVipPrices();
    }

    /**
     * Calls findViewById only on the first lookup of an id. A null result is stored too, but get
     * then returns null again, so a missing view is searched for on every call.
     */
    public View findViewCached(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(resId));
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(Integer.valueOf(resId), view);
        }

        return view;
    }

    /**
     * Builds the order number as epoch milliseconds, an underscore, a four-digit random number,
     * another underscore and the channel string. Math.random() lies in [0,1), so (r*9+1)*1000 lies
     * in [1000,10000) and the cast yields 1000 to 9999; for example r = 0.5 gives 5500.
     */
    private String generateOrderNo() {
        int random = (int) ((Math.random() * 9 + 1) * 1000);
        return System.currentTimeMillis() + "_" + random + "_" + getString(R.string.channel);
    }

    /**
     * Reads the package name through PackageManager. On any exception it prints the trace and
     * returns null, and startWechatPay passes that value into the WechatModel unchanged.
     */
    private String getAppPackageName() {
        try {
            PackageManager manager = App.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(App.getContext().getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Searches vipList in order for the entry whose product name equals curVipType;
     * TextUtils.equals treats two nulls as equal. Returns null when nothing matches, which
     * viewClick reports as a load failure.
     */
    private String findCurrentVipPrice() {
        int i = 0;

        for (int size = this.vipList.size(); i < size; ++i) {
            VipGoodsModel model = this.vipList.get(i);
            if (TextUtils.equals(this.curVipType, model.getProductName())) {
                return model.getProductPrice();
            }
        }

        return null;
    }

    /**
     * Requests the tier list. A 200 response with exactly three items fills the price views; an
     * empty or different-sized list shows the blocking error dialog. Results go through
     * RxLife.toMain, which delivers them on the main thread bound to this activity.
     */
    private void loadVipPrices() {
        showProgressDialog("请稍后...");
        RxHttpFormParam request = RxHttp.postForm("api/queryVipPriceByKey");
        request.add("key", "YOUR_WECHAT_APP_ID");

        io.reactivex.rxjava3.functions.Consumer<VipConfigModel> onSuccess = new io.reactivex.rxjava3.functions.Consumer<VipConfigModel>() {
            @Override
            public final void accept(VipConfigModel model) {
                if (model.getCode() == 200) {
                    Collection<VipGoodsModel> tmpList = model.getObj();
                    if (!tmpList.isEmpty()) {
                        // The items are appended, not replacing the list, so the size check below
                        // counts them together with anything vipList already held.
                        vipList.addAll(tmpList);
                        if (vipList.size() == 3) {
                            refreshVipPriceViews();
                        } else {
                            showVipLoadErrorDialog();
                        }
                    } else {
                        showVipLoadErrorDialog();
                    }

                    dismissProgressDialog();
                }
            }
        };
        // Any transport or parse error closes the progress dialog and shows the same retry-or-exit
        // dialog.
        io.reactivex.rxjava3.functions.Consumer<Throwable> onError = new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable exception) {
                dismissProgressDialog();
                showVipLoadErrorDialog();
            }
        };
        request.asClass(VipConfigModel.class).to(RxLife.toMain(this)).subscribe(onSuccess, onError);
    }

    /**
     * Posts the login name, password, tier code and order number to record the membership. The
     * retry runnables capture the same orderNo, so every retry reports the same order.
     */
    private void requestVipUpdate(final String orderNo) {
        RxHttpFormParam request = RxHttp.postForm("api/updateVip");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", UserSessionManager.getInstance().getUser().getUsername());
        request.add("psw", UserSessionManager.getInstance().getUser().getPassword());
        request.add("vipType", VipTypeUtil.vipNameToCode(this.curVipType));
        request.add("orderNo", orderNo);
        io.reactivex.rxjava3.functions.Consumer<ApiModel> onSuccess = new io.reactivex.rxjava3.functions.Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel model) {
                dismissProgressDialog();

                User user;
                // On success the server's user object becomes the saved user, but the password of
                // the current session user is copied onto it first.
                if (model.getCode() == 200) {
                    user = model.getObj();
                    UserSessionManager manager = UserSessionManager.getInstance();
                    User current = manager.getUser();
                    user.setPassword(current.getPassword());
                } else if (retryCount > 0) {
                    retryCount = retryCount - 1;
                    ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            requestVipUpdate(orderNo);
                        }
                    }, 1000L);
                    return;
                } else {
                    // With retries exhausted, the session user is marked as a member locally with
                    // the tier code and order number. setOpenVipFaild(true) records that the
                    // server never confirmed it, and then the same success handling runs.
                    dismissProgressDialog();
                    UserSessionManager manager = UserSessionManager.getInstance();
                    user = manager.getUser();
                    user.setIsVip(1);
                    user.setVipType(VipTypeUtil.vipNameToCode(curVipType));
                    user.setOrderNo(orderNo);
                    user.setOpenVipFaild(true);
                }

                // The confirmed user and the locally marked user both reach this call, so the user
                // sees the same success toast either way.
                onVipOpenSuccess(user);
            }
        };
        // Errors draw on the same retry budget as non-200 responses, so a mix of the two still
        // allows at most three retries in total.
        io.reactivex.rxjava3.functions.Consumer<Throwable> onError = new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable exception) {
                dismissProgressDialog();
                if (retryCount > 0) {
                    retryCount = retryCount - 1;
                    ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            requestVipUpdate(orderNo);
                        }
                    }, 1000L);
                } else {
                    dismissProgressDialog();
                    UserSessionManager manager = UserSessionManager.getInstance();
                    User user = manager.getUser();
                    user.setIsVip(1);
                    user.setVipType(VipTypeUtil.vipNameToCode(curVipType));
                    user.setOrderNo(orderNo);
                    user.setOpenVipFaild(true);
                    onVipOpenSuccess(user);
                }
            }
        };
        // Subscribed with the same RxLife binding as the price load, so both callbacks run on the
        // main thread.
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(onSuccess, onError);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. The exit action finishes the
     * activity; the positive action dismisses the dialog and calls loadVipPrices again.
     */
    private void showVipLoadErrorDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage("会员数据加载失败");
        builder.setCancelable(false);

        QMUIDialogAction.ActionListener exitAction = new QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                finish();
            }
        };
        builder.addAction("退出", exitAction);

        QMUIDialogAction.ActionListener retryAction = new QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                loadVipPrices();
            }
        };
        builder.addAction(0, "重试", QMUIDialogAction.ACTION_PROP_POSITIVE, retryAction);

        builder.create(R.style.QMUI_Dialog).show();
    }

    /**
     * Builds a WechatModel for the selected tier and starts the unified order. totalFee arrives
     * already multiplied by 100 in viewClick.
     */
    private void startWechatPay(int totalFee) {
        final String orderNo = generateOrderNo();
        if (TextUtils.isEmpty(orderNo)) {
            finish();
            Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }

        String type = curVipType;

        WechatModel wechatModel = null;

        String packageName;
        // Each hash case is confirmed with equals. A curVipType that matches none of the three
        // names leaves wechatModel null, and the screen closes with a toast below.
        switch (type.hashCode()) {
            case 744280752:
                if (type.equals("年度会员")) {
                    StringBuilder builder = new StringBuilder();
                    TextView nameView = (TextView) findViewCached(ViewIds.name2);
                    // The order body is the tier's displayed name, a hyphen and the app name, so
                    // it reads the label that refreshVipPriceViews filled.
                    String body = builder.append(nameView.getText()).append('-').append(getString(R.string.app_name)).toString();
                    packageName = getAppPackageName();
                    wechatModel = new WechatModel(orderNo, String.valueOf(totalFee), body, packageName, "https://www.baidu.com/");
                }
                break;
            case 809701788:
                if (type.equals("月度会员")) {
                    StringBuilder builder = new StringBuilder();
                    TextView nameView = (TextView) findViewCached(ViewIds.name3);
                    String body = builder.append(nameView.getText()).append('-').append(getString(R.string.app_name)).toString();
                    packageName = getAppPackageName();
                    wechatModel = new WechatModel(orderNo, String.valueOf(totalFee), body, packageName, "https://www.baidu.com/");
                }
                break;
            case 845234763:
                if (type.equals("永久会员")) {
                    StringBuilder builder = new StringBuilder();
                    TextView nameView = (TextView) findViewCached(ViewIds.name1);
                    String body = builder.append(nameView.getText()).append('-').append(getString(R.string.app_name)).toString();
                    packageName = getAppPackageName();
                    wechatModel = new WechatModel(orderNo, String.valueOf(totalFee), body, packageName, "https://www.baidu.com/");
                }
        }

        if (wechatModel == null) {
            finish();
            Toast.makeText(this, "会员信息获取失败", Toast.LENGTH_SHORT).show();
        } else {
            showProgressDialog("正在支付，请稍后...");
            // Resetting here gives each new payment a fresh set of three update retries.
            retryCount = 3;
            WechatPayTools.wechatPayUnifyOrder(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_MCH_ID", "YOUR_WECHAT_API_KEY", wechatModel, new OnRequestListener() {
                @Override
                public final void onCallback(final int code, final String message) {
                    // The result is moved onto the UI thread before any dialog, toast or request
                    // is touched. Only code 0 counts as paid and starts the membership update; any
                    // other code closes the progress dialog and shows the returned message.
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (code == 0) {
                                requestVipUpdate(orderNo);
                            } else {
                                dismissProgressDialog();
                                showToastTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), message);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Common end of every purchase path. It stores the user in the session, clears the global
     * AdConfig.adEnabled flag, sets RESULT_OK for the caller and closes the screen.
     */
    private void onVipOpenSuccess(User user) {
        Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show();
        UserSessionManager manager = UserSessionManager.getInstance();
        manager.saveUser(user);
        AdConfig.adEnabled = false;
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Writes the name, "¥" plus price and "¥" plus original price into the column that matches
     * each product name, and skips names that match none. For example, a price of "68" shows as
     * "¥68".
     */
    @SuppressLint("SetTextI18n")
    private void refreshVipPriceViews() {
        int i = 0;

        for (int size = this.vipList.size(); i < size; ++i) {
            VipGoodsModel model = this.vipList.get(i);
            CharSequence text;
            TextView view;
            StringBuilder builder;
            String productName = model.getProductName();
            if (productName != null) {
                switch (productName.hashCode()) {
                    case 744280752:
                        if (productName.equals("年度会员")) {
                            view = (TextView) findViewCached(ViewIds.name2);
                            view.setText(model.getProductName());
                            view = (TextView) findViewCached(ViewIds.price2);
                            view.setText("¥" + model.getProductPrice());
                            view = (TextView) findViewCached(ViewIds.originalPrice2);
                            builder = new StringBuilder();
                            text = builder.append('¥').append(model.getProductOriginalPrice()).toString();
                            view.setText(text);
                        }
                        break;
                    case 809701788:
                        if (productName.equals("月度会员")) {
                            view = (TextView) findViewCached(ViewIds.name3);
                            view.setText(model.getProductName());
                            view = (TextView) findViewCached(ViewIds.price3);
                            view.setText("¥" + model.getProductPrice());
                            view = (TextView) findViewCached(ViewIds.originalPrice3);
                            builder = new StringBuilder();
                            text = builder.append("¥").append(model.getProductOriginalPrice()).toString();
                            view.setText(text);
                        }
                        break;
                    case 845234763:
                        if (productName.equals("永久会员")) {
                            view = (TextView) findViewCached(ViewIds.name1);
                            view.setText(model.getProductName());
                            view = (TextView) findViewCached(ViewIds.price1);
                            view.setText("¥" + model.getProductPrice());
                            view = (TextView) findViewCached(ViewIds.originalPrice1);
                            builder = new StringBuilder();
                            text = builder.append('¥').append(model.getProductOriginalPrice()).toString();
                            view.setText(text);
                        }
                }
            }
        }

        // The button text is copied from the price label, not from vipList, so this must run after
        // the loop above has filled the labels; a label of "¥68" gives "¥68  开通VIP".
        String type = curVipType;
        switch (type.hashCode()) {
            case 744280752:
                if (type.equals("年度会员")) {
                    TextView textView = (TextView) findViewCached(ViewIds.openVip);
                    StringBuilder sb = new StringBuilder();
                    TextView price = (TextView) findViewCached(ViewIds.price2);
                    textView.setText(sb.append(price.getText()).append("  开通VIP").toString());
                }
                break;
            case 809701788:
                if (type.equals("月度会员")) {
                    TextView textView = (TextView) findViewCached(ViewIds.openVip);
                    StringBuilder sb = new StringBuilder();
                    TextView price = (TextView) findViewCached(ViewIds.price3);
                    textView.setText(sb.append(price.getText()).append("  开通VIP").toString());
                }
                break;
            case 845234763:
                if (type.equals("永久会员")) {
                    TextView textView = (TextView) findViewCached(ViewIds.openVip);
                    StringBuilder sb = new StringBuilder();
                    TextView price = (TextView) findViewCached(ViewIds.price1);
                    textView.setText(sb.append(price.getText()).append("  开通VIP").toString());
                }
        }
    }

    /**
     * Click handler shared by the three tier columns, the pay button and the policy link, matched
     * by identity against the cached views. Choosing a column sets curVipType, relabels the pay
     * button from that column's price text, marks only that column selected and swaps the
     * backgrounds. Column 1 uses its own drawable pair, check1 and normal1.
     */
    @SuppressLint("SetTextI18n")
    public final void viewClick(View view) {
        if (view == (LinearLayout) this.findViewCached(ViewIds.vipLayout1)) {
            this.curVipType = "永久会员";
            TextView openVip = (TextView) this.findViewCached(ViewIds.openVip);
            StringBuilder builder = new StringBuilder();
            TextView price = (TextView) this.findViewCached(ViewIds.price1);
            openVip.setText(builder.append(price.getText()).append("  开通VIP").toString());
            LinearLayout layout = (LinearLayout) this.findViewCached(ViewIds.vipLayout1);
            layout.setSelected(true);
            layout = (LinearLayout) this.findViewCached(ViewIds.vipLayout2);
            layout.setSelected(false);
            layout = (LinearLayout) this.findViewCached(ViewIds.vipLayout3);
            layout.setSelected(false);
            ((LinearLayout) this.findViewCached(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_check1);
            ((LinearLayout) this.findViewCached(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_normal);
            layout = (LinearLayout) this.findViewCached(ViewIds.vipLayout3);
            layout.setBackgroundResource(R.mipmap.login_vip_price_normal);
        } else if (view == (LinearLayout) this.findViewCached(ViewIds.vipLayout2)) {
            this.curVipType = "年度会员";
            TextView openVip = (TextView) this.findViewCached(ViewIds.openVip);
            StringBuilder builder = new StringBuilder();
            TextView price = (TextView) this.findViewCached(ViewIds.price2);
            openVip.setText(builder.append(price.getText()).append("  开通VIP").toString());
            LinearLayout layout = (LinearLayout) this.findViewCached(ViewIds.vipLayout1);
            layout.setSelected(false);
            layout = (LinearLayout) this.findViewCached(ViewIds.vipLayout2);
            layout.setSelected(true);
            layout = (LinearLayout) this.findViewCached(ViewIds.vipLayout3);
            layout.setSelected(false);
            ((LinearLayout) this.findViewCached(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_normal1);
            ((LinearLayout) this.findViewCached(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_check);
            layout = (LinearLayout) this.findViewCached(ViewIds.vipLayout3);
            layout.setBackgroundResource(R.mipmap.login_vip_price_normal);
        } else if (view == (LinearLayout) this.findViewCached(ViewIds.vipLayout3)) {
            this.curVipType = "月度会员";
            TextView openVip = (TextView) this.findViewCached(ViewIds.openVip);
            StringBuilder builder = new StringBuilder();
            TextView price = (TextView) this.findViewCached(ViewIds.price3);
            openVip.setText(builder.append(price.getText()).append("  开通VIP").toString());
            LinearLayout layout = (LinearLayout) this.findViewCached(ViewIds.vipLayout1);
            layout.setSelected(false);
            layout = (LinearLayout) this.findViewCached(ViewIds.vipLayout2);
            layout.setSelected(false);
            layout = (LinearLayout) this.findViewCached(ViewIds.vipLayout3);
            layout.setSelected(true);
            ((LinearLayout) this.findViewCached(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_normal1);
            ((LinearLayout) this.findViewCached(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_normal);
            layout = (LinearLayout) this.findViewCached(ViewIds.vipLayout3);
            layout.setBackgroundResource(R.mipmap.login_vip_price_check);
        } else if (view == (TextView) this.findViewCached(ViewIds.openVip)) {
            UserSessionManager manager = UserSessionManager.getInstance();
            // Members are stopped here, before any price lookup or order is created.
            if (manager.isVip()) {
                this.showWarnTip((QMUITopBarLayout) this.findViewCached(ViewIds.topBar), "您已经是会员了");
            } else {
                String price = findCurrentVipPrice();
                // An empty or null price means the list did not load or the selected name is
                // missing from it.
                if (TextUtils.isEmpty(price)) {
                    this.showToastTip((QMUITopBarLayout) this.findViewCached(ViewIds.topBar), "会员数据加载失败");
                } else {
                    // price is in yuan, the payment takes fen
                    int totalFee = Integer.parseInt(price) * 100;
                    // For example, a price of "68" becomes 6800 here. The price must be a plain
                    // integer string for parseInt to succeed.
                    this.startWechatPay(totalFee);
                }
            }
        } else if (view == (TextView) this.findViewCached(ViewIds.policy)) {
            // Opens PrivacyActivity and passes 2 through unchanged.
            PrivacyActivity.Companion.start(this, 2);
        }

    }
}

/*
 * Shows a membership prompt that cannot be cancelled and offers to buy VIP, watch an ad instead,
 * or close. showIfNeeded is the entry point: members skip the dialog and get onVipActive at once,
 * and everyone else sees it. onCreate inflates the layout and wires the three buttons. show
 * reapplies the no-cancel settings and the ad button's visibility from hideAd. Every button ends
 * by dismissing.
 */
package com.welrolin.reloi.editor.loginAndVip.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.ads.BaseAdActivity;

public class VipDialog extends Dialog {
    /**
     * When true the watch-ad button is gone, leaving only buy and close.
     */
    private final boolean hideAd;
    public VipDialogListener listener;
    private ImageView buyButton;
    private ImageView showAdButton;
    private ImageView closeButton;

    public VipDialog(Context context, VipDialogListener listener, boolean hideAd) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.hideAd=hideAd;
    }

    private void bindListeners() {
        showAdButton.setOnClickListener(this::onShowAdClick);
        buyButton.setOnClickListener(this::onBuyClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void bindViews() {
        buyButton = (ImageView) findViewById(R.id.buy);
        showAdButton = (ImageView) findViewById(R.id.showAd);
        closeButton = (ImageView) findViewById(R.id.close);
        if(hideAd){
            showAdButton.setVisibility(View.GONE);
        }else{
            showAdButton.setVisibility(View.VISIBLE);
        }
    }

    private void onShowAdClick(View view) {
        if (listener != null) {
            listener.onContinue();
        }
        // The listener hears onContinue before BaseAdActivity's ad timestamp is set to now.
        BaseAdActivity.lastAdShownTime = System.currentTimeMillis();
        dismiss();
    }

    private void onBuyClick(View view) {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            getContext().startActivity(new Intent(getContext(), VipActivity.class));
        } else {
            RegisterActivity.launch(getContext(), true);
        }
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public static void showIfNeeded(Context context, VipDialogListener listener, boolean hideAd) {
        // On this path the listener is used without a null check, so callers must pass one.
        if (UserSessionManager.getInstance().isVip()) {
            listener.onVipActive();
        } else {
            new VipDialog(context, listener,hideAd).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_vip);
        setCanceledOnTouchOutside(false);
        bindViews();
        bindListeners();
    }

    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(false);
        // With both flags off, back presses and outside taps do nothing; only the buttons close
        // it.
        setCancelable(false);
        // Runs again after onCreate's pass on first show, re-reading the views and reapplying
        // hideAd.
        bindViews();
    }
}

// Stand-in for Pangle's express (banner) ad: render() builds a plain "广告" strip with a
// "×" that opens the dislike dialog, and reports onRenderSuccess on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TTNativeExpressAd {
    private static final int HEIGHT_DP = 60;

    private final Context context;
    private final float widthDp;
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;
    private int slideIntervalTime;

    TTNativeExpressAd(Context context, float widthDp) {
        this.context = context;
        this.widthDp = widthDp;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * Stored but never read, so no carousel turns here, unlike the real ad, which rotates its
     * banners at this interval.
     */
    public void setSlideIntervalTime(int millis) {
        this.slideIntervalTime = millis;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }

    /**
     * The same three fixed reasons come back on every call, the second with two sub-options; the
     * real ad takes its reasons from the served ad.
     */
    public DislikeInfo getDislikeInfo() {
        List<FilterWord> words = new ArrayList<>();
        words.add(new FilterWord("不感兴趣"));
        words.add(new FilterWord("内容质量差", Arrays.asList(new FilterWord("内容低俗"), new FilterWord("标题夸张"))));
        words.add(new FilterWord("重复看到"));
        return new DislikeInfo(words, new PersonalizationPrompt());
    }

    /**
     * Only onRenderSuccess is reported; onAdShow and onRenderFail never fire, and the height is
     * always 60 dp whatever the slot asked.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            View view = buildView();
            if (listener != null) {
                listener.onRenderSuccess(view, widthDp, HEIGHT_DP);
            }
        });
    }

    private View buildView() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (HEIGHT_DP * density)));

        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.DKGRAY);
        label.setPadding((int) (12 * density), 0, 0, 0);
        root.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.GRAY);
        close.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        close.setOnClickListener(v -> {
            if (dislikeDialog != null) {
                dislikeDialog.show();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 1);
            }
        });
        return root;
    }
}

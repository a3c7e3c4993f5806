/*
 * Shows one article from the app's assets in a web view. start passes the asset path as the "path"
 * extra, and initData reads it, sets a fixed title, and calls loadArticle. loadArticle reads and
 * trims the HTML on a background thread, then posts the result to the main thread through topBar.
 * A banner is requested alongside.
 */
package com.welrolin.reloi.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.ads.BaseAdActivity;
import com.welrolin.reloi.editor.util.AssetTextReader;
import com.welrolin.reloi.editor.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends BaseAdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;
    @BindView(R.id.webView)
    ProgressWebView webView;

    private void onBackClicked(View v) {
        finish();
    }

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    private void loadArticle(String path) {
        // The dialog is dismissed only by the Runnable posted at the end of the background work.
        showProgressDialog("加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                String content = AssetTextReader.readAssetText(path);
                Document document = Jsoup.parse(content);

                // Only the inner HTML of elements with this class reaches the web view. Those
                // elements belong to the document, so the image, table, link and iframe edits
                // below show up in el.html().
                Elements el = document.getElementsByClass("css-1yuhvjn");
                Elements images = document.getElementsByTag("img");
                for (Element img : images) {
                    // Images are stretched to the view's width and keep their proportions.
                    img.attr("width", "100%").attr("height", "auto");
                }


                Elements tables = document.getElementsByTag("table");
                if (tables != null) {
                    // Detaches every matched table from the document; iframes are removed the same
                    // way below.
                    tables.remove();
                }
                Elements links = document.getElementsByTag("a");
                for (Element link : links) {
                    // Links keep their text but lose their targets, so tapping them leads nowhere.
                    link.removeAttr("href");
                }
                Elements iframes = document.getElementsByTag("iframe");
                if (iframes != null) {
                    iframes.remove();
                }
                String result = el.html();
                // The text is cut before the first occurrence of each marker in turn. For example,
                // if the first marker sits at index 500, result keeps characters 0 to 499, and the
                // second check then runs on that shorter string.
                if (result.contains("以上就是")) {
                    result = result.substring(0, result.indexOf("以上就是"));
                }
                if (result.contains("更多内容")) {
                    result = result.substring(0, result.indexOf("更多内容"));
                }
                final String finalResult = result;
                // Posting through topBar runs the Runnable on the main thread, where WebView and
                // dialog calls must happen.
                topBar.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // With a null base URL, relative links and image sources have no page to
                        // resolve against.
                        webView.loadDataWithBaseURL(null, finalResult, "text/html", "utf-8", null);
                    }
                });
            }
        }.start();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initData() {
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
        String path = getIntent().getStringExtra("path");
        topBar.setTitle("文案怎么写才吸引人");
        loadArticle(path);
        showBanner(bannerView);
    }
}

/*
 * Assigns ArticleDetailActivity's topBar, bannerView and webView from the views with ids topbar,
 * bannerView and webView under source. findRequiredViewAsType throws, naming the field, when a
 * view is absent or not of the stated type, and unbind leaves the fields set.
 */
package com.welrolin.reloi.editor.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
  }

  @Override
  public void unbind() {}
}

/*
 * Wires HomeHotActivity's topbar, viewPager, tabSegment and bannerView fields to the views with
 * ids topbar, pager, tabs and bannerView under source. Each lookup throws, naming the field, when
 * its view is missing or of another type, so a layout that drops one of these ids fails as soon as
 * it is bound. unbind does nothing.
 */
package com.welrolin.reloi.editor.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrolin.reloi.editor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class HomeHotActivity_ViewBinding implements Unbinder {
  public HomeHotActivity_ViewBinding(HomeHotActivity target, View source) {
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {}
}

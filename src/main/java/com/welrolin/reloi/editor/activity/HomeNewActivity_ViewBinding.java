/*
 * Binds HomeNewActivity's topbar and list fields to the views in the given root view. Each lookup
 * fails at once if the id is missing or the view is of another type, and unbind leaves the fields
 * as they are.
 */
package com.welrolin.reloi.editor.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrolin.reloi.editor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class HomeNewActivity_ViewBinding implements Unbinder {
  public HomeNewActivity_ViewBinding(HomeNewActivity target, View source) {
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {}
}

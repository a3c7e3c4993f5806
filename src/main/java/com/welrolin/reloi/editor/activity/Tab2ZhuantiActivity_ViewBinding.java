/*
 * Assigns the activity's top bar, list and banner container fields from the given view by id. Each
 * lookup is required and fails if the view is missing or of another type. unbind does nothing, so
 * the fields keep their views.
 */
package com.welrolin.reloi.editor.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrolin.reloi.editor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab2ZhuantiActivity_ViewBinding implements Unbinder {
    public Tab2ZhuantiActivity_ViewBinding(Tab2ZhuantiActivity tab2ZhuantiActivity, View view) {
        tab2ZhuantiActivity.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        tab2ZhuantiActivity.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
        tab2ZhuantiActivity.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {}
}

/*
 * Finds the three views Tab3Fragment uses by their ids and assigns them to its package-visible
 * fields. It throws an error naming the field when a view is absent or has the wrong type. The
 * fields stay null until this constructor runs, and onViewInflated uses all three of them. unbind
 * is empty, so the references are kept.
 */
package com.welrolin.reloi.editor.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.welrolin.reloi.editor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab3Fragment_ViewBinding implements Unbinder {
    public Tab3Fragment_ViewBinding(Tab3Fragment fragment, View view) {
        fragment.occasion_list = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.occasion_list, "field 'occasion_list'", RecyclerView.class);
        fragment.skill_list = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.skill_list, "field 'skill_list'", RecyclerView.class);
        fragment.topBar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {}
}

/*
 * Assigns Tab2PagerFragment.list from the inflated view by id. It throws an error naming the field
 * if that view is missing or is not a RecyclerView. unbind is empty, so the reference stays set.
 */
package com.welrolin.reloi.editor.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.welrolin.reloi.editor.R;

public class Tab2PagerFragment_ViewBinding implements Unbinder {
    public Tab2PagerFragment_ViewBinding(Tab2PagerFragment fragment, View view) {
        fragment.list = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind() {}
}

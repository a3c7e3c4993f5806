/*
 * Declares a page whose layout holds a RecyclerView, bound to the list field by
 * Tab2PagerFragment_ViewBinding. onViewInflated does nothing, so the list gets no adapter or
 * layout manager here.
 */
package com.welrolin.reloi.editor.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.ads.BaseAdFragment;

public class Tab2PagerFragment extends BaseAdFragment {

    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected int getLayoutId() {
        return R.layout.tab2_fragment_pager_ui;
    }

    @Override
    protected void onViewInflated() {

    }
}

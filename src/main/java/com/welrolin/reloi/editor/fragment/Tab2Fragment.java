/*
 * Fills a list with the items from GreetingItem.createItems. On a tap it starts
 * Tab2ZhuantiActivity with that item's title as the only extra.
 */
package com.welrolin.reloi.editor.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.activity.Tab2ZhuantiActivity;
import com.welrolin.reloi.editor.adapter.TabAdapter;
import com.welrolin.reloi.editor.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 祝福语 tab: a card per greeting kind; a card opens that kind's messages.
 */
public class Tab2Fragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void lazyInit() {
        ((QMUITopBarLayout) getView().findViewById(R.id.topbar)).setTitle("祝福语");
        TabAdapter adapter = new TabAdapter();
        // The adapter owns this list, and the click handler reads the tapped item back from the
        // adapter.
        adapter.setList(GreetingItem.createItems());
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(getContext(), Tab2ZhuantiActivity.class);
            intent.putExtra("title", adapter.getItem(position).title);
            startActivity(intent);
        });
        // lazyInit uses getView, so it must run after the fragment's view exists.
        RecyclerView list = getView().findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }
}

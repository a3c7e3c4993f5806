/*
 * Builds one list of hot cards followed by new cards and opens the matching activity on a tap.
 * hotCount marks where the new cards start, which turns an adapter position back into an index
 * within its group.
 */
package com.welrolin.reloi.editor.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.activity.HomeHotActivity;
import com.welrolin.reloi.editor.activity.HomeNewActivity;
import com.welrolin.reloi.editor.adapter.HomeAdapter;
import com.welrolin.reloi.editor.base.BaseFragment;
import com.welrolin.reloi.editor.entity.HomeUiModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

/**
 * 文案 tab: the category cards open HomeHotActivity, the list cards HomeNewActivity, each with its
 * title and its index within its group as type.
 */
public class HomeFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void lazyInit() {
        ((QMUITopBarLayout) getView().findViewById(R.id.topbar)).setTitle("文案");
        List<HomeUiModel> items = HomeUiModel.getHotUi();
        int hotCount = items.size();
        // Hot cards must come first, because the type arithmetic below relies on that order.
        items.addAll(HomeUiModel.getNewUi());
        HomeAdapter adapter = new HomeAdapter(items);
        adapter.setOnItemClickListener((a, view, position) -> {
            HomeUiModel model = items.get(position);
            // Any type other than 1 counts as a new card.
            Intent intent = new Intent(getContext(), model.type == 1 ? HomeHotActivity.class : HomeNewActivity.class);
            intent.putExtra("title", model.title);
            // With 3 hot cards, tapping position 4 sends type 1 to HomeNewActivity, and tapping
            // position 1 sends type 1 to HomeHotActivity.
            intent.putExtra("type", model.type == 1 ? position : position - hotCount);
            startActivity(intent);
        });
        RecyclerView list = getView().findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }
}

/*
 * Builds a speech page with two lists filled from Tab3Model: a horizontal row of occasions and a
 * vertical list of skills. Tapping a skill opens Tab3ChangheActivity at once, with type 2 and a
 * text-file path chosen by position. Tapping an occasion only stores its position in selectedIndex
 * and calls showVipOrRegister. The occasion page opens later, when the ad base class calls
 * onAdFinished; that method reads selectedIndex back and starts the same activity with type 1 and
 * a folder path.
 */
package com.welrolin.reloi.editor.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.ads.BaseAdFragment;
import com.welrolin.reloi.editor.activity.Tab3ChangheActivity;
import com.welrolin.reloi.editor.adapter.Tab3Adapter;
import com.welrolin.reloi.editor.entity.Tab3Model;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab3Fragment extends BaseAdFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3_ui;
    }

    @BindView(R.id.occasion_list)
    RecyclerView occasion_list;
    @BindView(R.id.skill_list)
    RecyclerView skill_list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    private Tab3Adapter occasionAdapter;
    /**
     * Shared between the occasion click and onAdFinished and holds the last tapped position. It is
     * still 0 if onAdFinished runs before any tap.
     */
    private int selectedIndex;
    @Override
    protected void onViewInflated() {
        topBar.setTitle("演讲");

        // Kept in a field because onAdFinished needs it to fetch the chosen item. The skill
        // adapter is used only inside its own listener.
        occasionAdapter = new Tab3Adapter(Tab3Model.getOccasionData());
        Tab3Adapter skillAdapter = new Tab3Adapter(Tab3Model.getSkillData());

        occasion_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        occasion_list.setAdapter(occasionAdapter);
        skill_list.setLayoutManager(new LinearLayoutManager(getContext()));
        skill_list.setAdapter(skillAdapter);
        occasionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selectedIndex = position;
                // The occasion page is opened from onAdFinished()
                showVipOrRegister();
            }
        });
        skillAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Tab3Model model = skillAdapter.getItem(position);

                // Paths are matched to rows by position. The array has eight entries, so the skill
                // data must have at most eight rows, listed in this order.
                String[] paths = new String[]{"yangjiang/skill/01.txt", "yangjiang/skill/02.txt", "yangjiang/skill/03.txt", "yangjiang/skill/04.txt", "yangjiang/skill/05.txt", "yangjiang/skill/06.txt", "yangjiang/skill/07.txt", "yangjiang/skill/08.txt"};

                Intent intent = new Intent(getContext(), Tab3ChangheActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", model.title);
                // For example, tapping the third skill row (position 2) sends
                // yangjiang/skill/03.txt.
                intent.putExtra("path", paths[position]);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();

        Tab3Model model = occasionAdapter.getItem(selectedIndex);

        // Indexed by selectedIndex, so the occasion data must have at most four rows in this
        // order. For example, position 1 opens yangjiang/qiaoqian.
        String[] paths = new String[]{"yangjiang/shengri", "yangjiang/qiaoqian", "yangjiang/hunyan", "yangjiang/juhui"};

        Intent intent = new Intent(getContext(), Tab3ChangheActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", model.title);
        intent.putExtra("path", paths[selectedIndex]);
        startActivity(intent);
    }
}

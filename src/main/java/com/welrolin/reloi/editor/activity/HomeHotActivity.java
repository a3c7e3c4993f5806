/*
 * Category screen that shows a row of tabs over a non-swipeable pager with one HomeHotFragment per
 * tab. The caller's "type" extra picks a title set in getTabTitles. initData then builds the tabs
 * with initTabs, which records tabCount, and only afterwards builds the pages with initPages,
 * which reads titles, tabCount and contentPaths. Because these fields are shared, that call order
 * is required. Types 0 to 2 pair each title with a content path by index.
 */
package com.welrolin.reloi.editor.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.ads.BaseAdActivity;
import com.welrolin.reloi.editor.base.BaseFragment;
import com.welrolin.reloi.editor.fragment.HomeHotFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

public class HomeHotActivity extends BaseAdActivity {

    @BindView(R.id.topbar)
     QMUITopBarLayout topbar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.pager)
    QMUIViewPager viewPager;

    /**
     * Category from the "type" extra, -1 when the extra is absent; every page receives it.
     */
    private int type;
    /**
     * Set by getTabTitles and indexed in step with contentPaths and the page list.
     */
    private String[] titles;
    /**
     * Stays null unless type is 0, 1 or 2; initPages tests it to choose the fragment factory.
     */
    private String[] contentPaths;
    private ArrayList<BaseFragment> fragments;
    /**
     * Written by initTabs. If initPages ran first, it would still be 0 and the pager would be
     * empty.
     */
    private int tabCount;

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Serves the prebuilt page list: getItem returns the stored fragment for a position and
     * getCount is the list size.
     */
    private class HomeHotPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public HomeHotPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Builds one fragment for each index from 0 to tabCount - 1. For type 0, index 2 pairs the
     * third title with welrolin/shanggan.txt.
     */
    private void initPages() {
        this.fragments = new ArrayList<>();
        for (int i = 0; i < tabCount; i++) {
            // Type 3 pages, like those of any type other than 0 to 2, get no content path, because
            // getTabTitles leaves contentPaths unset for them.
            if (contentPaths == null) {
            fragments.add(HomeHotFragment.newInstance(titles[i], type));
            } else {
                fragments.add(HomeHotFragment.newInstanceWithPath(titles[i], type, contentPaths[i]));
            }
        }
        viewPager.setSwipeable(false);
        viewPager.setAdapter(new HomeHotPagerAdapter(getSupportFragmentManager(), this.fragments));
        // With false, the segment keeps the tabs initTabs already added instead of rebuilding them
        // from the adapter, which has no page titles.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homehot;
    }

    @Override
    protected void initData() {
        topbar.addLeftImageButton(R.mipmap.back_icon, R.id.top_bar_left_image).setOnClickListener(this::onBackClicked);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        String title = getIntent().getStringExtra("title");
        // A missing extra gives -1, which getTabTitles handles like any type outside 0 to 2.
        type = getIntent().getIntExtra("type", -1);
        topbar.setTitle(title);
        initTabs(getTabTitles(type));
        initPages();
        showBanner(bannerView);
    }

    public void initTabs(String[] titles) {
        // Settings made before the loop apply to every tab: bold text, 16sp normal and 18sp
        // selected, #999999 when normal and #333333 when selected.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        //设置字体样式
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.0f);
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 16), QMUIDisplayHelper.sp2px(this, 18));
        builder.setColor(Color.parseColor("#999999"), Color.parseColor("#333333"));
        builder.setDynamicChangeIconColor(false);
        for (int i = 0; i < titles.length; i++) {
            // Set on every pass, always to the same length; with an empty array the loop never
            // runs and tabCount keeps its earlier value.
            tabCount = titles.length;
            builder.setText(titles[i]);
            builder.setDynamicChangeIconColor(false);
            builder.skinChangeWithTintColor(false);
            QMUITab tab = builder.build(this);
            tabSegment.addTab(tab);
        }
        tabSegment.notifyDataChanged();
    }

    /**
     * Stores titles and contentPaths as a side effect and returns titles. Types 0 and 2 use .txt
     * file paths and type 1 uses names without an extension. Any other type sets only titles and
     * leaves contentPaths as it was.
     */
    public String[] getTabTitles(int type) {
        if (type == 0) {
            titles = new String[]{"爱情", "抖音", "伤感", "网易云", "唯美", "治愈", "哲理", "正能量"};
            contentPaths = new String[]{"welrolin/aiqing.txt", "welrolin/douyin.txt", "welrolin/shanggan.txt", "welrolin/wangyiyun.txt", "welrolin/weimei.txt", "welrolin/wenrouzhiyu.txt", "welrolin/zheli.txt", "welrolin/zhengnengliang.txt"};
            return titles;
        } else if (1 == type) {
            titles = new String[]{"爱情", "感悟", "经典", "快乐", "情感", "伤感", "抒情散文", "幸福"};
            contentPaths = new String[]{"meiwen/aiqing", "meiwen/ganwushenghuo", "meiwen/jingdian", "meiwen/kuaile", "meiwen/qinggan", "meiwen/shanggan", "meiwen/shuqingsanwen", "meiwen/xingfu"};
            return titles;
        } else if (2 == type) {
            titles = new String[]{"兴趣爱好", "生活", "工作", "学习", "感情", "旅游"};
            contentPaths = new String[]{"huati/01.txt", "huati/02.txt", "huati/03.txt", "huati/04.txt", "huati/05.txt", "huati/06.txt"};
            return titles;
        }
        titles = new String[]{"春天", "夏天", "秋天", "冬天", "写花", "写雪", "写风", "写雨"};
        return titles;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

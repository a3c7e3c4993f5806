/*
 * Main screen with four bottom tabs over a pager of four fragments, plus a banner slot. initData
 * runs initTabSegment, initViewPager and initBanner in that order, so the tabs already exist when
 * the segment is linked to the pager. The tab order in initTabSegment must match the fragment
 * order in initViewPager, because the segment pairs them by index. Users who are not VIP then get
 * a full-screen ad and a banner through AdManager.
 */
package com.welrolin.reloi.editor;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.welrolin.reloi.editor.ads.AdConfig;
import com.welrolin.reloi.editor.ads.AdManager;
import com.welrolin.reloi.editor.ads.BaseAdActivity;
import com.welrolin.reloi.editor.base.BaseFragment;
import com.welrolin.reloi.editor.fragment.HomeFragment;
import com.welrolin.reloi.editor.fragment.MineFragment;
import com.welrolin.reloi.editor.fragment.Tab2Fragment;
import com.welrolin.reloi.editor.fragment.Tab3Fragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseAdActivity {
    /**
     * Assigned by MainActivity_ViewBinding from the view with id pager; the next two fields come
     * from tabs and bannerView the same way.
     */
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Built in initViewPager and shared with the adapter, which reads it by position.
     */
    private ArrayList<BaseFragment> fragments;

    /**
     * Serves the prebuilt fragment list as pager pages: getItem hands back the stored instance for
     * a position instead of creating one, and getCount is the list size, four here.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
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

    private void initViewPager() {
        this.fragments = new ArrayList<>();
        HomeFragment tab1 = new HomeFragment();
        fragments.add(tab1);
        Tab2Fragment tab2 = new Tab2Fragment();
        fragments.add(tab2);
        Tab3Fragment tab3 = new Tab3Fragment();
        fragments.add(tab3);
        MineFragment tab4 = new MineFragment();
        fragments.add(tab4);
        // With swiping off, pages change only when a tab is selected.
        viewPager.setSwipeable(false);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), this.fragments));
        // With false, the segment keeps the four tabs initTabSegment added instead of rebuilding
        // tabs from the adapter, which supplies no page titles.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    private void initTabSegment() {
        // One builder is reused for every tab. Each block overwrites the drawables and text, while
        // the settings made once at the top (bold typeface, 13sp text in both states, selected
        // icon scale 1.0) carry into each tab built after them.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.0f);
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        // Icon tinting is off so the separate normal and selected drawables show as drawn rather
        // than recoloured.
        builder.setDynamicChangeIconColor(false);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.setText("文案");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab1 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.setText("祝福语");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab2 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        builder.setText("演讲");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab3 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel));
        builder.setText("我的");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab4 = builder.build(this);
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.addTab(tab4);
        // Refreshes the segment so the four tabs added above are displayed.
        tabSegment.notifyDataChanged();
    }


    /**
     * Loads a full-screen ad, then a banner into bannerView, then calls showAdOrContinue from the
     * base class.
     */
    private void initBanner() {
        // VIP users get no full-screen ad, no banner and no showAdOrContinue call.
        if (AdConfig.vipUser) return;
        AdManager adManager = AdManager.getInstance();
        // Each getInstance result is bound to this activity with withActivity before it loads
        // anything.
        adManager.withActivity(this);
        adManager.loadFullScreenAd(false);
        AdManager bannerManager = AdManager.getInstance();
        bannerManager.withActivity(this);
        bannerManager.loadBannerAd(bannerView);
        showAdOrContinue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Applies the fade-in and fade-out transition as this screen opens.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabSegment();
        initViewPager();
        initBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

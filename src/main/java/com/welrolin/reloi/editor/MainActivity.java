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
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with four fixed tabs over a non-swipeable pager. Non-VIP users also get a banner and
 * other ads.
 */
public class MainActivity extends BaseAdActivity {
    @BindView
    QMUIViewPager viewPager;
    @BindView
    QMUITabSegment tabSegment;
    @BindView
    FrameLayout bannerView;

    private ArrayList<BaseFragment> fragments;

    /**
     * Keeps the list it is given rather than a copy. getCount follows that list's size.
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
        // The fragment order here must match the tab order in initTabSegment, because the tab
        // segment is tied to the pager by position.
        this.fragments = new ArrayList<>();
        HomeFragment tab1 = new HomeFragment();
        fragments.add(tab1);
        Tab2Fragment tab2 = new Tab2Fragment();
        fragments.add(tab2);
        Tab3Fragment tab3 = new Tab3Fragment();
        fragments.add(tab3);
        MineFragment tab4 = new MineFragment();
        fragments.add(tab4);
        // Swiping is off, so pages change only through the tab segment.
        viewPager.setSwipeable(false);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), this.fragments));
        tabSegment.N(viewPager, false);
    }

    private void initTabSegment() {
        QMUITabBuilder builder = tabSegment.H();
        builder.k(null, Typeface.DEFAULT_BOLD);
        builder.h(1.0f);
        builder.j(f.c.a.p.e_2.k(this, 13), f.c.a.p.e_2.k(this, 13));
        builder.c(false);

        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.g(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.i("文案");
        builder.c(false);
        builder.l(false);
        QMUITab tab1 = builder.a(this);

        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.g(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.i("祝福语");
        builder.c(false);
        builder.l(false);
        QMUITab tab2 = builder.a(this);

        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        builder.g(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        builder.i("演讲");
        builder.c(false);
        builder.l(false);
        QMUITab tab3 = builder.a(this);

        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab4_nor));
        builder.g(ContextCompat.getDrawable(this, R.mipmap.tab4_sel));
        builder.i("我的");
        builder.c(false);
        builder.l(false);
        QMUITab tab4 = builder.a(this);
        tabSegment.q(tab1);
        tabSegment.q(tab2);
        tabSegment.q(tab3);
        tabSegment.q(tab4);
        tabSegment.B();
    }


    private void initBanner() {
        // VIP users get no full-screen ad, no banner and no loadAds call.
        if (AdConfig.vipUser) return;
        AdManager adManager = AdManager.getInstance();
        adManager.withActivity(this);
        adManager.loadFullScreenAd(false);
        AdManager bannerManager = AdManager.getInstance();
        bannerManager.withActivity(this);
        bannerManager.loadBannerAd(bannerView);
        loadAds();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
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

/*
 * Shows a one-column list of DuanxinModel entries looked up by the title passed in the launching
 * Intent, and lets the user share an entry's text through the system chooser. initData uses the
 * bound view fields, so they must be set before it runs. It fills the top bar, loads the list into
 * a ContentAdapter, routes share clicks back to shareText, and finally asks the ad base class for
 * a banner.
 */
package com.welrolin.reloi.editor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.ads.BaseAdActivity;
import com.welrolin.reloi.editor.adapter.ContentAdapter;
import com.welrolin.reloi.editor.adapter.DuanxinAdapter;
import com.welrolin.reloi.editor.decoration.GridSpacingDecoration;
import com.welrolin.reloi.editor.entity.DuanxinModel;
import com.welrolin.reloi.editor.util.DatabaseCopier;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

public class Tab2ZhuantiActivity extends BaseAdActivity{



    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    private ContentAdapter adapter;

    private void  onBackClicked(View v){

        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab2_zhuanti;
    }

    @Override
    protected void initData() {
        topbar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
        // The "title" extra is both the bar title and the lookup key passed to
        // DatabaseCopier.getDuanxinList; it is null when the extra is absent.
        String title = getIntent().getStringExtra("title");
        topbar.setTitle(title);
        adapter = new ContentAdapter();
        List<DuanxinModel> models = DatabaseCopier.getDuanxinList(title);
        adapter.setList(models);
        // A GridLayoutManager with span count 1 behaves as a vertical list; the decoration gets
        // the same span count 1 and two 21dp values converted to pixels for the screen density.
        list.setLayoutManager(new GridLayoutManager(this, 1));
        list.addItemDecoration(new GridSpacingDecoration(1, QMUIDisplayHelper.dp2px(this, 21), QMUIDisplayHelper.dp2px(this, 21)));

        list.setAdapter(adapter);


        // The position from the click is used to fetch the adapter item, cast back to
        // DuanxinModel, and its getNametext value is the text that gets shared.
        adapter.setShareListener(new DuanxinAdapter.ShareClickListener() {
            @Override
            public void onShareClick(int position) {
                DuanxinModel item = (DuanxinModel) adapter.getItem(position);
                shareText(item.getNametext());
            }
        });

        // Runs after the list is ready; for a non-VIP user it loads the banner and, when
        // AdConfig.adType is not 0, also requests an interstitial.
        showBanner(bannerView);
    }
    /**
     * Wraps an ACTION_SEND plain-text intent in a chooser, so the user picks the receiving app on
     * every share; the Chinese string is the chooser's title.
     */
    public void shareText(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }
}

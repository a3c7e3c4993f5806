/*
 * Shows text read from the app's assets as a shareable one-column list, reading either one asset
 * file or every file in an asset folder depending on the launching Intent's "type" extra. initData
 * first copies the title, path and type extras into fields, because buildModels and
 * loadAssetModels read those fields. It then fills a ChangheAdapter with the models, routes share
 * clicks to shareText and requests the banner.
 */
package com.welrolin.reloi.editor.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.ads.BaseAdActivity;
import com.welrolin.reloi.editor.adapter.ChangheAdapter;
import com.welrolin.reloi.editor.adapter.DuanxinAdapter;
import com.welrolin.reloi.editor.decoration.GridSpacingDecoration;
import com.welrolin.reloi.editor.entity.DuanxinModel;
import com.welrolin.reloi.editor.util.AssetFileReader;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class Tab3ChangheActivity extends BaseAdActivity{



    private ChangheAdapter adapter;


    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private String assetPath;   // assets 路径（type=2 时为单个文件，否则为文件夹）
    private int type;           // 2=单个文件，其他=文件夹(逐个读取)
    private String title;

    /** 从 assets 文件夹逐个读取文件，每个文件一条 DuanxinModel */
    private List<DuanxinModel> loadAssetModels(String category) {
        // Each file under assetPath becomes one model, in the order AssetManager.list returns
        // them, with the given category and the file's full text. Any exception ends the loop and
        // keeps the models already added, so a missing folder gives an empty list.
        List<DuanxinModel> list = new ArrayList<>();
        AssetManager am = getAssets();
        try {
            String[] files = am.list(assetPath);
            for (String fileName : files) {
                // Names returned by list are relative to the folder, so the folder path is
                // prepended: folder "a" and file "b.txt" give "a/b.txt".
                String fullPath = assetPath + "/" + fileName;
                String content = AssetFileReader.readAssetString(this, fullPath);
                list.add(new DuanxinModel(category, content));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** 根据 type 构建数据源 */
    private List<DuanxinModel> buildModels() {
        // With type 2, assetPath names one file, and its whole text becomes a single model. Any
        // other value, including the default -1 when the extra is missing, reads assetPath as a
        // folder.
        if (type == 2) {
            String text = AssetFileReader.readAssetString(this, assetPath);
            List<DuanxinModel> list = new ArrayList<>();
            list.add(new DuanxinModel(title, text));
            return list;
        }
        return loadAssetModels(title);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab3_changhe;
    }

    @Override
    protected void initData() {
        // Stored in a field before buildModels runs, because both of its branches use title as the
        // model category.
        title = getIntent().getStringExtra("title");
        topbar.setTitle(title);
        topbar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
        assetPath = getIntent().getStringExtra("path");
        // getIntExtra returns -1 when the extra is missing, which selects folder mode in
        // buildModels.
        type = getIntent().getIntExtra("type", -1);

        adapter = new ChangheAdapter();
        adapter.setList(buildModels());
        list.setLayoutManager(new GridLayoutManager(this, 1));
        list.addItemDecoration(new GridSpacingDecoration(1, QMUIDisplayHelper.dp2px(this, 21), QMUIDisplayHelper.dp2px(this, 21)));
        list.setAdapter(adapter);

        // A click's position is used to look up the adapter item, cast it to DuanxinModel, and
        // share its getNametext value.
        adapter.setShareListener(new DuanxinAdapter.ShareClickListener() {
            @Override
            public void onShareClick(int position) {
                DuanxinModel item = (DuanxinModel) adapter.getItem(position);
                shareText(item.getNametext());
            }
        });

        showBanner(bannerView);
    }




    /**
     * Wraps an ACTION_SEND plain-text intent in a chooser, so the user picks the target app on
     * every share.
     */
    public void shareText(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }
}

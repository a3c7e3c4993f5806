/*
 * Reads the title, type and asset path from the fragment arguments and fills a list from one of
 * three sources chosen by type. Every row offers copy and share of its text. Only type 1 rows open
 * ArticleDetailActivity, using the asset path kept on the row. Arguments must be set through the
 * factories, since lazyInit reads them with requireArguments.
 */
package com.welrolin.reloi.editor.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.activity.ArticleDetailActivity;
import com.welrolin.reloi.editor.adapter.DuanxinAdapter;
import com.welrolin.reloi.editor.base.BaseFragment;
import com.welrolin.reloi.editor.entity.DuanxinModel;
import com.welrolin.reloi.editor.util.AssetFileReader;
import com.welrolin.reloi.editor.util.AssetTextReader;
import com.welrolin.reloi.editor.util.DatabaseCopier;

import org.jsoup.Jsoup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a category: type 3 poems from the database, type 1 the articles of a folder (a tap
 * opens one), any other type a row per line of a text file.
 */
public class HomeHotFragment extends BaseFragment {

    public static HomeHotFragment newInstance(String title, int type) {
        return newInstanceWithPath(title, type, null);
    }

    /**
     * Values go into the arguments bundle so the framework can restore them when it recreates the
     * fragment.
     */
    public static HomeHotFragment newInstanceWithPath(String title, int type, String path) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("type", type);
        args.putString("path", path);
        HomeHotFragment fragment = new HomeHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_hot;
    }

    private List<DuanxinModel> loadRows(String title, int type, String path) {
        List<DuanxinModel> rows = new ArrayList<>();
        if (type == 3) {
            // The database list is returned directly; the empty rows list is not used on this
            // branch.
            return DatabaseCopier.getGushiList(title);
        } else if (type == 1) {
            try {
                // Each file name in the asset folder becomes a row whose text is the HTML title of
                // that file, and the full asset path is kept for the detail screen.
                for (String file : getResources().getAssets().list(path)) {
                    DuanxinModel model = new DuanxinModel(title, Jsoup.parse(AssetTextReader.readAssetText(path + "/" + file)).title());
                    model.setPath(path + "/" + file);
                    rows.add(model);
                }
            } catch (IOException e) {
                // If reading fails, the rows collected so far are still shown, possibly none.
                e.printStackTrace();
            }
        } else {
            // Each line of the text file becomes one row.
            for (String line : AssetFileReader.readAssetLines(this, path)) {
                rows.add(new DuanxinModel(title, line));
            }
        }
        return rows;
    }

    @Override
    protected void lazyInit() {
        int type = requireArguments().getInt("type");
        DuanxinAdapter adapter = new DuanxinAdapter();
        adapter.setList(loadRows(requireArguments().getString("title"), type, requireArguments().getString("path")));
        if (type == 1) {
            // Only type 1 rows are given a path in loadRows, so only they get a tap handler.
            adapter.setOnItemClickListener((a, view, position) -> ArticleDetailActivity.start(getContext(), adapter.getItem(position).getPath()));
        }
        adapter.setCopyListener(position -> {
            ClipboardManager cmb = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The row text goes to the clipboard with an empty label.
            cmb.setPrimaryClip(ClipData.newPlainText("", adapter.getItem(position).getNametext()));
            Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
        });
        adapter.setShareListener(position -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, adapter.getItem(position).getNametext());
            shareIntent.setType("text/plain");
            // The chooser lets the user pick the receiving app each time.
            startActivity(Intent.createChooser(shareIntent, "分享到"));
        });
        RecyclerView list = getView().findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }
}

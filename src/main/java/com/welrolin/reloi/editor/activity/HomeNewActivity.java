/*
 * List screen of short texts where each row offers copy and share. The "type" extra picks the
 * data: 0 loads DuanxinModel.getSanluo, and any other value, including -1 for a missing extra,
 * loads getKeai. NewsAdapter receives the list and two listeners. Each listener looks up the row's
 * text by position, then either puts it on the clipboard and shows a toast or opens a share
 * chooser.
 */
package com.welrolin.reloi.editor.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.adapter.DuanxinAdapter;
import com.welrolin.reloi.editor.adapter.NewsAdapter;
import com.welrolin.reloi.editor.base.BaseActivity;
import com.welrolin.reloi.editor.entity.DuanxinModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class HomeNewActivity extends BaseActivity {

    @BindView(R.id.topbar)
     QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    /**
     * Created in initData and read by both listeners to fetch a row's text.
     */
    private NewsAdapter adapter;

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_new;
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        topbar.setTitle(title);
        int type = getIntent().getIntExtra("type", -1);
        topbar.addLeftImageButton(R.mipmap.back_icon, R.id.top_bar_left_image).setOnClickListener(this::onBackClicked);
        adapter = new NewsAdapter();
        adapter.setList(type == 0 ? DuanxinModel.getSanluo() : DuanxinModel.getKeai());
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setCopyListener(new DuanxinAdapter.CopyClickListener() {
            @Override
            public void onCopyClick(int position) {
                // The cast requires every item in the list to be a String.
                String content = (String) adapter.getItem(position);
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is empty; only the text is used when pasting.
                ClipData mClipData = ClipData.newPlainText("", content);
                cmb.setPrimaryClip(mClipData);
                Toast.makeText(HomeNewActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        adapter.setShareListener(new DuanxinAdapter.ShareClickListener() {
            @Override
            public void onShareClick(int position) {
                String content = (String) adapter.getItem(position);
                share(content);
            }
        });
    }

    /**
     * Sends plain text through an ACTION_SEND chooser with a fixed title, so the user picks the
     * target app each time.
     */
    public void share(String shareText) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }
}

/*
 * Lists plain strings in item_home_news rows. Like DuanxinAdapter, it forwards taps on each row's
 * share and copy images to that class's ShareClickListener and CopyClickListener, passing the
 * row's position. Either listener may be left unset, and then its taps do nothing.
 */
package com.welrolin.reloi.editor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrolin.reloi.editor.R;

public class NewsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private DuanxinAdapter.ShareClickListener shareListener;
    private DuanxinAdapter.CopyClickListener copyListener;

    public void setCopyListener(DuanxinAdapter.CopyClickListener listener) {
        this.copyListener = listener;
    }

    public NewsAdapter() {
        super(R.layout.item_home_news);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.content, s);
        ImageView share = baseViewHolder.getView(R.id.share);
        ImageView copy = baseViewHolder.getView(R.id.copy);
        // Looked up from the string in the adapter's data, captured by both handlers, and
        // refreshed on each rebind.
        final int position = getItemPosition(s);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareClick(position);
                }
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (copyListener != null) {
                    copyListener.onCopyClick(position);
                }
            }
        });
    }

    public void setShareListener(DuanxinAdapter.ShareClickListener listener) {
        this.shareListener = listener;
    }
}

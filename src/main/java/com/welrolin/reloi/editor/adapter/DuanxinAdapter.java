/*
 * Renders DuanxinModel text rows from item_home_hotsub_frag, each with a share image and a copy
 * image, and reports taps on them through the two listener interfaces declared here, which the
 * other text-list adapters reuse. Both listeners are optional and are read at tap time, so if one
 * is missing its button does nothing.
 */
package com.welrolin.reloi.editor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.entity.DuanxinModel;

public class DuanxinAdapter extends BaseQuickAdapter<DuanxinModel, BaseViewHolder> {

    private ShareClickListener shareListener;
    private CopyClickListener copyListener;

    /**
     * Receives the index of the tapped row in the adapter's data, which the caller can pass to
     * getItem.
     */
    public interface ShareClickListener {
        void onShareClick(int position);
    }

    public interface CopyClickListener {
        void onCopyClick(int position);
    }

    public void setCopyListener(CopyClickListener listener) {
        this.copyListener = listener;
    }

    public DuanxinAdapter() {
        super(R.layout.item_home_hotsub_frag);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, DuanxinModel item) {
        baseViewHolder.setText(R.id.title, item.getNametext());
        ImageView share = baseViewHolder.getView(R.id.share);
        ImageView copy = baseViewHolder.getView(R.id.copy);
        // Computed once per bind and shared by both click handlers, so share and copy on the same
        // row report the same index.
        final int position = getItemPosition(item);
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

    public void setShareListener(ShareClickListener listener) {
        this.shareListener = listener;
    }
}

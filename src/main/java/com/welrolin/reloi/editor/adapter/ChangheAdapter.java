/*
 * Binds each DuanxinModel's text into an item_activity_changhe row and turns taps on the row's
 * share view into callbacks on a DuanxinAdapter.ShareClickListener. The listener is read when the
 * tap happens, so it may be set before or after rows are bound.
 */
package com.welrolin.reloi.editor.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.entity.DuanxinModel;

public class ChangheAdapter extends BaseQuickAdapter<DuanxinModel, BaseViewHolder> {
    private DuanxinAdapter.ShareClickListener shareListener;
    public ChangheAdapter() {
        super(R.layout.item_activity_changhe);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DuanxinModel item) {
        baseViewHolder.setText(R.id.content,item.getNametext());
        View share = baseViewHolder.getView(R.id.share);
        // The position is looked up when the row is bound, and the click handler keeps it.
        final int position = getItemPosition(item);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareClick(position);
                }
            }
        });
    }

    public void setShareListener(DuanxinAdapter.ShareClickListener listener) {
        this.shareListener = listener;
    }
}

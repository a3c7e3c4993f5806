/*
 * Shows each DuanxinModel's text in an item_tab2_content row and forwards taps on its share view
 * to a DuanxinAdapter.ShareClickListener, passing the row's position. A tap made before any
 * listener is set does nothing.
 */
package com.welrolin.reloi.editor.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.entity.DuanxinModel;

public class ContentAdapter extends BaseQuickAdapter<DuanxinModel, BaseViewHolder> {

    private DuanxinAdapter.ShareClickListener shareListener;
    public ContentAdapter(){
        super(R.layout.item_tab2_content);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DuanxinModel item) {
        baseViewHolder.setText(R.id.content,item.getNametext());
        View share = baseViewHolder.getView(R.id.share);
        // The index comes from the adapter's data at bind time; each rebind installs a new handler
        // with the current index.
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

/*
 * Shows local images: each Integer in the data is a drawable resource id, which is set on the
 * row's iv_item view.
 */
package com.welrolin.reloi.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrolin.reloi.editor.R;

import java.util.List;

public class LoginIconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * The list passed in becomes the adapter's data.
     */
    public LoginIconAdapter(List<Integer> data) {
        super(R.layout.login_item_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
    }
}

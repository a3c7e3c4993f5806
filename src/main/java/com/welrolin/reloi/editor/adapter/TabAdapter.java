/*
 * Shows GreetingItem entries in itme_tab2_ui rows: an image loaded from imageUrl with Glide, plus
 * title and description text.
 */
package com.welrolin.reloi.editor.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.fragment.GreetingItem;

public class TabAdapter extends BaseQuickAdapter<GreetingItem, BaseViewHolder> {
    public TabAdapter() {
        super(R.layout.itme_tab2_ui);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GreetingItem item) {
        // Glide's into() cancels any earlier load for the same recycled ImageView, so fast
        // scrolling does not leave a previous item's image in the row.
        com.bumptech.glide.Glide.with(getContext()).load(item.imageUrl).into((ImageView) baseViewHolder.findView(R.id.img));
        baseViewHolder.setText(R.id.title,item.title);
        baseViewHolder.setText(R.id.desString,item.description);
    }
}

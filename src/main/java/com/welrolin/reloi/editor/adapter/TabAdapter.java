package com.welrolin.reloi.editor.adapter;

import android.widget.ImageView;

import com.chad.library.a.a.b;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.fragment.GreetingItem;

/**
 * Rows load imageUrl with Glide and show the item's title and description.
 */
public class TabAdapter extends b<GreetingItem, BaseViewHolder> {
    public TabAdapter() {
        super(R.layout.itme_tab2_ui);
    }

    @Override
    protected void h(BaseViewHolder baseViewHolder, GreetingItem homeUiModel) {
        com.bumptech.glide.b.s(getContext()).r(homeUiModel.imageUrl).o0((ImageView) baseViewHolder.findView(R.id.img));
        baseViewHolder.setText(R.id.title,homeUiModel.title);
        baseViewHolder.setText(R.id.desString,homeUiModel.description);
    }
}

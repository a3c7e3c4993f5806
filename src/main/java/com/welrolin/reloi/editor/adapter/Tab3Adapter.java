/*
 * Multi-type list of Tab3Model entries: type 1 uses item_tab3_occasion and type 2 uses
 * item_tab3_skill. Each row loads img through Glide, showing the launcher icon until the image
 * arrives, and sets the title; only type 2 rows also set desString.
 */
package com.welrolin.reloi.editor.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.entity.Tab3Model;

import java.util.List;

public class Tab3Adapter extends BaseMultiItemQuickAdapter<Tab3Model, BaseViewHolder> {
    public Tab3Adapter(List<Tab3Model> data) {
        super(data);

        addItemType(1, R.layout.item_tab3_occasion);
        addItemType(2, R.layout.item_tab3_skill);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Tab3Model tab3Model) {
        if(2 == tab3Model.type){
            baseViewHolder.setText(R.id.desString,tab3Model.desString);
        }
        // Glide ties the load to getContext(). Calling into() on a reused view replaces the
        // earlier request for that view.
        com.bumptech.glide.Glide.with(getContext()).load(tab3Model.img).placeholder(R.mipmap.ic_launcher).into((ImageView) baseViewHolder.findView(R.id.img));
        baseViewHolder.setText(R.id.title,tab3Model.title);
    }
}

package com.welrolin.reloi.editor.adapter;

import android.widget.ImageView;

import com.chad.library.a.a.a;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.entity.Tab3Model;

import java.util.List;

public class Tab3Adapter extends a<Tab3Model, BaseViewHolder> {
    public Tab3Adapter(List<Tab3Model> data) {
        super(data);

        Q(1, R.layout.item_tab3_occasion);
        Q(2,R.layout.item_tab3_skill);
    }

    @Override
    protected void h(BaseViewHolder baseViewHolder, Tab3Model tab3Model) {
        // Only type 2 rows fill a description. Both types show the image from img and the title.
        if(2 == tab3Model.type){
            baseViewHolder.setText(R.id.desString,tab3Model.desString);
        }
        com.bumptech.glide.i_2 requestBuilder = (com.bumptech.glide.i_2) com.bumptech.glide.b.s(getContext()).r(tab3Model.img).P(R.mipmap.ic_launcher);
        requestBuilder.o0((ImageView) baseViewHolder.findView(R.id.img));
        baseViewHolder.setText(R.id.title,tab3Model.title);
    }
}

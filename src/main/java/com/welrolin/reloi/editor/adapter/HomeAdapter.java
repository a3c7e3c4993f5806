/*
 * Multi-type list of HomeUiModel entries: type 1 inflates item_home_hot and type 2 inflates
 * item_home_new. Both layouts get an image and a title; only the type 1 layout also gets
 * desString.
 */
package com.welrolin.reloi.editor.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.entity.HomeUiModel;

import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeUiModel, BaseViewHolder> {


    public HomeAdapter(List<HomeUiModel> data) {
        super(data);

        addItemType(1, R.layout.item_home_hot);
        addItemType(2, R.layout.item_home_new);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeUiModel homeUiModel) {
        // Only the item_home_hot layout is bound with a desString value here.
        if(1 == homeUiModel.type){
            baseViewHolder.setText(R.id.desString,homeUiModel.desString);
        }
        ((ImageView)baseViewHolder.getView(R.id.img)).setImageResource(homeUiModel.img);
        baseViewHolder.setText(R.id.title,homeUiModel.title);
    }
}

/*
 * Renders a list of titles with one index highlighted, starting with the first. Tapping another
 * title moves the highlight and passes that title to the TitleSelectListener; tapping the
 * highlighted one keeps the highlight. The highlight is stored only as selectedIndex and
 * re-derived in convert, so each change becomes visible by rebinding the affected rows.
 */
package com.welrolin.reloi.editor.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrolin.reloi.editor.R;

import java.util.List;

public class TitleAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    /**
     * Index 0 is highlighted before any tap, even though no listener has been told about it.
     */
    private int selectedIndex = 0;
    private TitleSelectListener listener;
    public interface TitleSelectListener{
        void onSelect(String title);
    }

    public TitleAdapter(List<String> data) {
        super(R.layout.item_title_list, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.title, s);
        TextView tv = baseViewHolder.getView(R.id.title);
        final int position = getItemPosition(s);
        if(selectedIndex == position){
            tv.setBackgroundResource(R.mipmap.text_sel_bg);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            tv.setBackgroundResource(R.mipmap.text_nor_bg);
            tv.setTextColor(Color.parseColor("#666666"));
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedIndex == position){
                    // Rebinding with an unchanged index keeps the highlight on this row.
                    selectedIndex = position;
                    notifyItemChanged(position);
                    if(listener == null){
                        return;
                    }
                    // clicking the selected title again reports no title
                    listener.onSelect(null);
                }else{
                    // Example: with 0 selected and a tap on 2, rows 0 and 2 are both rebound. Row
                    // 0 returns to the grey text on the normal background, and row 2 shows white
                    // text on the selected background.
                    int preSelectedIndex = selectedIndex;
                    selectedIndex = position;
                    notifyItemChanged(preSelectedIndex);
                    notifyItemChanged(selectedIndex);
                    // State is updated before this check, so the highlight moves even when no
                    // listener is set.
                    if(listener == null){
                        return;
                    }
                    listener.onSelect(s);
                }

            }
        });
    }

    public void setListener(TitleSelectListener listener) {
        this.listener = listener;
    }
}

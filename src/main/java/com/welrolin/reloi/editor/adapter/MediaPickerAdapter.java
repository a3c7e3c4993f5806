/*
 * Lets the user pick up to maxCount MediaModel entries from a grid. Tapping a cell toggles that
 * item in selectedItems. If the limit is already reached, a dialog appears and the item is not
 * added. The tapped cell is then rebound so its radio button shows the new state. convert draws an
 * audio icon for flag 1 and a Glide thumbnail of the path for other flags, and shows the duration
 * text for every flag except 0.
 */
package com.welrolin.reloi.editor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {
    private final int maxCount;
    /**
     * Membership is tested with MediaModel equality through contains and remove. getSelectedItems
     * hands out this same list, so callers see the effect of later taps.
     */
    private final ArrayList<MediaModel> selectedItems = new ArrayList<>();
    public MediaPickerAdapter(List<MediaModel> data,int maxCount) {
        super(R.layout.item_picker_media,data);
        // The adapter handles its own item clicks.
        setOnItemClickListener(this);
        this.maxCount = maxCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        QMUIRadiusImageView2 iv = (QMUIRadiusImageView2) helper.getView(R.id.qiv2_item);
        if(item.getFlag() == 1){
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setImageResource(R.drawable.icon_audio);
        }else{
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            com.bumptech.glide.Glide.with(getContext()).load(item.getPath()).into(iv);
        }
        RadioButton rb = (RadioButton) helper.getView(R.id.rb_item);
        rb.clearFocus();
        // Derived from selectedItems on every bind, so a recycled view never keeps a stale check.
        rb.setChecked(selectedItems.contains(item));
        TextView tv = (TextView) helper.getView(R.id.tv_item);
        if(item.getFlag() == 0){
            tv.setVisibility(View.GONE);
        }else{
            tv.setVisibility(View.VISIBLE);
            tv.setText(item.getDuration());
        }
    }

    public ArrayList<MediaModel> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel item = getItem(position);
        if(selectedItems.contains(item)){
            selectedItems.remove(item);
        }else{
            // Only adds are capped; removing is always allowed. With maxCount 3 and three items
            // selected, a fourth tap shows the dialog and changes nothing, while tapping a
            // selected item drops the count to 2.
            if(selectedItems.size() >= maxCount){
                String suffix;
                if(item.getFlag() == 0){
                    suffix = "张图片";
                }else if(item.getFlag() == 1){
                    suffix = "个音频";
                }else{
                    suffix = "个视频";
                }
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
                // For maxCount 9 and an image (flag 0) the message reads 最多9张图片！.
                builder.setMessage("最多" + maxCount + suffix + "！");
                builder.addAction("确定", (dialog, index) -> dialog.dismiss());
                builder.show();
                return;
            }
            selectedItems.add(item);
        }
        notifyItemChanged(position);
    }
}

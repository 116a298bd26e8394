/*
 * Shows picked image files, at most three, plus a trailing add tile while fewer than three exist.
 * Count and view type both read the list given to the base adapter, and convert binds either tile
 * kind and registers clicks on the picture and delete views.
 */
package com.evbelia.duowu.adpter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelia.duowu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiPicAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    private static final String TAG = "MultiPicAdapter";

    public static final int TYPE_PIC = 1;
    public static final int TYPE_ADD = 2;

    private List<File> datas = new ArrayList<>();

    /**
     * Sizes 0 to 2 add one slot for the add tile, e.g. 2 files give 3 rows; 3 or more files give
     * 3, so any file past the third is not shown.
     */
    @Override
    public int getItemCount() {
        int size = datas.size();
        if (size < 3){
            return size + 1;
        }else{
            return 3;
        }
    }

    /**
     * A position equal to the file count is the add slot, e.g. position 2 with 2 files.
     */
    @Override
    public int getItemViewType(int position) {
        if(datas.size()<3 && position==datas.size()){
            return TYPE_ADD;
        }else{
            return TYPE_PIC;
        }
    }

    public MultiPicAdapter(List<File> data) {
        super(R.layout.item_multi_pic, data);
        datas=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        int viewType = helper.getItemViewType();
        if(viewType == TYPE_ADD){
            helper.setVisible(R.id.iv_delete,false);
            helper.setBackgroundRes(R.id.iv_pic,R.drawable.icon_add_pic);
        }else {
            helper.setVisible(R.id.iv_delete,true);
            Glide.with(mContext).load(item).into((ImageView) helper.getView(R.id.iv_pic));
        }

        helper.addOnClickListener(R.id.iv_pic);
        helper.addOnClickListener(R.id.iv_delete);
    }
}

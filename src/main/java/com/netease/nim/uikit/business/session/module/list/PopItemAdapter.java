/*
 * Binds a list of strings to rows of the item_pop layout, writing each string into that row's
 * tv_bottom text view.
 */
package com.netease.nim.uikit.business.session.module.list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.R;

import java.util.List;

public class PopItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PopItemAdapter(List<String> data) {
        super(R.layout.item_pop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_bottom, item);
    }
}

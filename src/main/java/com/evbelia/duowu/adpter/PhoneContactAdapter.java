/*
 * Holds a list of Double values and inflates one item_money row per value through the base quick
 * adapter.
 */
package com.evbelia.duowu.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelia.duowu.R;

import java.util.List;

public class PhoneContactAdapter extends BaseQuickAdapter<Double, BaseViewHolder> {

    public PhoneContactAdapter(List<Double> data) {
        super(R.layout.item_money, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Double item) {
    }
}

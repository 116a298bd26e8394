/*
 * Fills one bank row with the bank's icon, name and card kind; a bank with no icon of its own gets
 * the generic card icon.
 */
package com.evbelia.duowu.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.bean.BankBean;
import com.evbelia.duowu.utils.AndroidUtils;

import java.util.List;

/**
 * 支持银行列表: icon, bank name and card kind.
 */
public class BankAdapter extends BaseQuickAdapter<BankBean, BaseViewHolder> {

    public BankAdapter(int layoutResId, List<BankBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankBean item) {
        if (item == null) return;
        // getBankIcon answering 0 means no drawable matched the name, so ic_bank_card is shown
        // instead.
        int icon = AndroidUtils.getBankIcon(item.getBankname());
        helper.setImageResource(R.id.img_icon, icon == 0 ? R.drawable.ic_bank_card : icon);
        helper.setText(R.id.txt_name, item.getBankname());
        // A null cardname is shown as empty text.
        helper.setText(R.id.txt_type, item.cardname == null ? "" : item.cardname);
    }
}

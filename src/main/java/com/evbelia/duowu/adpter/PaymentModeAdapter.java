/*
 * Renders payment choices as rows: a warning outline and label when flagged, an icon from getRes,
 * and either a card label ending in the last four digits or an add-card label for mode "0".
 */
package com.evbelia.duowu.adpter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.bean.BankBean;
import com.evbelia.duowu.utils.AndroidUtils;

import java.util.List;

public class PaymentModeAdapter extends BaseQuickAdapter<BankBean, BaseViewHolder> {


    public PaymentModeAdapter(int layoutResId, List<BankBean> data) {
        super(layoutResId, data);
    }

    public PaymentModeAdapter(List<BankBean> data) {
        super(data);
    }

    public PaymentModeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankBean item) {
        // A null item or holder leaves the row as it is.
        if(item == null){
            return;
        }

        if(helper == null){
            return;
        }
        if (item.isWarn) {
            helper.getView(R.id.ll).setBackgroundResource(R.drawable.bg_50000000_stroke_solid);
        }else {
            helper.getView(R.id.ll).setBackground(null);
        }
        helper.setVisible(R.id.txt_warn,item.isWarn());
        helper.setImageResource(R.id.img_icon,getRes(item.getMode(),item.getBankname()));
        // Needs a non-null mode and, for card rows, a card number of at least four characters;
        // e.g. a cardno ending in 1234 shows the bank name followed by （1234）.
        if (!item.getMode().equals("0")){
            String last = item.getCardno().substring(item.getCardno().length() - 4, item.getCardno().length());
            helper.setText(R.id.txt_name, item.getBankname()+(!TextUtils.isEmpty(last)?"（"+last+"）":""));
        }else {
            helper.setText(R.id.txt_name, "添加银行卡");
        }
    }


    /**
     * Returns 0 for a null or empty mode, otherwise the add icon or the bank's own icon, falling
     * back to a generic card icon when the lookup gives 0.
     */
    private int getRes(String mode,String bankname){
        int res = 0;

        if (!TextUtils.isEmpty(mode)){
            // mode "0" is the "add card" entry, every other mode is a bank card
            if (mode.equals("0")){
                res = R.drawable.ic_bank_add;
            }else {
                res = AndroidUtils.getBankIcon(bankname)==0?R.drawable.ic_bank_card:AndroidUtils.getBankIcon(bankname);
            }
        }
        return res;
    }
}

/*
 * Binds bill records to item_mybill rows: an icon picked by record type, the trade description,
 * the creation time and a signed amount in yuan.
 */
package com.evbelia.duowu.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelia.duowu.R;
import com.cyrenix.project_base.http.bean.MybillBean;

import java.util.List;

public class MybillAdapter extends BaseQuickAdapter<MybillBean.DataListDTO, BaseViewHolder> {

    public MybillAdapter(List<MybillBean.DataListDTO> data) {
        super(R.layout.item_mybill, data);
    }

    /**
     * Types 3 and 4 share one icon, as do types 7 and 8.
     */
    @Override
    protected void convert(BaseViewHolder helper, MybillBean.DataListDTO item) {
        // Types other than 1, 2, 3, 4, 7 and 8 clear the icon, so a recycled row shows none.
        if(item.getType()==1){
            helper.setImageResource(R.id.iv_img, R.drawable.icon_bill_chongzhi);
        }else if(item.getType()==2){
            helper.setImageResource(R.id.iv_img, R.drawable.icon_bill_tixian);
        }else if(item.getType()==3||item.getType()==4){
            helper.setImageResource(R.id.iv_img, R.drawable.icon_bill_hongbao);
        }else if(item.getType()==7||item.getType()==8){
            helper.setImageResource(R.id.iv_img, R.drawable.icon_bill_gouwu);
        }else{
            helper.setImageResource(R.id.iv_img, 0);
        }
        helper.setText(R.id.tv_type,item.getTradedec());
        helper.setText(R.id.tv_date,item.getCreatetime());
        // Operatetype 1 gives a plus sign and any other value a minus sign, followed by the
        // balance as string concatenation prints it and the yuan suffix.
        helper.setText(R.id.tv_money,(item.getOperatetype()==1?"+":"-")+item.getBalance()+"元");
    }

}

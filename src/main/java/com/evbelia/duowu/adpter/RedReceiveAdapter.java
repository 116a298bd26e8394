/*
 * Lists red packet receivers with circular avatar, name, time and money in yuan, and flags the row
 * whose taccid equals the id passed to setBestId; avatar clicks are registered as child clicks.
 */
package com.evbelia.duowu.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.bean.RedPacketDetail;
import com.cyrenix.project_base.utils.GlideUtil;
import com.cyrenix.project_base.utils.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class RedReceiveAdapter extends BaseQuickAdapter<RedPacketDetail.YxuserredpackagelistBean, BaseViewHolder> {

    private ArrayList<RedPacketDetail> data = new ArrayList<>();
    /**
     * Empty until setBestId is called, so no row shows the best flag; it must not be set to null,
     * since convert calls equals on it.
     */
    private String best="";

    public RedReceiveAdapter(List<RedPacketDetail.YxuserredpackagelistBean> data) {
        super(R.layout.item_receive, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketDetail.YxuserredpackagelistBean item) {

        GlideUtil.loadCircleImage(mContext,item.getTicon(),helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name,item.getTname());
        helper.setText(R.id.tv_time,item.getEndtime());
        helper.setText(R.id.tv_money, MathUtil.parseMoney(item.getMoney()) +"元");

        helper.setVisible(R.id.tv_best,best.equals(item.getTaccid()));

        helper.addOnClickListener(R.id.iv_head);
    }

    public void setBestId(String bestId) {
        best=bestId;
    }
}

/*
 * Lists report reasons: each ReportType becomes one item_report row, and convert copies only its
 * description into tv_content, so its other fields are not shown.
 */
package com.evbelia.duowu.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelia.duowu.R;
import com.cyrenix.project_base.http.bean.ReportType;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportType, BaseViewHolder> {

    public ReportAdapter(List<ReportType> data) {
        super(R.layout.item_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportType item) {
        helper.setText(R.id.tv_content,item.getDesc());
    }

}

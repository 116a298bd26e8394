/*
 * Shows a pay-assistant card's rows, pairing each title in the adapter's data with the content
 * string at the same position.
 */
package com.evbelia.duowu.uikit.session.viewholder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelia.duowu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a pay-assistant card: each title with the content at the same index.
 */
public class AdapterPayhelper extends BaseQuickAdapter<String, BaseViewHolder> {
    private List<String> content = new ArrayList<>();

    public AdapterPayhelper(List<String> titles) {
        super(R.layout.item_payhelper, titles);
    }

    public void setContent(List<String> content) {
        // Null becomes an empty list, so every row then shows empty content.
        this.content = content == null ? new ArrayList<>() : content;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getLayoutPosition();
        // Rows beyond the end of the content list show empty text: three titles with two contents
        // leave row 2 blank.
        helper.setText(R.id.tv_title, item).setText(R.id.tv_content, position >= 0 && position < content.size() ? content.get(position) : "");
    }
}

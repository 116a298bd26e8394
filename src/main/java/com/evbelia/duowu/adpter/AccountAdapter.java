/*
 * Binds saved login accounts into item_account rows, each showing a masked phone, a marker on the
 * account now logged in, and a delete button. The delete button shows only while delete mode is
 * on. setShowDel switches the mode and redraws every row, and taps on delete reach the adapter's
 * child-click listener.
 */
package com.evbelia.duowu.adpter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.http.bean.LoginUserInfo;
import com.evbelia.duowu.R;

import java.util.List;

/**
 * 切换账号: the saved accounts; in delete mode each row shows its 删除 button.
 */
public class AccountAdapter extends BaseQuickAdapter<LoginUserInfo, BaseViewHolder> {
    private boolean showDel;

    public AccountAdapter(@Nullable List<LoginUserInfo> data) {
        super(R.layout.item_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoginUserInfo item) {
        if (item == null) {
            return;
        }
        // A phone of 11 or more characters keeps its first three characters and everything from
        // index 7 on, with "****" between, so 13800001234 shows as 138****1234. A shorter phone is
        // shown whole, as is the empty text that stands in for a null phone.
        String phone = item.getPhone() == null ? "" : item.getPhone();
        helper.setText(R.id.tv_phone, phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone)
                .setVisible(R.id.tv_current, item.getAccid().equals(AppClient.getAccount()))
                .setVisible(R.id.tv_delete, showDel)
                .addOnClickListener(R.id.tv_delete);
    }

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        // Changing the flag changes no data, so a full refresh is needed to show or hide the
        // button on rows already bound.
        this.showDel = showDel;
        notifyDataSetChanged();
    }
}

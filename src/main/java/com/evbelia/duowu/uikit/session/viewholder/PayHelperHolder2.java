/*
 * Declares a payment-assistant message holder that only supplies its layout and display flags:
 * holder_pay_helper2 as content, no read receipt, no bubble, and centred placement with a head
 * image. Its inflate, bind and click hooks are empty, so nothing from the message attachment
 * reaches the views and the layout alone decides what appears.
 */
package com.evbelia.duowu.uikit.session.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.extension.PayHelperAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evbelia.duowu.R;
import com.evbelia.duowu.uikit.DemoCache;

import java.util.ArrayList;
import java.util.List;

public class PayHelperHolder2 extends MsgViewHolderBase {

    private PayHelperAttachment attachment;
    private LinearLayout llRoot;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvMoneyDesc;
    private TextView tvMoney;
    private RecyclerView rv;
    private AdapterPayhelper adapter;
    private List<String> titles = new ArrayList<>();

    private NimUserInfo userInfo;

    public PayHelperHolder2(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
        // Fetches the logged-in user's info once, when the holder is created.
        userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount());
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    public void inflateContentView() {
    }

    @Override
    public void bindContentView() {
    }

    @Override
    public void onItemClick() {
    }

    @Override
    public int getContentResId() {
        // All visible content comes from this layout, since bindContentView sets nothing.
        return R.layout.holder_pay_helper2;
    }

    @Override
    protected boolean onItemLongClick() {
        // Long click returns true here, as in the other helper holders, while a plain tap does
        // nothing.
        return true;
    }

    @Override
    protected boolean isShowBubble() {
        // 不显示气泡
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return true;
    }

}

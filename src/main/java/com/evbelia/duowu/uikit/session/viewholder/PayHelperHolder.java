/*
 * Shows a payment-assistant notice as a centred item with no bubble: a title, time, subtitle,
 * amount and a list of rows. inflateContentView widens the title to the full screen width and
 * wires a RecyclerView to an AdapterPayhelper built over the titles list. bindContentView then
 * fills the text views and hands the adapter the row contents and titles taken from the
 * attachment. Taps do nothing.
 */
package com.evbelia.duowu.uikit.session.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.extension.PayHelperAttachment;
import com.netease.nim.uikit.api.model.extension.bean.PayHelperInfo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evbelia.duowu.R;
import com.evbelia.duowu.uikit.DemoCache;
import com.cyrenix.project_base.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PayHelperHolder extends MsgViewHolderBase {

    private PayHelperAttachment attachment;
    private LinearLayout llRoot;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvMoneyDesc;
    private TextView tvMoney;
    private RecyclerView rv;
    private AdapterPayhelper adapter;
    /**
     * Starts empty and serves only as the adapter's initial data; each bind with content replaces
     * it through setNewData.
     */
    private List<String> titles = new ArrayList<>();

    private NimUserInfo userInfo;

    public PayHelperHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
        // Looks up the logged-in user's info once per holder, when it is constructed.
        userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount());
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    public void inflateContentView() {
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        tvMoneyDesc = findViewById(R.id.tv_money_desc);
        tvMoney = findViewById(R.id.tv_money);
        rv = findViewById(R.id.rv);
        // The title width is set in code to the full screen width rather than taken from the
        // layout.
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AdapterPayhelper(titles);
        rv.setAdapter(adapter);
    }

    @Override
    public void bindContentView() {
        attachment =
                (PayHelperAttachment) message.getAttachment(); // 获取自定义消息附件对象
        PayHelperInfo info = attachment.getPayHelperInfo();
        // If the attachment has no info or no content, nothing is updated, so the views keep what
        // an earlier bind put there.
        if (info != null) {
            PayHelperInfo.Content content = info.getContent();
            if (content != null) {
                tvTitle.setText(content.getTitle());
                tvTime.setText(content.getTime());
                tvMoneyDesc.setText(content.getSubTitle());
                tvMoney.setText(content.getMoney());
                // The row contents go to the adapter before the titles are supplied as its new
                // data.
                adapter.setContent(content.getContentary());
                adapter.setNewData(content.getTitleary());
            }
        }

    }

    @Override
    public void onItemClick() {
    }

    @Override
    public int getContentResId() {
        return R.layout.holder_pay_helper;
    }

    @Override
    protected boolean onItemLongClick() {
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

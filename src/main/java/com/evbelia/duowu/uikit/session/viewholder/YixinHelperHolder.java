/*
 * Shows a helper notice as a centred item with no bubble and no head image, filling a title, time
 * and body text straight from a YixinHelperAttachment. inflateContentView finds the three text
 * views and stretches the title to the screen width. bindContentView then copies the attachment's
 * three fields into them on every bind. Tapping does nothing.
 */
package com.evbelia.duowu.uikit.session.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.extension.YixinHelperAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evbelia.duowu.R;
import com.evbelia.duowu.uikit.DemoCache;
import com.cyrenix.project_base.utils.ScreenUtils;

public class YixinHelperHolder extends MsgViewHolderBase {

    private YixinHelperAttachment attachment;
    private LinearLayout llRoot;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;

    private NimUserInfo userInfo;

    public YixinHelperHolder(BaseMultiItemFetchLoadAdapter adapter) {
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
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);
        // The title width is forced to the full screen width in code rather than taken from the
        // layout.
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindContentView() {
        // The cast requires the attachment to be a YixinHelperAttachment; any other type throws
        // ClassCastException.
        attachment =
                (YixinHelperAttachment) message.getAttachment(); // 获取自定义消息附件对象
        tvTitle.setText(attachment.getTitle());
        tvTime.setText(attachment.getTime());
        tvContent.setText(attachment.getContent());
    }

    @Override
    public void onItemClick() {
    }

    @Override
    public int getContentResId() {
        return R.layout.holder_yixin_helper;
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
        return false;
    }

}

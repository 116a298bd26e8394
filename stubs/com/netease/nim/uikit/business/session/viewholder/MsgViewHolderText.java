// Stand-in for the NetEase IM UI kit's text message holder: the message text (or a placeholder
// for an attachment with no registered holder).
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView text;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_msg_text;
    }

    @Override
    protected void inflateContentView() {
        text = findViewById(R.id.nim_msg_text);
    }

    @Override
    protected void bindContentView() {
        String content = message.getContent();
        text.setText(TextUtils.isEmpty(content) && message.getAttachment() != null ? "[暂不支持的消息]" : content);
    }
}

// Stand-in for the NetEase IM UI kit's MsgViewHolderBase: one message row of the chat list. The row
// is [head][content][head]; received messages sit left with leftBackground(), own ones right with
// rightBackground(); middle items are centred. Subclasses give the content layout and fill it.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected IMMessage message;
    protected View view;
    private LinearLayout row;
    private ImageView headLeft;
    private ImageView headRight;
    private FrameLayout content;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean onItemLongClick() {
        return false;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected int leftBackground() {
        return R.color.nim_bubble_left;
    }

    protected int rightBackground() {
        return R.color.nim_bubble_right;
    }

    /**
     * Nothing in this stub calls this, so no read receipt is ever shown; the real kit uses it to
     * decide whether to draw one.
     */
    protected boolean shouldDisplayReceipt() {
        return true;
    }

    protected boolean isReceivedMessage() {
        // Decided by comparing the sender with the logged-in account; the real kit reads the
        // message's direction instead.
        return !message.getFromAccount().equals(NimUIKit.getAccount());
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public View create(ViewGroup parent) {
        context = parent.getContext();
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(pad, pad, pad, pad);
        headLeft = head(pad * 5);
        headRight = head(pad * 5);
        content = new FrameLayout(context);
        content.setPadding(pad, pad, pad, pad);
        row.addView(headLeft);
        row.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(headRight);
        LayoutInflater.from(context).inflate(getContentResId(), content, true);
        view = row;
        inflateContentView();
        content.setOnClickListener(v -> onItemClick());
        content.setOnLongClickListener(v -> onItemLongClick());
        return row;
    }

    public void bind(IMMessage message) {
        this.message = message;
        boolean received = isReceivedMessage();
        row.setGravity(isMiddleItem() ? Gravity.CENTER_HORIZONTAL : received ? Gravity.START : Gravity.END);
        headLeft.setVisibility(isShowHeadImage() && received ? View.VISIBLE : View.GONE);
        headRight.setVisibility(isShowHeadImage() && !received ? View.VISIBLE : View.GONE);
        content.setBackgroundResource(isShowBubble() ? (received ? leftBackground() : rightBackground()) : 0);
        bindContentView();
    }

    private ImageView head(int size) {
        ImageView head = new ImageView(context);
        // Every head keeps this default picture; the real kit loads the sender's avatar into it.
        head.setImageResource(R.drawable.nim_avatar_default);
        head.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return head;
    }
}

/*
 * Shows a centred red-packet card with the sender's avatar and name, a message line, a receive
 * button and a detail link. After construction the caller calls setInfo. It first sets visibility
 * and text from the packet status, then styles the card from the packet type, and isSelf overrides
 * parts of that. Receive and detail taps go to their own listeners, and the finish icon closes the
 * dialog. showGif starts or stops an endless animation on the receive button.
 */
package com.cyrenix.project_base.witget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrenix.project_base.R;
import com.cyrenix.project_base.http.bean.RedPacketStatus;
import com.cyrenix.project_base.http.bean.RedPacketType;
import com.cyrenix.project_base.utils.GlideUtil;

public class ReceiveRedDialog extends Dialog implements View.OnClickListener {
    private ImageView ivHead,ivFinish;
    private TextView tvSender;
    private TextView tvContent;
    private TextView tvOther;
    private Context context;
    private ImageView ivReceive;
    private LinearLayout llMain;
    private TextView tvDetail;
    private View.OnClickListener receiveListener;
    private View.OnClickListener detailListener;

    public ReceiveRedDialog(Context context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_receive_red);
        this.context = context;
        Window window = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        window.setGravity(Gravity.CENTER);//设置居中显示
        // A touch outside the card cancels the dialog.
        setCanceledOnTouchOutside(true);
        initView();
    }

    public void initView() {
        llMain = findViewById(R.id.ll_main);
        ivHead = findViewById(R.id.iv_head);
        tvSender = findViewById(R.id.tv_sender);
        tvContent = findViewById(R.id.tv_content);
        tvOther = findViewById(R.id.tv_other);
        ivReceive = findViewById(R.id.iv_receive);
        ivFinish=findViewById(R.id.iv_finish);
        tvDetail = findViewById(R.id.tv_detail);

        ivReceive.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        ivFinish.setOnClickListener(this);
    }

    public void setInfo(RedPacketStatus status, RedPacketType type,String sender, String headUrl, String content, boolean isSelf) {
        // Null or empty content falls back to the default label. Content longer than nine
        // characters is cut to nine plus an ellipsis, so a twelve-character wish shows its first
        // nine characters followed by "…".
        if (TextUtils.isEmpty(content)){
            content="红包";
        }else if (content.length()>9){
            content=content.substring(0,9)+"…";
        }
        // status and type must be non-null, because a switch on a null enum throws
        // NullPointerException. The caller's content only shows while the packet is unreceived;
        // the claimed and expired cases put fixed text there instead.
        switch (status) {
            case NONE:
                ivReceive.setVisibility(View.INVISIBLE);
                tvDetail.setVisibility(View.VISIBLE);
                // Claimed packets read differently by type: PERSONNAL says the packet was
                // received, and the other types say it was all grabbed.
                tvContent.setText(type == RedPacketType.PERSONNAL ? "红包已被领取" : "红包已被抢完");
                break;
            case EXPIRE:
            case EXPIRE2:
                ivReceive.setVisibility(View.INVISIBLE);
                tvDetail.setVisibility(View.VISIBLE);
                tvContent.setText("红包已过期");
                break;
            case UNRECEIVE:
            case UNRECEIVE2:
                // This is the only status case that shows the receive button and hides the detail
                // link. INVISIBLE keeps both views in the layout, so the card keeps its size as
                // they switch.
                ivReceive.setVisibility(View.VISIBLE);
                tvDetail.setVisibility(View.INVISIBLE);
                tvContent.setText(content);
                break;
        }

        // This runs after the status switch so that isSelf can override it: for P2P and PERSONNAL,
        // isSelf hides the receive button whatever the status, while SHARE keeps it.
        switch (type) {
            case P2P:
                llMain.setBackgroundResource(R.drawable.bg_redpacket_red);
                if (isSelf) {
                    ivReceive.setVisibility(View.INVISIBLE);
                }
                break;
            case SHARE:
                llMain.setBackgroundResource(R.drawable.bg_redpacket_red);
                break;
            case PERSONNAL:
                // The gold background comes with one shared text colour for sender, detail and
                // message.
                llMain.setBackgroundResource(R.drawable.bg_redpacket_gold);
                tvSender.setTextColor(Color.parseColor("#AF773A"));
                tvDetail.setTextColor(Color.parseColor("#AF773A"));
                tvContent.setTextColor(Color.parseColor("#AF773A"));
                if (isSelf) {
                    ivReceive.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // isSelf always shows the detail link, even for an unreceived packet.
        if (isSelf) {
            tvDetail.setVisibility(View.VISIBLE);
        }
        GlideUtil.loadCircleImage(context, headUrl, ivHead);
        // Java string concatenation turns a null sender into "null" here.
        tvSender.setText(sender+"的红包");
    }

    public void showGif(boolean show){
        // ivReceive is looked up in the constructor, so it is only null if the layout has no
        // iv_receive.
        if (ivReceive==null){
            return;
        }
        if (show){
            // The animation repeats indefinitely and keeps running until showGif(false) clears it.
            MyYAnimation animation=new MyYAnimation();
            animation.setRepeatCount(Animation.INFINITE);
            ivReceive.startAnimation(animation);
        }else {
            ivReceive.clearAnimation();
            // Stopping the animation also changes the button background to icon_ling.
            ivReceive.setBackgroundResource(R.drawable.icon_ling);
        }
    }

    public void setOnDetailListener(View.OnClickListener detailListener) {
        this.detailListener = detailListener;
    }

    public void setOnReceiveListener(View.OnClickListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    @Override
    public void onClick(View v) {
        // Receive and detail taps are only passed on; the dialog stays open until the caller or
        // the finish icon dismisses it.
        if (v.getId() == R.id.iv_receive) {
            if (receiveListener != null) {
                receiveListener.onClick(v);
            }
        } else if (v.getId() == R.id.tv_detail) {
            if (detailListener != null) {
                detailListener.onClick(v);
            }
        }else if (v.getId()==R.id.iv_finish){
            dismiss();
        }
    }
}

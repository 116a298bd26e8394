/*
 * Shows a centred consent dialog that cannot be cancelled, with body text holding two tappable
 * links. The constructor inflates the layout and blocks closing by back press or outside touch.
 * initView then connects the two buttons and builds the linked text. Four listeners are kept: two
 * get link taps from the ClickableSpans and two get button taps through onClick. No handler here
 * dismisses the dialog, so the caller's listeners must close it.
 */
package com.cyrenix.project_base.witget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrenix.project_base.R;

public class PrivateDialog extends Dialog implements View.OnClickListener{
    private final Context context;
    private TextView tvContent;
    private TextView tvDefend,tvAgree;
    private View.OnClickListener listenerPrivate;
    private View.OnClickListener listenerUser;
    private View.OnClickListener listenerDefend;
    private View.OnClickListener listener;

    public PrivateDialog(Context context) {
        super(context, R.style.Dialog_style);
        setContentView(R.layout.dialog_private);
        this.context=context;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        // With both cancel paths off, the dialog closes only when code calls dismiss, so the user
        // has to go through one of the buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }
    public void initView(){
        tvContent=findViewById(R.id.tv_content);
        tvDefend=findViewById(R.id.tv_defend);
        tvAgree=findViewById(R.id.tv_agree);
        tvDefend.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        setContent();
    }

    private void setContent(){
        String str = "请你务必审慎阅读，充分理解“用户使用协议”和“隐私政策”各条款，包括但不限于：\n" +
                "为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息，操作日志等个人信息。\n" +
                "你可阅读《用户使用协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务内容";

        // The two spans are placed by fixed character offsets into str, 87 to 95 and 96 to 102.
        // Any edit to the text before or inside those ranges shifts what the links cover, so the
        // offsets must move with it.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
        //设置用户协议
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A tap on this link goes to listenerUser if one is set, and otherwise does
                // nothing.
                if (listenerUser!=null){
                    listenerUser.onClick(widget);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // The super call keeps the default link paint before the colour and underline are
                // overridden below.
                super.updateDrawState(ds);
                //设置文字的颜色
                ds.setColor(Color.parseColor("#ff00bf6d"));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        }, 87, 95, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        //设置隐私政策
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Works like the user-agreement span but reports to listenerPrivate.
                if (listenerPrivate!=null){
                    listenerPrivate.onClick(widget);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字的颜色
                ds.setColor(Color.parseColor("#ff00bf6d"));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        }, 96, 102, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpans, so
        // the links would be drawn but would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(stringBuilder);
    }
    /**
     * The agree button's listener is stored in the field named listener, and the defend button
     * uses listenerDefend.
     */
    public void setAgreeOnClickListener(View.OnClickListener listener){
        this.listener=listener;
    }
    public void setDefendOnClickListener(View.OnClickListener listenerDefend){
        this.listenerDefend=listenerDefend;
    }
    public void setPrivateOnClickListener(View.OnClickListener listenerPrivate){
        this.listenerPrivate=listenerPrivate;
    }
    public void setUserOnClickListener(View.OnClickListener listenerUser){
        this.listenerUser=listenerUser;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons come through here; link taps skip this method and go straight to
        // their span's listener.
        if (v.getId()==R.id.tv_defend){
            if (listenerDefend!=null){
                listenerDefend.onClick(v);
            }
        }else if (v.getId()==R.id.tv_agree){
            if (listener!=null){
                listener.onClick(v);
            }
        }
    }
}

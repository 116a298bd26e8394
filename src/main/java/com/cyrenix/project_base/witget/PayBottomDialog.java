/*
 * Shows a full-width payment sheet at the bottom of the screen with an amount label and a set of
 * payment options. The constructor inflates the layout, and initView connects the dismiss icon,
 * three selectable option frames and the confirm button to this dialog's onClick. Callers fill in
 * the amount with initData. They may switch to the balance layout with showBanlancePay or reveal
 * an extra frame with defend. Option taps and confirm reach them through the single listener set
 * by setOnClickListener. The chosen option is kept only as which frame carries the
 * bg_ff8e5d_stroke_solid background.
 */
package com.cyrenix.project_base.witget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrenix.project_base.R;

public class PayBottomDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private TextView tvMoney;
    private FrameLayout flDenfend1, flDenfend2, flDenfend3, flChange, flChange3, flAli;
    private ImageView ivDismiss;
    private ImageView ivChoose1, ivChoose2;
    private TextView tvConfirm;
    /**
     * Gets taps on the three payment options and on confirm, and tells them apart by the view's
     * getId; when it is null those taps only move the highlight.
     */
    private View.OnClickListener listener;

    public PayBottomDialog(Context context) {
        super(context, R.style.BottomDialog);
        // The layout has to be set before initView runs, because every findViewById there searches
        // this content view and would return null without it.
        setContentView(R.layout.dialog_pay);
        this.context = context;
        Window window = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        // Full width with wrap-content height, together with bottom gravity, makes the dialog sit
        // along the bottom edge as a sheet.
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);//设置底部显示
        initView();
    }

    public void initView() {
        ivDismiss = findViewById(R.id.iv_dismiss);
        ivChoose1 = findViewById(R.id.tv_choose1);
        ivChoose2 = findViewById(R.id.tv_choose2);
        tvMoney = findViewById(R.id.tv_money);
        tvConfirm = findViewById(R.id.tv_confirm);
        flDenfend1 = findViewById(R.id.fl_defend1);
        flDenfend3 = findViewById(R.id.fl_defend3);
        flDenfend2 = findViewById(R.id.fl_defend2);
        flAli = findViewById(R.id.fl_ali);
        flChange = findViewById(R.id.fl_change);
        flChange3 = findViewById(R.id.fl_change3);
        ivDismiss.setOnClickListener(this);
        flChange.setOnClickListener(this);
        flChange3.setOnClickListener(this);
        flAli.setOnClickListener(this);
        ivDismiss.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    /**
     * Puts the yuan sign and a space in front of the amount, so "12.50" shows as "¥ 12.50". The
     * flag is not read. It also makes fl_defend1 visible, so calling this after showBanlancePay
     * undoes that method's hiding of that frame.
     */
    public void initData(boolean b, String money) {
        tvMoney.setText("¥ " + money);
        flDenfend1.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the balance layout: both change options appear, and fl_defend1, fl_defend3 and
     * fl_ali leave the layout through GONE.
     */
    public void showBanlancePay(){
        flChange.setVisibility(View.VISIBLE);
        flChange3.setVisibility(View.VISIBLE);
        flDenfend1.setVisibility(View.GONE);
        flDenfend3.setVisibility(View.GONE);
        flAli.setVisibility(View.GONE);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the plain white-stroke background back on all three selectable options, which clears
     * whichever one was highlighted.
     */
    public void resetBg() {
        flAli.setBackgroundResource(R.drawable.bg_ffffff_stroke_solid);
        flChange.setBackgroundResource(R.drawable.bg_ffffff_stroke_solid);
        flChange3.setBackgroundResource(R.drawable.bg_ffffff_stroke_solid);
    }

    public void defend() {
        flDenfend2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the dismiss icon closes the dialog; confirm and the options are handed to the
        // listener, and the dialog stays open until the caller dismisses it.
        if (v.getId() == R.id.iv_dismiss) {
            dismiss();
        } else if (v.getId() == R.id.fl_change) {
            // Each option branch highlights the tapped frame and resets the other two, so after a
            // tap only that option is highlighted.
            flChange.setBackgroundResource(R.drawable.bg_ff8e5d_stroke_solid);
            flAli.setBackgroundResource(R.drawable.bg_ffffff_stroke_solid);
            flChange3.setBackgroundResource(R.drawable.bg_ffffff_stroke_solid);
            if (listener != null) {
                listener.onClick(v);
            }
        } else if (v.getId() == R.id.fl_change3) {
            flChange3.setBackgroundResource(R.drawable.bg_ff8e5d_stroke_solid);
            flAli.setBackgroundResource(R.drawable.bg_ffffff_stroke_solid);
            flChange.setBackgroundResource(R.drawable.bg_ffffff_stroke_solid);
            if (listener != null) {
                listener.onClick(v);
            }
        } else if (v.getId() == R.id.fl_ali) {
            flAli.setBackgroundResource(R.drawable.bg_ff8e5d_stroke_solid);
            flChange.setBackgroundResource(R.drawable.bg_ffffff_stroke_solid);
            flChange3.setBackgroundResource(R.drawable.bg_ffffff_stroke_solid);
            if (listener != null) {
                listener.onClick(v);
            }
        } else if (v.getId() == R.id.tv_confirm) {
            if (listener != null) {
                listener.onClick(v);
            }
        }

    }

}

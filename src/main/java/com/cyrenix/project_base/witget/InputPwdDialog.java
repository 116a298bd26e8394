package com.cyrenix.project_base.witget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrenix.project_base.R;
import com.cyrenix.project_base.utils.BigDecimalUtils;

/**
 * Bottom sheet asking for the 6-digit pay password before a payment of the given amount. The
 * listener hears when all six digits are in; getPwd gives them.
 */
public class InputPwdDialog extends Dialog {
    private final TextView tvDesc;
    private final VerifyCodeView verifyCodeView;

    public InputPwdDialog(Context context, double money) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_input_pwd);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        tvDesc = findViewById(R.id.tv_desc);
        verifyCodeView = findViewById(R.id.vcv_pwd);
        ((TextView) findViewById(R.id.tv_money)).setText("¥ " + BigDecimalUtils.format(money));
        findViewById(R.id.iv_dismiss).setOnClickListener(v -> dismiss());
    }

    /**
     * The line above the amount telling what is paid ("红包" unless set).
     */
    public void setDesc(String desc) {
        tvDesc.setText(desc);
    }

    public void setInputCompleteListener(VerifyCodeView.InputCompleteListener listener) {
        verifyCodeView.setInputCompleteListener(listener);
    }

    public String getPwd() {
        return verifyCodeView.getEditContent();
    }
}

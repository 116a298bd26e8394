/*
 * A modal loading dialog where setting the tip also shows it: setTip writes the text and shows the
 * dialog only if hidden, and dismiss does nothing when it isn't showing, so repeated show or
 * dismiss calls are harmless.
 */
package com.cyrenix.project_base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.cyrenix.project_base.R;

/**
 * The loading spinner with a tip line below it.
 */
public class LoaddingDialog extends Dialog {
    private static final String DEFAULT_TIP = "加载中...";
    private final TextView tvTip;

    public LoaddingDialog(Context context) {
        super(context, R.style.Dialog_style);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        tvTip = findViewById(R.id.tv_tip);
    }

    public void defaultShow() {
        setTip(DEFAULT_TIP);
    }

    /**
     * Shows the dialog with this tip.
     */
    public void setTip(String tip) {
        tvTip.setText(tip);
        Context context = getContext();
        // On a finishing activity the text is still updated, but the dialog stays hidden instead
        // of being shown on a closing window.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void dismiss() {
        // Lets callers dismiss freely, even twice or before any show.
        if (isShowing()) {
            super.dismiss();
        }
    }
}

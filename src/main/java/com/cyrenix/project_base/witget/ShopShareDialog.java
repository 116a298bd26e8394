/*
 * Shows a full-width bottom sheet with a cancel button and two actions, tv_duowu and tv_copy.
 * Cancel dismisses the dialog. Both actions go to the single listener set by setOnClickListener,
 * which tells them apart by view id and has to dismiss the dialog itself if needed.
 */
package com.cyrenix.project_base.witget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrenix.project_base.R;

public class ShopShareDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private TextView tvCancel;
    private TextView tvDuowu, tvCopy;
    /**
     * Null is allowed: taps on the two actions then do nothing and the sheet stays open.
     */
    private View.OnClickListener listener;

    public ShopShareDialog(Context context) {
        super(context, R.style.BottomDialog);
        // Must come before initView, because its findViewById calls search this content view.
        setContentView(R.layout.dialog_shop_share);
        this.context = context;
        Window window = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);//设置底部显示
        initView();
    }

    public void initView(){
        tvDuowu=findViewById(R.id.tv_duowu);
        tvCopy=findViewById(R.id.tv_copy);
        // The cancel view's id is tv_cancle, and onClick matches on that same id.
        tvCancel=findViewById(R.id.tv_cancle);
        tvCancel.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvDuowu.setOnClickListener(this);
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener=listener;
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_cancle){
            dismiss();
        }else if (v.getId()==R.id.tv_duowu){
            if (listener!=null){
                listener.onClick(v);
            }
        }else if (v.getId()==R.id.tv_copy){
            if (listener!=null){
                listener.onClick(v);
            }
        }
    }
}

/*
 * Shows a full-width bottom sheet with a close icon and two actions, save and ll_share_wx, and the
 * caller can hide either one before showing it. Both actions report to the one listener set by
 * setOnClickListener, which tells them apart by view id. Only the close icon dismisses the dialog.
 */
package com.cyrenix.project_base.witget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrenix.project_base.R;

public class ShareDialog extends Dialog implements View.OnClickListener{
    private final Context context;
    private ImageView ivDismiss;
    private LinearLayout llSave, llShareWx;
    /**
     * Shared by both actions; when it is null, those taps do nothing and the sheet stays open.
     */
    private View.OnClickListener listener;

    public ShareDialog(Context context){
        super(context, R.style.BottomDialog);
        // Must come before initView, whose lookups search this content view.
        setContentView(R.layout.dialog_share);
        this.context=context;
        Window window = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);//设置底部显示
        initView();
    }
    public void initView(){
        ivDismiss=findViewById(R.id.iv_dismiss);
        llShareWx=findViewById(R.id.ll_share_wx);
        llSave=findViewById(R.id.ll_save);
        ivDismiss.setOnClickListener(this);
        llShareWx.setOnClickListener(this);
        llSave.setOnClickListener(this);
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener=listener;
    }

    /**
     * GONE takes the row out of the layout, not just out of sight, and no method in this class
     * makes it visible again.
     */
    public void hideWx(){
        llShareWx.setVisibility(View.GONE);
    }

    public void hideSave(){
        llSave.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_dismiss){
            dismiss();
        }else if (v.getId()==R.id.ll_share_wx){
            if (listener!=null){
                listener.onClick(v);
            }
        }else if (v.getId()==R.id.ll_save){
            if (listener!=null){
                listener.onClick(v);
            }
        }
    }
}

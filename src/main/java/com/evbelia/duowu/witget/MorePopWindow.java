/*
 * Drop-down menu of four rows, inflated from popup_more, that share one click listener. showAs
 * dims the owning Activity's window and either opens the popup under the anchor or closes it if it
 * is already open. The dismiss override restores full opacity, so the window brightens again
 * however the popup closes.
 */
package com.evbelia.duowu.witget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evbelia.duowu.R;

public class MorePopWindow extends PopupWindow {

    private View conentView;
    private Activity activity;
    private View.OnClickListener listener;
    private final LinearLayout llScan;
    private final LinearLayout llGroup;
    private final LinearLayout llAddFriend;
    private final LinearLayout llMy2code;

    public MorePopWindow(Activity context) {
        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popup_more, null);

        llScan = conentView.findViewById(R.id.ll_scan);
        llGroup = conentView.findViewById(R.id.ll_group);
        llAddFriend = conentView.findViewById(R.id.ll_add_friend);
        llMy2code = conentView.findViewById(R.id.ll_my_2code);

        setContentView(conentView);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a touch outside the popup closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置Activity窗口背景透明度
     * @param alpha
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 0.3 dims the whole Activity window, and 1 restores it.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 关闭popupWindow并恢复背景透明度
     */
    @Override
    public void dismiss() {
        // Every close, including one caused by a touch outside, goes through this override, so the
        // dim is always undone.
        super.dismiss();
        backgroundAlpha(1f);
    }

    /**
     * One listener serves all four rows, so the caller tells them apart by view id.
     */
    public void setOnClickEvent(View.OnClickListener listener) {
        this.listener = listener;
        llScan.setOnClickListener(listener);
        llGroup.setOnClickListener(this.listener);
        llAddFriend.setOnClickListener(this.listener);
        llMy2code.setOnClickListener(this.listener);
    }

    public void showAs(View v) {
        // The dim is applied before the check. If the popup is already showing, dismiss resets
        // alpha to 1, so a second tap leaves the window undimmed.
        backgroundAlpha(0.3f);
        if (!this.isShowing()) {
            // The offset uses the anchor's layout-param width, not its measured width. For
            // example, a width of 120 places the popup 60 px right and 18 px below the anchor.
            showAsDropDown(v, v.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }

}

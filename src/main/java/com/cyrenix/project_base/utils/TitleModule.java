/*
 * Wraps the title bar views under a root view. Setters that give a part content also make it
 * visible, while initActionMode sets the visibility of all five parts at once. The root's
 * background is the bar's background, and each side's icon and text share one click listener.
 */
package com.cyrenix.project_base.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrenix.project_base.R;

/**
 * The title bar of a screen, bound to the views of layout_title (included as title_container):
 * left icon (back by default) with its red dot, title, right text and right icon.
 */
public class TitleModule {
    private final View root;
    private final ImageView imgLeft;
    private final View leftRed;
    private final TextView tvLeft;
    private final TextView tvTitle;
    private final TextView tvRight;
    private final ImageView imgRight;

    /**
     * Every id must exist under root; a missing one leaves a null field, and the first call
     * touching it throws NullPointerException.
     */
    public TitleModule(View root) {
        this.root = root;
        imgLeft = root.findViewById(R.id.img_left);
        leftRed = root.findViewById(R.id.v_left_red);
        tvLeft = root.findViewById(R.id.tv_left);
        tvTitle = root.findViewById(R.id.tv_title);
        tvRight = root.findViewById(R.id.tv_right);
        imgRight = root.findViewById(R.id.img_right);
    }

    /**
     * GONE rather than INVISIBLE, so hidden parts give up their space in the bar.
     */
    private static void show(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Order matters: a later setActionLeftIcon, setActionRightText or setActionRightIcon shows its
     * view again even if this hid it.
     */
    public void initActionMode(boolean leftIcon, boolean leftText, boolean title, boolean rightText, boolean rightIcon) {
        show(imgLeft, leftIcon);
        show(tvLeft, leftText);
        show(tvTitle, title);
        show(tvRight, rightText);
        show(imgRight, rightIcon);
    }

    public void setActionTitle(String title) {
        tvTitle.setText(title);
    }

    public void setActionTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setMainBackgroud(int resId) {
        root.setBackgroundResource(resId);
    }

    public void setActionLeftIcon(int resId) {
        imgLeft.setImageResource(resId);
        show(imgLeft, true);
    }

    public void showActionLeftIcon(boolean show) {
        show(imgLeft, show);
    }

    /**
     * The red dot is separate from the left icon; hiding the icon leaves the dot as it was.
     */
    public void setLeftRedVisisble(boolean visible) {
        show(leftRed, visible);
    }

    public void setActionRightText(String text) {
        tvRight.setText(text);
        show(tvRight, true);
    }

    public void setActionRightText(String text, int color) {
        setActionRightText(text);
        tvRight.setTextColor(color);
    }

    public void showActionRightText(boolean show) {
        show(tvRight, show);
    }

    public void setActionRightIcon(int resId) {
        imgRight.setImageResource(resId);
        show(imgRight, true);
    }

    /**
     * Both left views get the same listener; passing null clears both.
     */
    public void setLeftEvent(View.OnClickListener listener) {
        imgLeft.setOnClickListener(listener);
        tvLeft.setOnClickListener(listener);
    }

    public void setRightEvent(View.OnClickListener listener) {
        tvRight.setOnClickListener(listener);
        imgRight.setOnClickListener(listener);
    }
}

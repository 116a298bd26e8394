// Stand-in for com.batman.ui.widget.UINavigationView (a navigation-bar widget of an unserved UI
// library): a bar with a back icon on the left and a centred title. Only the members the app calls.
package com.batman.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class UINavigationView extends FrameLayout {
    private final ImageView backView;
    private final TextView titleView;

    public UINavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#1d1d35"));
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(size);
        backView = new ImageView(context);
        backView.setPadding(size / 4, size / 4, size / 4, size / 4);
        backView.setVisibility(View.GONE);
        addView(backView, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setNavigationBack(int drawableRes, View.OnClickListener listener) {
        backView.setImageResource(drawableRes);
        backView.setOnClickListener(listener);
        backView.setVisibility(View.VISIBLE);
    }

    public void setNavigationTitle(String title) {
        titleView.setText(title);
    }
}

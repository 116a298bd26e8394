/*
 * An EditText that shows a clear icon at its end while it has focus and holds text, and empties
 * itself when that icon is tapped. Focus changes and text changes both run updateClear. Because
 * the constructor takes the view's own focus listener, outside code receives focus changes through
 * setOnMyFocusChangeListener instead.
 */
package com.evbelia.duowu.witget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with a clear button at its end while it is focused and holds text; focus changes are
 * also passed to a MyFocusChangeListener.
 */
public class MyUIClearEditText extends AppCompatEditText {
    private final Drawable clearDrawable;
    private MyFocusChangeListener myFocusChangeListener;

    public MyUIClearEditText(Context context) {
        this(context, null);
    }

    public MyUIClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MyUIClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        // 20 dp in pixels, e.g. density 3 gives 60 px; the bounds must be set because
        // setCompoundDrawables uses them as given.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        clearDrawable.setBounds(0, 0, size, size);
        // Replaces any focus listener set earlier. A later setOnFocusChangeListener call would
        // drop the clear-icon update, so extra focus handling goes through myFocusChangeListener.
        setOnFocusChangeListener((v, hasFocus) -> {
            updateClear();
            if (myFocusChangeListener != null) {
                myFocusChangeListener.onFocusChange(v, hasFocus);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClear();
            }
        });
    }

    private void updateClear() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // Index 2 is the end drawable; passing null for the others clears any start, top or bottom
        // drawables.
        setCompoundDrawables(null, null, show ? clearDrawable : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release counts only while the icon is shown and lands right of the width minus the
        // total right padding, the strip holding the icon and its padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Clearing fires afterTextChanged, which hides the icon; returning true keeps the base
            // class from also handling the release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnMyFocusChangeListener(MyFocusChangeListener listener) {
        this.myFocusChangeListener = listener;
    }

    public interface MyFocusChangeListener {
        void onFocusChange(android.view.View v, boolean hasFocus);
    }
}

/*
 * Builds its views in code: a row of six equal bordered boxes, with a transparent number-password
 * EditText of at most six characters stacked over it in the same FrameLayout. The EditText holds
 * the only state; each text change repaints every box from its length, then calls the listener.
 * getEditContent reads the digits, and getEdit exposes the EditText for focus or clearing.
 */
package com.cyrenix.project_base.witget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-box entry for a 6-digit pay password: a hidden EditText takes the digits, the boxes show a
 * dot for each. The listener hears inputComplete at 6 digits, invalidContent otherwise.
 */
public class VerifyCodeView extends FrameLayout {
    /**
     * Sets both the box count and the maximum input length.
     */
    private static final int SIZE = 6;
    private final EditText editText;
    private final TextView[] boxes = new TextView[SIZE];
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < SIZE; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(20);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke((int) dp, Color.GRAY);
            box.setBackground(bg);
            // Width 0 with weight 1 splits the row evenly among the boxes.
            row.addView(box, new LinearLayout.LayoutParams(0, (int) (48 * dp), 1));
            boxes[i] = box;
        }
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(SIZE)});
        editText.setCursorVisible(false);
        editText.setBackground(null);
        // Digits and cursor are invisible, so only the dots show; the EditText is added after the
        // row, so it lies on top and takes the taps.
        editText.setTextColor(Color.TRANSPARENT);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every box is repainted, so deleting clears trailing dots: with 4 digits, boxes
                // 0-3 show a dot and 4-5 are empty.
                for (int i = 0; i < SIZE; i++) {
                    boxes[i].setText(i < s.length() ? "●" : "");
                }
                // The boxes update even when no listener is set.
                if (inputCompleteListener == null) {
                    return;
                }
                // Runs on every change, so invalidContent comes on each edit below six digits,
                // deletes included, and inputComplete fires again after deleting and retyping the
                // last digit.
                if (s.length() == SIZE) {
                    inputCompleteListener.inputComplete();
                } else {
                    inputCompleteListener.invalidContent();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public EditText getEdit() {
        return editText;
    }

    public String getEditContent() {
        // At most six characters, held by the length filter.
        return editText.getText().toString();
    }

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }
}

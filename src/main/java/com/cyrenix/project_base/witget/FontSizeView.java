/*
 * The stops lie on a line inset 30dp from each padded edge, at 60% of the view height. The
 * position is the only state, and onDraw and the touch mapping both place stops through left() and
 * step(). A touch moves the thumb only on release, while setDefaultPosition clamps, redraws and
 * notifies, also when called from code.
 */
package com.cyrenix.project_base.witget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Font size slider: a line with evenly spaced stops from small "A" to large "A" and a round thumb
 * that snaps to the nearest stop. The listener gets the stop (0 = smallest) whenever it changes.
 */
public class FontSizeView extends View {
    /**
     * Stop count; the valid positions are 0 to COUNT-1.
     */
    private static final int COUNT = 6;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int position;
    private OnChangeCallbackListener listener;

    public interface OnChangeCallbackListener {
        void onChangeListener(int position);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#999999"));
        linePaint.setStrokeWidth(density);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * density, 0, 0, Color.GRAY);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        setMinimumHeight((int) (80 * density));
    }

    public void setChangeCallbackListener(OnChangeCallbackListener listener) {
        this.listener = listener;
    }

    private float left() {
        return getPaddingLeft() + 30 * density;
    }

    private float step() {
        // Inner width split into COUNT-1 gaps: a 1080px view at density 3 with no padding gives
        // (1080 - 90 - 90) / 5 = 180px.
        return (getWidth() - getPaddingRight() - 30 * density - left()) / (COUNT - 1);
    }

    /**
     * Notifies even when the position is unchanged, so setting it at setup also fires the
     * callback.
     */
    public void setDefaultPosition(int position) {
        this.position = Math.max(0, Math.min(COUNT - 1, position));
        invalidate();
        if (listener != null) {
            listener.onChangeListener(this.position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout, or in a too-narrow view, the step is zero or less and the current stop is
        // kept. Otherwise rounding picks the nearest stop: with left 90 and step 180, x = 400
        // gives round(1.72) = 2.
        int nearest = step() > 0 ? Math.round((event.getX() - left()) / step()) : position;
        nearest = Math.max(0, Math.min(COUNT - 1, nearest));
        // Only ACTION_UP commits; releasing on the current stop fires no callback.
        if (event.getAction() == MotionEvent.ACTION_UP && nearest != position) {
            setDefaultPosition(nearest);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.6f;
        float left = left(), step = step();
        canvas.drawLine(left, y, left + step * (COUNT - 1), y, linePaint);
        for (int i = 0; i < COUNT; i++) {
            canvas.drawLine(left + step * i, y - 5 * density, left + step * i, y + 5 * density, linePaint);
        }
        textPaint.setTextSize(12 * density);
        canvas.drawText("A", left, y - 16 * density, textPaint);
        textPaint.setTextSize(20 * density);
        canvas.drawText("A", left + step * (COUNT - 1), y - 16 * density, textPaint);
        canvas.drawCircle(left + step * position, y, 10 * density, thumbPaint);
    }
}

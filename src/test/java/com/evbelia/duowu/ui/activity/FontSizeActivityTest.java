/*
 * Robolectric tests of the font-size screen. A helper taps the slider at one of its six stops with
 * raw touch events, and the preview size is read back in sp. The stored scale is then checked
 * under SP_FontScale after confirm or back. The second test compares another screen's title size
 * before and after saving the largest stop, showing the setting reaches screens opened later.
 */
package com.evbelia.duowu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrenix.project_base.utils.SPUtils;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.set.CommonActivity;
import com.evbelia.duowu.ui.activity.set.FontSizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontSizeActivityTest {

    /** Taps the slider at stop (of six, 0 = smallest). */
    private static void tapStop(View slider, int stop) {
        float d = slider.getResources().getDisplayMetrics().density;
        // The stops are taken to lie between 30dp insets, with five equal gaps. For example, a
        // 1080 px slider at density 3 gives step = (1080 - 180) / 5 = 180, so stop 3 is at 90 +
        // 540 = 630 px.
        float left = 30 * d, step = (slider.getWidth() - 60 * d) / 5;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a tap; the y of 10 px only has to fall
        // inside the slider.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + step * stop, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, left + step * stop, 10, 0));
    }

    private static float previewSize(FontSizeActivity a) {
        TextView tv = a.findViewById(R.id.tv_font_size2);
        // Dividing by scaledDensity turns pixels back into sp, so the default preview reads 16
        // whatever the screen density.
        return tv.getTextSize() / a.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void chosenScaleIsStoredOnConfirmAndShownNextTime() {
        FontSizeActivity a = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        assertEquals(16f, previewSize(a), 0.01);
        tapStop(a.findViewById(R.id.fsv_font_size), 3);
        // Stop 3 turns 16 sp into 20 sp, a factor of 1.25, which confirm then stores.
        assertEquals(20f, previewSize(a), 0.01);
        a.findViewById(R.id.tv_right).performClick();
        assertEquals(1.25f, (float) SPUtils.getParam("SP_FontScale", 0f), 0.0001);

        FontSizeActivity again = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        assertEquals(20f, previewSize(again), 0.01);
        tapStop(again.findViewById(R.id.fsv_font_size), 0);
        // Leaving through the back button after moving to stop 0 stores nothing, so the saved
        // scale stays at 1.25.
        again.findViewById(R.id.img_left).performClick();
        assertEquals(1.25f, (float) SPUtils.getParam("SP_FontScale", 0f), 0.0001);
    }

    @Test
    public void chosenScaleEnlargesTheTextOfScreensOpenedAfterwards() {
        float before = ((TextView) Robolectric.buildActivity(CommonActivity.class).setup().get().findViewById(R.id.tv_title)).getTextSize();
        FontSizeActivity a = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        tapStop(a.findViewById(R.id.fsv_font_size), 5); // the largest
        a.findViewById(R.id.tv_right).performClick();
        float after = ((TextView) Robolectric.buildActivity(CommonActivity.class).setup().get().findViewById(R.id.tv_title)).getTextSize();
        // Only a growth of more than 1.2 times is required, so the largest stop's exact factor is
        // not assumed; on failure the message shows both sizes.
        assertTrue(before + " -> " + after, after > before * 1.2f);
    }
}

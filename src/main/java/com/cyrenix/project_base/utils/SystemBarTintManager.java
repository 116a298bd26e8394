/*
 * Two separate tools: one flips the light-status-bar flag on any activity's decor view; the other
 * lazily adds a top view, as tall as the platform status bar dimension, whose visibility and
 * background stand in for a status bar colour.
 */
package com.cyrenix.project_base.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Status bar look: dark or light icons, and on API 19-20 (translucent status bar) a tint view
 * drawn behind the status bar.
 */
public class SystemBarTintManager {
    private final Activity activity;
    private View tintView;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * dark: dark icons for a light status bar.
     */
    public void changStatusIconCollor(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags so only the light-status-bar bit changes and the other system UI
        // flags are kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled && tintView == null) {
            // When the platform dimen isn't found the tint view gets zero height.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            tintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.TOP;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
        }
        // Disabling before any enable does nothing; later calls only toggle visibility and never
        // add a second view.
        if (tintView != null) {
            tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintResource(int res) {
        // No effect until tint has been enabled once.
        if (tintView != null) {
            tintView.setBackgroundResource(res);
        }
    }
}

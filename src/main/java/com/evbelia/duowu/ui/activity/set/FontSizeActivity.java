/*
 * Lets the user preview and save a text scale chosen on a FontSizeView slider. Each slider
 * position maps to a scale of 0.875 plus 0.125 per step, which resizes three preview texts. The
 * scale is written to SP_FontScale only when confirmed and when the position differs from the
 * starting one. getResources pins fontScale to 1.0 so the preview ignores the system font setting.
 */
package com.evbelia.duowu.ui.activity.set;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.utils.ScreenUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.witget.FontSizeView;

/**
 * 字体大小
 */
public class FontSizeActivity extends BaseActivity {

    private TitleModule titlemodule;
    private RelativeLayout llFontSize1;
    private TextView tv_font_size1;
    private ImageView ivFontSize;
    private TextView tv_font_size2;
    private TextView tv_font_size3;
    private boolean isChange = false;
    private float fontSizeScale;

    private int defaultPos;
    private FontSizeView fsvFontSize;
    private LinearLayout titleContainer;

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("字体大小");
        titlemodule.setActionRightText("确定");
        titlemodule.setRightEvent(e -> {
            if (isChange) {
                // An unchanged position leaves the stored scale untouched.
                SPUtils.putParam("SP_FontScale", fontSizeScale);
            }
            finish();
        });
        titlemodule.setLeftEvent(e -> finish());
    }

    @Override
    public void initView() {
        titleContainer = findViewById(R.id.title_container);
        llFontSize1 = findViewById(R.id.ll_font_size_1);
        tv_font_size1 = findViewById(R.id.tv_font_size1);
        ivFontSize = findViewById(R.id.iv_font_size);
        tv_font_size2 = findViewById(R.id.tv_font_size2);
        tv_font_size3 = findViewById(R.id.tv_font_size3);
        fsvFontSize = findViewById(R.id.fsv_font_size);
        fsvFontSize.setChangeCallbackListener(new FontSizeView.OnChangeCallbackListener() {
            @Override
            public void onChangeListener(int position) {
                int standerSize = getResources().getDimensionPixelSize(R.dimen.sp_stander);
                // Position 0 gives 0.875, 1 gives 1.0 and 2 gives 1.125; with a standard size of
                // 16sp, position 2 yields (int)(1.125 * 16) = 18.
                float scale = (float) (0.875 + position * 0.125);
                fontSizeScale = scale;
                int targetSize = (int) (scale * ((int) ScreenUtils.px2sp(FontSizeActivity.this, standerSize)));
                changeTextSize(targetSize);
                //是否改变
                isChange = position != defaultPos;
            }
        });
        // A missing value reads as 0f, which falls to the else branch and starts at position 1,
        // scale 1.0.
        float scaleSize = (float) SPUtils.getParam("SP_FontScale", 0f);

        if (scaleSize > 0.5) {
            // Inverts the slider mapping: a stored 1.125 gives (1.125 - 0.875) / 0.125 = 2.
            defaultPos = (int) ((scaleSize - 0.875) / 0.125);
        } else {
            defaultPos = 1;
        }
        fsvFontSize.setDefaultPosition(defaultPos);
    }

    private void changeTextSize(int size) {
        tv_font_size1.setTextSize(size);
        tv_font_size2.setTextSize(size);
        tv_font_size3.setTextSize(size);
    }


    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Forcing fontScale to 1.0 on every call keeps px2sp and setTextSize free of the system
        // font size, so preview sizes reflect only the chosen scale.
        configuration.fontScale = 1.0f;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_font_size;
    }
}

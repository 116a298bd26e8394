// Stand-in for the NetEase IM UI kit's ImageTakeActivity: there is no camera device here, so it
// says so and answers RESULT_CANCELED.
package com.netease.nim.uikit.common.media.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;

import com.netease.nim.uikit.common.ToastHelper;

public class ImageTakeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastHelper.showToast(this, "相机不可用");
        setResult(RESULT_CANCELED);
        finish();
    }
}

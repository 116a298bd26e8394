// Stand-in for ZXingLite 1.x's CaptureActivity (com.king.zxing), which no registry serves. A plain
// screen: it shows the subclass's layout and keeps a CaptureHelper. There is no camera device here,
// so no frame is ever decoded; a scanned text reaches the screen through onResultCallback.
package com.king.zxing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CaptureActivity extends AppCompatActivity {

    private final CaptureHelper captureHelper = new CaptureHelper();

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    /** Called with the text of a scanned code; true means the subclass has handled it all. */
    public boolean onResultCallback(String result) {
        return false;
    }
}

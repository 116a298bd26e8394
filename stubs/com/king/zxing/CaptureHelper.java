// Stand-in for ZXingLite 1.x's CaptureHelper (com.king.zxing), which no registry serves. Its settings
// tune the camera scan (sound, vibration, light, decoding hints); there is no camera device here, so
// they are taken and have nothing to act on.
package com.king.zxing;

import com.king.zxing.camera.FrontLightMode;

public class CaptureHelper {

    public CaptureHelper playBeep(boolean playBeep) {
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        return this;
    }

    public CaptureHelper frontLightMode(FrontLightMode mode) {
        return this;
    }

    public CaptureHelper tooDarkLux(float lux) {
        return this;
    }

    public CaptureHelper brightEnoughLux(float lux) {
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        return this;
    }
}

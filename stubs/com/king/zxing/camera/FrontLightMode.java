// Stand-in for ZXingLite 1.x's FrontLightMode (com.king.zxing.camera), which no registry serves: the
// camera light setting the scanner screen asks for (there is no camera here).
package com.king.zxing.camera;

public enum FrontLightMode {
    AUTO
}

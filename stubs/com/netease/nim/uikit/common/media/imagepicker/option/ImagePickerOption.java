// Stand-in for the NetEase IM UI kit's ImagePickerOption: what the picker offers (one or up to selectMax
// images; the pick type, images only, and the camera switch change nothing in this picker).
package com.netease.nim.uikit.common.media.imagepicker.option;

import java.io.Serializable;

public class ImagePickerOption implements Serializable {

    public enum PickType { Image }

    private boolean multiMode;
    private int selectMax = 9;

    public ImagePickerOption setPickType(PickType pickType) {
        return this;
    }

    public ImagePickerOption setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public ImagePickerOption setShowCamera(boolean showCamera) {
        return this;
    }

    public ImagePickerOption setSelectMax(int selectMax) {
        this.selectMax = selectMax;
        return this;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public int getSelectMax() {
        return selectMax;
    }
}

// Stand-in for the NetEase IM UI kit's GLImage: one picked picture file.
package com.netease.nim.uikit.common.media.model;

import java.io.File;
import java.io.Serializable;

public class GLImage implements Serializable {

    private final String path;
    private final long size;

    public GLImage(File file) {
        this.path = file.getAbsolutePath();
        this.size = file.length();
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}

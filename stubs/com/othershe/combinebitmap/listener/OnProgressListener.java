// Stand-in for CombineBitmap's OnProgressListener (com.othershe.combinebitmap.listener), which no
// registry serves: told when combining starts and given the combined bitmap.
package com.othershe.combinebitmap.listener;

import android.graphics.Bitmap;

public interface OnProgressListener {
    void onStart();

    void onComplete(Bitmap bitmap);
}

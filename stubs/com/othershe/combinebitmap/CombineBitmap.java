// Stand-in for CombineBitmap (com.othershe.combinebitmap.CombineBitmap), which no registry serves.
// Written from the app's callers: combines the given bitmaps into one square bitmap (size and gap in
// dp) with the layout manager, shows it in the ImageView and hands it to the listener.
package com.othershe.combinebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

public class CombineBitmap {

    private final Context context;
    private WechatLayoutManager layoutManager = new WechatLayoutManager();
    private int size;
    private int gap;
    private int gapColor;
    private Bitmap[] bitmaps = new Bitmap[0];
    private ImageView imageView;
    private OnProgressListener listener;

    private CombineBitmap(Context context) {
        this.context = context;
    }

    public static CombineBitmap init(Context context) {
        return new CombineBitmap(context);
    }

    public CombineBitmap setLayoutManager(WechatLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public CombineBitmap setSize(int size) {
        this.size = size;
        return this;
    }

    public CombineBitmap setGap(int gap) {
        this.gap = gap;
        return this;
    }

    public CombineBitmap setGapColor(int gapColor) {
        this.gapColor = gapColor;
        return this;
    }

    /**
     * Only ready bitmaps are taken here; the CombineBitmap library's builder also accepts image
     * URLs and resource ids, which this stub does not offer.
     */
    public CombineBitmap setBitmaps(Bitmap... bitmaps) {
        this.bitmaps = bitmaps;
        return this;
    }

    public CombineBitmap setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public CombineBitmap setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public void build() {
        if (listener != null) {
            listener.onStart();
        }
        float density = context.getResources().getDisplayMetrics().density;
        Bitmap result = layoutManager.combine(Math.round(size * density), Math.round(gap * density), gapColor, bitmaps);
        if (imageView != null) {
            imageView.setImageBitmap(result);
        }
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}

// Stand-in for CombineBitmap's WechatLayoutManager (com.othershe.combinebitmap.layout), which no
// registry serves. Lays up to nine bitmaps out on a square like WeChat's group avatars: one fills
// it, two to four go on a 2x2 grid, five to nine on a 3x3 grid; the rows are centred vertically and
// the first row holds the remainder, centred.
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class WechatLayoutManager {

    public Bitmap combine(int size, int gap, int gapColor, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(gapColor);
        int count = Math.min(bitmaps.length, 9);
        if (count == 0) {
            return result;
        }
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        float cell = (size - (columns + 1) * gap) / (float) columns;
        float top = (size - rows * cell - (rows - 1) * gap) / 2f;
        int firstRow = count - (rows - 1) * columns;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        int index = 0;
        for (int row = 0; row < rows; row++) {
            int inRow = row == 0 ? firstRow : columns;
            float left = (size - inRow * cell - (inRow - 1) * gap) / 2f;
            float y = top + row * (cell + gap);
            for (int i = 0; i < inRow; i++, index++) {
                float x = left + i * (cell + gap);
                canvas.drawBitmap(bitmaps[index], null, new RectF(x, y, x + cell, y + cell), paint);
            }
        }
        return result;
    }
}

/*
 * One 800ms linear pass turns the view a full 360 degrees about the Y axis through a Camera,
 * pivoting on the view's centre taken in initialize.
 */
package com.cyrenix.project_base.witget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Turns a view round its vertical axis (the spinning coin of the red packet dialog).
 */
public class MyYAnimation extends Animation {
    private final Camera camera = new Camera();
    private int centerX, centerY;

    public MyYAnimation() {
        setDuration(800);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Camera rotates about the origin, so the centre is moved to the origin before the
        // rotation and back after, making the view spin in place rather than about its left edge.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}

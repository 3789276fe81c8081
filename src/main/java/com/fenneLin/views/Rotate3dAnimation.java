package com.fenneLin.views;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the Y axis through (centerX, centerY) from one angle to another, moving it depthZ away from the
 * eye: growing with time when reverse, shrinking otherwise.
 */
public class Rotate3dAnimation extends Animation {
    private final float from, to, centerX, centerY, depthZ;
    private final boolean reverse;
    private Camera camera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
        this.from = fromDegrees;
        this.to = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        Matrix matrix = transformation.getMatrix();
        camera.save();
        camera.translate(0, 0, depthZ * (reverse ? t : 1 - t));
        camera.rotateY(from + (to - from) * t);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}

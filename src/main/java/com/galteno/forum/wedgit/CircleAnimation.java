/*
 * Moves a view around a circle during the animation: each frame turns the interpolated time into
 * an angle and shifts the view to the matching point on a circle of radius 30 pixels around its
 * own position.
 */
package com.galteno.forum.wedgit;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleAnimation extends Animation {

    private int radius = 30; // 半径
    private int angle = 360; // 角度

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At time 0.25 with angle 360 the angle is 90 degrees, so x is 0 and y is 30. At time 0
        // the view sits 30 pixels to the right.
        double x = radius * Math.cos(interpolatedTime * Math.PI * angle / 180);
        double y = radius * Math.sin(interpolatedTime * Math.PI * angle / 180);
        t.getMatrix().setTranslate((int) x, (int) y);
    }

}

/*
 * Rotates a view in 3D around one axis through a pivot point as a view animation, and can also
 * move it along the depth axis. The constructors fix the angles, pivot, depth and axis. initialize
 * creates the Camera that applyTransformation uses on each frame to build the matrix, so
 * initialize has to run first. The first constructor turns around the Y axis with a depth move;
 * the second has no depth and takes the axis as a parameter.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    private final float fromDegrees; // 开始旋转的角度
    private final float toDegrees; // 结束旋转的角度
    private final float pivotX; // X坐标轴的中心位置
    private final float pivotY; // Y坐标轴的中心位置
    private final float depth;
    private final boolean reverse;
    private Camera camera;
    private int axis; //1 y轴 为default, 0 x轴, 2 z轴
    /**
     * Screen density, used on each frame to scale the perspective terms of the matrix.
     */
    float density = 1f;

    public Rotate3dAnimation(Context ctx, float fromDegrees, float toDegrees, float pivotX, float pivotY,
                             float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverse = reverse;
        this.axis = 1;
        density = ctx.getResources().getDisplayMetrics().density;
    }

    public Rotate3dAnimation(Context ctx, float fromDegrees, float toDegrees, float pivotX, float pivotY,
                             boolean reverse, int rollDirection) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = 0;
        this.reverse = reverse;
        //x轴，y轴，z轴
        switch (rollDirection) {
            case 0:
                this.axis = 0;
                break;
            case 1:
                this.axis = 1;
                break;
            case 2:
                this.axis = 2;
                break;
            // Values other than 0, 1 and 2 fall back to the Y axis.
            default:
                this.axis = 1;
                break;
        }
        density = ctx.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear between the two angles: going from 0 to 90, interpolatedTime 0.5 gives 45
        // degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees)
                * interpolatedTime;
        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();

        // save and restore bracket the changes made on each frame, so translations and rotations
        // don't build up from one frame to the next.
        camera.save();
        // With reverse set, the view moves from depth 0 out to depth by the end. Otherwise it
        // starts at depth and comes back to 0. The second constructor's depth of 0 makes both
        // branches move nothing.
        if (reverse) {
            camera.translate(0.0F, 0.0F, depth * interpolatedTime);
        } else {
            camera.translate(0.0F, 0.0F, depth * (1.0F - interpolatedTime));
        }

        switch (axis) {
            case 0:
                camera.rotateX(degrees);
                break;
            case 1:
                camera.rotateY(degrees);
                break;
            case 2:
                camera.rotateZ(degrees);
                break;
            default:
                break;
        }

        camera.getMatrix(matrix);
        camera.restore();

        // Entries 6 and 7 hold the perspective terms of the 3x3 matrix. Dividing them by density
        // weakens the perspective, to a third at density 3.
        float[] mValues = new float[9];
        matrix.getValues(mValues);
        mValues[6] = mValues[6] / density;
        mValues[7] = mValues[7] / density;
        matrix.setValues(mValues);

        // Moving the pivot to the origin before the camera matrix and back after it makes the
        // rotation turn around (pivotX, pivotY) instead of the view's top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public boolean hasStarted() {
        return super.hasStarted();
    }
}

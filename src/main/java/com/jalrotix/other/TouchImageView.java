/*
 * Tracks a single zoom factor in scale and applies each pinch step to a copy of the current image
 * matrix, around the fingers' focus point.
 */
package com.jalrotix.other;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An ImageView that zooms with a pinch, between the fitted size and four times it. */
public class TouchImageView extends ImageView {

    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total zoom to 1–4, then scales by the ratio that reaches it: at
                // scale 3 with a factor of 1.5, next is 4.5 clamped to 4, and the post-scale is
                // 4/3.
                float next = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
                scale = next;
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Every event is consumed and super is never called, so the ImageView's own click and
        // long-press handling never sees a touch.
        return true;
    }
}

/*
 * Zooms the picture with a pinch and pans it with one finger while enlarged, by keeping its own
 * Matrix and handing it to the view after each change. The first pinch copies the laid-out image
 * matrix and switches to MATRIX scale type, so zooming starts from what is on screen. Every touch
 * event goes to the scale detector first, then to the drag handling, then to ImageView for the
 * long press.
 */
package com.gallelio.hd.wallpapers.grid;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An ImageView that zooms with a pinch and, while zoomed, pans with a drag. */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Product of all applied factors, kept between 1 and MAX_ZOOM; 1 means as laid out, and
     * dragging pans only above 1.
     */
    private float zoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    // Zoom from the picture as it is laid out now.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamps the step so zoom times factor stays in [1, MAX_ZOOM]: at zoom 3 a
                // detector factor of 2 becomes 4/3, reaching 4; at zoom 1 a factor of 0.8 becomes
                // 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                // Scaling about the focus keeps the point between the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (zoom > 1f) {
            // A zoomed picture takes the drag for itself, instead of the pager turning the page.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the drag carries on from the other of the first two
                // pointers, so the picture does not jump.
                int staying = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(staying), event.getY(staying));
                break;
            case MotionEvent.ACTION_MOVE:
                // A pinch's finger movement is not also applied as a drag.
                if (zoom > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                // Updated even when not panning, so a drag that follows a pinch starts from the
                // current finger position.
                last.set(event.getX(), event.getY());
                break;
        }
        // Lets a long press open the context menu.
        super.onTouchEvent(event);
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}

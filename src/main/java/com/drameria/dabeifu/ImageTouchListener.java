/*
 * Adds pinch-zoom to an ImageView, and drag once it is zoomed, by rewriting the view's image
 * matrix. A down event loads the view's matrix into matrix and savedMatrix. Each move then
 * rebuilds matrix from savedMatrix plus the whole gesture so far. After every event, unless the
 * scale is above 1 on an axis, the view snaps back to the matrix from the first touch. In that
 * case the player's shared zoomed flag, which gates dragging, is also cleared.
 */
package com.drameria.dabeifu;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class ImageTouchListener implements View.OnTouchListener {
    /**
     * Gesture state: 0 none, 1 one-finger drag, 2 two-finger zoom.
     */
    int mode;
    float oldDist;
    final TestMediaPlayer player;
    PointF startPoint;
    PointF midPoint;
    Matrix matrix;
    /**
     * Matrix as it was when the current gesture began; moves start from it, so offsets don't pile
     * up.
     */
    Matrix savedMatrix;

    private boolean isFirstTouch;
    private boolean allowDrag;
    Matrix initialMatrix;
    long lastTouchTime;

    /**
     * 两点的距离
     */
    private static float spacing(MotionEvent event) {
        // Uses pointers 0 and 1 only; for example (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }


    private ImageTouchListener(TestMediaPlayer musicplayer) {
        matrix = new Matrix();
        savedMatrix = new Matrix();
        mode = 0;
        startPoint = new PointF();
        midPoint = new PointF();
        oldDist = 1F;
        isFirstTouch = true;
        allowDrag = false;
        initialMatrix = new Matrix();
        lastTouchTime = 0L;
        this.player = musicplayer;

    }

    ImageTouchListener(TestMediaPlayer musicplayer, byte b) {
        this(musicplayer);
    }

    /*------------------
    --支持缩放和拖动功能-----------
    -----------------------*/

    /**
     * 处理缩放、拖动事件
     */

    public final boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // Without the MATRIX scale type, setImageMatrix has no visible effect.
        view.setScaleType(ImageView.ScaleType.MATRIX);

        float scale;

        String[] actionStrings = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE",
                "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        // describe the touch event
        StringBuilder stringBuilder = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        stringBuilder.append("event ACTION_").append(actionStrings[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN
                || actionCode == MotionEvent.ACTION_POINTER_UP) {
            stringBuilder.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            stringBuilder.append(")");
        }
        stringBuilder.append("[");
        for (int i = 0; i < event.getPointerCount(); i++) {
            stringBuilder.append("#").append(i);
            stringBuilder.append("(pid ").append(event.getPointerId(i));
            stringBuilder.append(")=").append((int) event.getX(i));
            stringBuilder.append(",").append((int) event.getY(i));
            if (i + 1 < event.getPointerCount()) {
                stringBuilder.append(";");
            }
        }
        stringBuilder.append("]");

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Captured only once, so every reset returns the image to its first placement.
                if (isFirstTouch) {
                    initialMatrix.set(view.getImageMatrix());
                    isFirstTouch = false;
                }
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = 1;
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Zoom starts only when the fingers are over 10 px apart, which keeps the divisor
                // oldDist away from tiny values.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mode = 2;
                    midPoint.set((event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is the total distance from startPoint: a start of (100,200) and a
                // current point of (130,180) move the image by (30,-20).
                if (mode == 1&&player.zoomed){
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY()- startPoint.y);
                }else if (mode == 2) {
                    player.zoomed = true;
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Fingers 100 px apart growing to 150 px give a scale of 1.5, applied
                        // around the midpoint.
                        scale = newDist / oldDist;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }

        float[] values = new float[9];
        matrix.getValues(values);
        // Entries 0 and 4 are the x and y scale; a pinch down to 0.8 on both axes snaps the view
        // back to initialMatrix.
        if ((values[0] <= 1.0F) && (values[4] <= 1.0F)) {
            player.zoomed = false;
            view.setImageMatrix(initialMatrix);
        } else {
            view.setImageMatrix(matrix);
        }

        // Consuming the down event keeps the move and up events coming.
        return true;
    }
}

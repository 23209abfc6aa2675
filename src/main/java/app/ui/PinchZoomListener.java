/*
 * Detects pinch gestures on a view by tracking how many fingers are down and the distance between
 * the first two. Each change of more than 100 pixels in that distance calls onZoom with ZOOM_IN or
 * ZOOM_OUT. onTouch returns false, so the view's own touch handling still receives every event.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class PinchZoomListener implements View.OnTouchListener {


    private static final int ZOOM_IN = 0;
    private static final int ZOOM_OUT = 1;


    /**
     * 不是缩放
     */
    private final static int NONE = 0;
    /**
     * 记录按下的手指数
     */
    private int pointerCount = 0;
    /**
     * 缩放的状态
     */
    private int state = NONE;
    private int flag = 1;
    float lastDistance;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masking removes the pointer index bits, so down and up events from a second or later
        // finger match the POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pointerCount = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Sets the baseline when another finger lands. For example, with baseline 200, a
                // move to 310 fires ZOOM_IN and resets the baseline to 310, so each further
                // 100-pixel step fires again.
                lastDistance = spacing(event);
                pointerCount++;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerCount >= 2) {
                    float distance = spacing(event);
                    if (distance > lastDistance + 100) {        /** 放大 */
                        onZoom(ZOOM_IN);
                        lastDistance = distance;
                    }
                    if (distance < lastDistance - 100) {        /** 缩小 */
                        onZoom(ZOOM_OUT);
                        lastDistance = distance;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                break;
        }
        return false;
    }

    /**
     * 2点之间的距离
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Uses only pointers 0 and 1; any extra fingers are ignored.
        return (float) Math.sqrt(x * x + y * y);
    }

    public void onZoom(int direction) {
        throw null;
    }
}

/*
 * Touch-event sink that reports drag, fling and scale gestures to one OnGestureListener.
 */
package com.velberex.namexpress.gallery;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener onGestureListener);

}

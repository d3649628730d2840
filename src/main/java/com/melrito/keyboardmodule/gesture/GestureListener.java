/*
 * Feeds every touch on the view it is attached to into a GestureDetector and turns the results
 * into direction callbacks. Scrolls go to onVerticalScroll or onHorizontalScroll, depending on
 * which axis moved more. Flings go to one of the four swipe methods, chosen by the faster axis and
 * its sign. onGestureEnd fires on finger up or cancel. Every callback does nothing until a
 * subclass overrides it.
 */
package com.melrito.keyboardmodule.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns touches into swipes (flings), scrolls and the end of a gesture. The
 * owner overrides the callbacks it needs.
 */
public class GestureListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public GestureListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the rest of the gesture arrive.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distance is the previous point minus the current one, so a finger moving up
                // gives a positive distanceY. Equal distances count as horizontal.
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    onVerticalScroll(distanceY);
                } else {
                    onHorizontalScroll(distanceX);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The faster axis decides the direction.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    // Positive velocity means motion to the right on X, or downward on Y, since
                    // screen Y grows downward.
                    if (velocityX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } else if (velocityY > 0) {
                    // Equal speeds on both axes are treated as vertical, and a zero vertical speed
                    // then counts as a swipe up.
                    onSwipeDown();
                } else {
                    onSwipeUp();
                }
                return true;
            }
        });
    }

    /**
     * This is for owners that pass events to the detector themselves. Events sent that way never
     * trigger onGestureEnd.
     */
    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector is fed first, so a fling ending on the up event is reported before
        // onGestureEnd.
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            onGestureEnd();
        }
        // The detector returns true for the claimed down event, which keeps the view receiving the
        // rest of the gesture.
        return handled;
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onVerticalScroll(float distance) {
    }

    public void onHorizontalScroll(float distance) {
    }

    public void onGestureEnd() {
    }
}

/*
 * Classifies a touch by comparing its raw ACTION_DOWN and ACTION_UP positions, which static fields
 * keep between calls and so share across every view that uses it; other actions do nothing. On UP,
 * a move is vertical when |dy| exceeds |dx| and reaches 50 dp converted to pixels, and a negative
 * dy means upward. For example, down at y 300 and up at y 800 gives dy 500, a downward swipe that
 * calls close when swipeDownCloses is set.
 */
package com.instabug.survey.ui.gestures;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a survey screen into gestures: a vertical swipe closes the survey, any other
 * touch is ignored.
 */
public class GestureHandler {
    private static final float MIN_SWIPE_DP = 50;
    private static float downX;
    private static float downY;

    public static void handleTouch(View view, MotionEvent event, boolean swipeUpCloses, boolean swipeDownCloses,
                                   GestureListener listener) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            boolean vertical = Math.abs(dy) > Math.abs(dx)
                    && Math.abs(dy) >= MIN_SWIPE_DP * view.getResources().getDisplayMetrics().density;
            if (vertical && (dy < 0 ? swipeUpCloses : swipeDownCloses)) listener.close();
            else listener.onGestureIgnored();
        }
    }

    public interface GestureListener {
        void close();

        void onGestureIgnored();
    }
}

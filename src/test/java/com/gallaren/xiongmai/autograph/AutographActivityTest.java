/*
 * Starts the signature screen through the same JS call the app uses, then checks three things. A
 * touch down and a move on the drawing view must both be consumed, the move must invalidate that
 * view, and a click on the top-left view must leave the activity finishing.
 */
package com.gallaren.xiongmai.autograph;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gallaren.App;
import com.gallaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JS opens the signature screen; a finger draws on it; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class AutographActivityTest {

    @Test
    public void drawThenBack() {
        App.start().call("UpdateAppIntentMoudle", "startActivityFromJS", AutographActivity.class.getName(), "");
        AutographActivity screen = App.openStarted();
        View pad = screen.findViewById(R.id.draw_view);
        long now = SystemClock.uptimeMillis();
        assertTrue(pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // Clearing the flag after the down event makes the next assertion see only the redraw that
        // the move itself caused.
        shadowOf(pad).clearWasInvalidated();
        assertTrue(pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 80, 60, 0)));
        assertTrue(shadowOf(pad).wasInvalidated());

        screen.findViewById(R.id.top_left).performClick();
        assertTrue(screen.isFinishing());
    }
}

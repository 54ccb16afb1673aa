/*
 * Drives a 200 px joystick with raw touch events and checks, through the listeners that rocker()
 * installs, the order of start, direction, knob-move and finish callbacks. Every callback appends
 * a string to one list, so each test compares the whole sequence at once, including where the knob
 * was held.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The on-screen joystick that the wheel key of a key layout maps to keys or a gamepad stick. */
@RunWith(RobolectricTestRunner.class)
public class RockerViewTest {

    /**
     * One list per test, since JUnit makes a new instance for each test method; callbacks append
     * in the order they fire.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Laid out at 200 by 200 with a 20 px knob, so the centre is (100,100) and the area radius is
     * 100, leaving the knob at most 80 px of travel.
     */
    private RockerView rocker(int mode) {
        RockerView rocker = new RockerView(RuntimeEnvironment.getApplication());
        rocker.setRockerRadius(20);
        rocker.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rocker.layout(0, 0, 200, 200);
        rocker.setMode(mode);
        rocker.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, new RockerView.OnShakeListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void direction(RockerView.Direction direction) {
                events.add(direction.name());
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        // Knob coordinates are cast to int for the strings, and isBack marks the return to the
        // centre.
        rocker.setOnCenterMoveListener((x, y, isBack) -> events.add("knob " + (int) x + "," + (int) y + (isBack ? " back" : "")));
        return rocker;
    }

    private static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        return view.onTouchEvent(event);
    }

    @Test
    public void dragPointsToOneOfEightDirectionsAndTheKnobStaysInTheRing() {
        RockerView rocker = rocker(1);
        assertEquals(new Point(100, 100), rocker.getCenterPoint());
        assertEquals(100, rocker.getAreaRadio());

        touch(rocker, MotionEvent.ACTION_DOWN, 100, 60);
        // From (100,100) this point is about 141 px off at 45°, past the ring, so the knob is held
        // on the 80 px circle, roughly 56.6 px right and 56.6 px up, reported as 157,43.
        touch(rocker, MotionEvent.ACTION_MOVE, 200, 0);
        // Only about 57 px off the centre, inside the ring, so the knob follows the finger
        // exactly.
        touch(rocker, MotionEvent.ACTION_MOVE, 60, 140);
        touch(rocker, MotionEvent.ACTION_UP, 60, 140);

        // the knob's edge stops at the ring: 80 px from the centre at most (100 - 20)
        assertEquals(List.of("start", "knob 100,60", "DIRECTION_UP", "knob 157,43", "DIRECTION_UP_RIGHT",
                "knob 60,140", "DIRECTION_DOWN_LEFT", "knob 100,100 back", "finish"), events);
    }

    @Test
    public void theLayoutEditorLeavesTouchesToTheKeyBeingMoved() {
        RockerView rocker = rocker(0);
        // In mode 0 onTouchEvent returns false and no listener fires, not even start.
        assertTrue(!touch(rocker, MotionEvent.ACTION_DOWN, 100, 60));
        assertEquals(List.of(), events);
    }
}

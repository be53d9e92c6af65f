package com.drabetro.reporter.view.switchbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

    private SwitchButton button;
    private final List<Boolean> changes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        button = new SwitchButton(activity);
        root.addView(button, new FrameLayout.LayoutParams(200, 100));
        button.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 200, 100);
        button.setOnCheckedChangeListener((b, checked) -> changes.add(checked));
    }

    @Test
    public void tapToggles() {
        touch(50, 50);
        assertTrue(button.isChecked());
        touch(50, 50);
        assertFalse(button.isChecked());
        assertEquals("[true, false]", changes.toString());
    }

    @Test
    public void dragDecidesByWhereTheThumbIsLetGo() {
        touch(50, 160);      // thumb travels 100 px: let go past the middle
        assertTrue(button.isChecked());
        touch(150, 110);     // back 40 px: still past the middle
        assertTrue(button.isChecked());
        assertEquals("[true]", changes.toString());
    }

    @Test
    public void disabledIgnoresTouches() {
        button.setEnabled(false);
        touch(50, 50);
        assertFalse(button.isChecked());
    }

    private void touch(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        if (toX != fromX) {
            button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 50, 0));
        }
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
    }
}

/*
 * Drives Info in one sequence: the first two image buttons start MainActivity and HomeActivity,
 * the third shows a toast, and back shows a second toast, starts nothing and finishes the screen.
 */
package com.zaltetec.mobi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.dorredor.mobi.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Test
    public void buttonsOpenTheirScreensAndBackShowsTheBubbleThenCloses() {
        Activity info = Robolectric.buildActivity(Info.class).setup().get();
        info.findViewById(R.id.imageButton1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.imageButton2).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.imageButton3).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        // Both the down and the up event of one back press are sent, whichever of them Info reacts
        // to.
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(2, ShadowToast.shownToastCount());
        // The two earlier starts were already popped, so any start made by back would show here.
        assertNull(shadowOf(info).getNextStartedActivity());
        assertTrue(info.isFinishing());
    }
}

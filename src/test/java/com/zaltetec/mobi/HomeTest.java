/*
 * Checks that HomeActivity's two buttons start their screens and that the up item of both
 * action-bar screens starts HomeActivity.
 */
package com.zaltetec.mobi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Pops the next recorded start; with nothing started it fails with a NullPointerException.
     */
    private String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeOpensDownloadsAndOfflineMusic() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.downloads).performClick();
        assertEquals(DownloadProgressActivity.class.getName(), next(home));
        home.findViewById(R.id.offline).performClick();
        assertEquals(OfflineMusicActivity.class.getName(), next(home));
    }

    @Test
    public void upButtonsOpenHome() {
        // Each screen is built fresh, so the start read next is the one its own up click made.
        for (Class<? extends Activity> screen : new Class[] {OfflineMusicActivity.class, DownloadProgressActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertEquals(HomeActivity.class.getName(), next(activity));
        }
    }
}

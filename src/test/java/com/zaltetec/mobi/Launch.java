package com.zaltetec.mobi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.FlagServer;

/**
 * Starts the app at its launcher, Intro, in Robolectric against the flag-server stand-in, and prints
 * the screen that Intro opens: mvn test -Dtest=Launch [-Dflag=2]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** The Intro that the last start built. */
    static Activity intro;

    @Test
    public void launch() throws Exception {
        FlagServer server = new FlagServer(System.getProperty("flag", "2"), 0);
        try {
            System.out.println("Intro opened: " + start(server.getPort()));
        } finally {
            server.stop();
        }
    }

    /** Points the app at the flag server on this port, starts Intro and returns what it opens. */
    static Intent start(int port) throws InterruptedException {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        intro = Robolectric.buildActivity(Intro.class).setup().get();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(intro).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(25);
        }
        throw new AssertionError("Intro opened nothing");
    }
}

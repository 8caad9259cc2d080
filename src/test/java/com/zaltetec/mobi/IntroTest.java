/*
 * Checks what Intro starts for each flag a local server returns and what it leaves in
 * GloabalClass.mServerFlag; Launch.start routes the app's HTTP through that server as a proxy, so
 * Intro's own URL stays unchanged.
 */
package com.zaltetec.mobi;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import com.zaltetec.mobi.player.GloabalClass;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.FlagServer;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private Intent startWithFlag(String flag) throws Exception {
        // Port 0 takes any free port, and the server is stopped even when start throws.
        FlagServer server = new FlagServer(flag, 0);
        try {
            return Launch.start(server.getPort());
        } finally {
            server.stop();
        }
    }

    @Test
    public void flagTwoOpensInfo() throws Exception {
        assertEquals(Info.class.getName(), startWithFlag("2").getComponent().getClassName());
        assertEquals("2", GloabalClass.mServerFlag);
    }

    @Test
    public void otherFlagsOpenTheLinkAndFlagOneStopsTheApp() throws Exception {
        Intent link = startWithFlag("5");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://tiny.cc/qr1gqx"), link.getData());
        // Flag 5 leaves "3" in mServerFlag, not the value the server sent.
        assertEquals("3", GloabalClass.mServerFlag);
        // Flag 1 makes start throw a NullPointerException, yet mServerFlag has already taken the
        // served value.
        assertThrows(NullPointerException.class, () -> startWithFlag("1"));
        assertEquals("1", GloabalClass.mServerFlag);
    }

    @Test
    public void noReplyStartsIntroAgain() throws Exception {
        int closedPort;
        // The socket closes when the block ends, so its port refuses connections and Intro gets no
        // reply.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(Intro.class.getName(), Launch.start(closedPort).getComponent().getClassName());
        assertTrue(Launch.intro.isFinishing());
    }
}

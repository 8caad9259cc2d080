/*
 * Runs AudioDownloaderService and DownloadProgressActivity against an HttpServer on a free
 * loopback port that holds every request until release opens, so a screen can be checked before
 * any byte arrives. /a.mp3 answers with 300000 bytes of 7 and every other path with 404. Setup
 * hands the service track 11 at the found path and track 12 at a missing one.
 */
package com.zaltetec.mobi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.sun.net.httpserver.HttpServer;
import com.zaltetec.mobi.conf.constants;
import com.zaltetec.mobi.models.Track;
import com.zaltetec.mobi.services.AudioDownloaderService;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private final byte[] audio = new byte[300000];
    /**
     * Opened by the test when downloads should proceed, and again in stop so any handler still
     * waiting is let go before the server stops; counting down twice is harmless.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private AudioDownloaderService service;
    private Application app;

    @Before
    public void serveAudio() throws Exception {
        Arrays.fill(audio, (byte) 7);
        // Port 0 takes any free port and backlog 0 the system default; the real port is read back
        // to build the track links.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            boolean found = exchange.getRequestURI().getPath().equals("/a.mp3");
            // A length of -1 tells HttpServer the 404 reply has no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? audio.length : -1);
            if (found) exchange.getResponseBody().write(audio);
            exchange.close();
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(AudioDownloaderService.class);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        ArrayList<Track> tracks = new ArrayList<Track>(Arrays.asList(
                new Track(11, "Song", url + "/a.mp3"), new Track(12, "Gone", url + "/missing.mp3")));
        service.onStartCommand(new Intent().putParcelableArrayListExtra(constants.TRACKS_KEY, tracks), 0, 1);
    }

    @After
    public void stop() {
        release.countDown();
        server.stop(0);
    }

    /**
     * True if any broadcast so far carries this remote id under ERROR_DOWNLOAD; the default -1
     * matches no track here.
     */
    private boolean errorFor(int remoteId) {
        // The service broadcasts from its own thread; toArray copies the synchronized list whole.
        for (Intent sent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0]))
            if (sent.getIntExtra("ERROR_DOWNLOAD", -1) == remoteId) return true;
        return false;
    }

    @Test
    public void tracksAreSavedAndTheirProgressMovesTheScreensRows() throws Exception {
        Activity screen = Robolectric.buildActivity(DownloadProgressActivity.class).setup().get();
        // The screen asked the service for its tracks with a start intent that Robolectric only
        // records, so it is handed to the service by hand; idle then delivers the list broadcast
        // that fills the rows.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.list);
        assertEquals("Song", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        ProgressBar first = list.getChildAt(0).findViewById(R.id.download_prg);
        // Still 0, as the server is holding every request and no progress has been sent.
        assertEquals(0, first.getProgress());
        release.countDown();
        // One worker downloads in order, so track 12's error only comes after all of track 11's
        // broadcasts; polling waits up to 400 × 25 ms = 10 s for it, idling so broadcasts reach
        // the screen.
        for (int i = 0; i < 400 && !errorFor(12); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, first.getProgress());
        assertArrayEquals(audio, Files.readAllBytes(new File(app.getFilesDir(), "11.mp3").toPath()));
        assertTrue(errorFor(12));
        assertFalse(new File(app.getFilesDir(), "12.mp3").exists());
    }

    @Test
    public void progressMovesTheTracksOwnRowWhenTheListIsScrolled() {
        Activity screen = Robolectric.buildActivity(DownloadProgressActivity.class).setup().get();
        ArrayList<Track> many = new ArrayList<Track>();
        // These empty links are never downloaded; the 40 rows come only from the broadcast below,
        // sent straight on ACTION.
        for (int i = 0; i < 40; i++) many.add(new Track(100 + i, "Track " + i, ""));
        app.sendBroadcast(new Intent(AudioDownloaderService.ACTION).putParcelableArrayListExtra(constants.TRACKS_KEY, many));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.list);
        list.setSelection(30);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getFirstVisiblePosition() > 0);
        app.sendBroadcast(new Intent(AudioDownloaderService.ACTION).putExtra("CURRENT_ID_KEY", many.get(32)).putExtra("PERCENT_KEY", 60));
        shadowOf(Looper.getMainLooper()).idle();
        // After scrolling to 30, child index is position minus the first visible position, so the
        // update for position 32 must land on the row now showing Track 32.
        View row = list.getChildAt(32 - list.getFirstVisiblePosition());
        assertEquals("Track 32", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(60, ((ProgressBar) row.findViewById(R.id.download_prg)).getProgress());
    }
}

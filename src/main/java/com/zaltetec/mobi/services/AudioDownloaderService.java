/*
 * Takes track lists from start intents, records each track and queues its download on one worker
 * thread, so files arrive one at a time in the order given. A start intent with GET_TRACKS_KEY
 * gets back a broadcast of every track recorded so far, letting a screen rebuild its rows. Each
 * download writes <remote id>.mp3 into getFilesDir() and reports percent steps, or an error, as
 * broadcasts.
 */
package com.zaltetec.mobi.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zaltetec.mobi.conf.constants;
import com.zaltetec.mobi.models.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the tracks it is given, one after the other off the main thread, into the app's own
 * storage, and broadcasts their progress on the action string DownloadProgressActivity listens to.
 */
public class AudioDownloaderService extends Service {

    public static final String ACTION = "com.bk.lrandom.multilpodcast.audiodownloaderService";

    /**
     * Touched only in onStartCommand, on the main thread; the worker gets each Track through its
     * own Runnable instead.
     */
    private ArrayList<Track> tracks = new ArrayList<Track>();
    private ExecutorService downloader = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Checked before new tracks are added, so an intent carrying both keys gets the list as it
        // stood before them.
        if (intent != null && intent.hasExtra("GET_TRACKS_KEY")) {
            Intent reply = new Intent(ACTION);
            reply.putParcelableArrayListExtra(constants.TRACKS_KEY, tracks);
            sendBroadcast(reply);
        }
        if (intent != null && intent.hasExtra(constants.TRACKS_KEY)) {
            ArrayList<Track> given = intent.getParcelableArrayListExtra(constants.TRACKS_KEY);
            for (final Track track : given) {
                tracks.add(track);
                downloader.execute(new Runnable() {
                    @Override
                    public void run() {
                        download(track);
                    }
                });
            }
        }
        return START_NOT_STICKY;
    }

    private void download(Track track) {
        File file = new File(getFilesDir(), track.getRemote_id() + ".mp3");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(track.getLink()).openConnection();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            // getContentLength gives -1 when the length is unknown; then every step reads 0 and
            // only the final 100 follows.
            long total = connection.getContentLength();
            long done = 0;
            int percent = -1;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
                done += n;
                // done is a long so done * 100 cannot overflow an int; with 300000 bytes, a first
                // read of 8192 bytes gives 819200 / 300000 = 2.
                int now = total > 0 ? (int) (done * 100 / total) : 0;
                // Broadcasts once per change of whole percent rather than once per read; percent
                // starts at -1 so the first read always reports.
                if (now != percent) {
                    percent = now;
                    sendProgress(track, percent);
                }
            }
            out.close();
            in.close();
            if (percent != 100) {
                sendProgress(track, 100);
            }
        } catch (IOException e) {
            // Removes any partly written file and reports the track's remote id under
            // ERROR_DOWNLOAD; a 404 throws from getInputStream before the file is opened.
            file.delete();
            Intent error = new Intent(ACTION);
            error.putExtra("ERROR_DOWNLOAD", track.getRemote_id());
            sendBroadcast(error);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void sendProgress(Track track, int percent) {
        Intent progress = new Intent(ACTION);
        progress.putExtra("CURRENT_ID_KEY", track);
        progress.putExtra("PERCENT_KEY", percent);
        sendBroadcast(progress);
    }
}

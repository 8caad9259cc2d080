/*
 * Shows the tracks being downloaded, one row each with a progress bar, and updates them from
 * broadcasts sent under the audio downloader service action. onCreate registers a Receiver for
 * that action. onResume starts AudioDownloaderService with a GET_TRACKS_KEY extra. The receiver
 * does one of two things. A broadcast carrying a tracks list replaces the list and its adapter. A
 * broadcast carrying a track and a percent moves the progress bar of that track's visible row.
 * onDestroy unregisters the receiver.
 */
package com.zaltetec.mobi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zaltetec.mobi.adapter.DownloadProgressAdapter;
import com.zaltetec.mobi.conf.constants;
import com.zaltetec.mobi.models.Track;
import com.zaltetec.mobi.services.AudioDownloaderService;

import java.util.ArrayList;

public class DownloadProgressActivity extends ActionBarActivity {

    ListView list;
    DownloadProgressAdapter adapter;
    Track track;
    /**
     * Starts empty, so getIndexByRemoteId returns -1 for every id until the first tracks broadcast
     * arrives.
     */
    ArrayList<Track> tracks = new ArrayList<Track>();
    Receiver receiver; 
    /**
     * This is a linear scan that returns the first index whose remote id matches, so with
     * duplicate ids the earlier track wins. It returns -1 when no track matches.
     */
    private int getIndexByRemoteId(int remote_id) {
        for (int i = 0; i < tracks.size(); i++) {
            if (remote_id == tracks.get(i).getRemote_id()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_container_layout);
        list = (ListView) findViewById(R.id.list);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        String title = getResources().getString(R.string.download_in_progress);
        actionBar.setTitle(title);
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter(
                "com.bk.lrandom.multilpodcast.audiodownloaderService");
        // Registration happens in onCreate and removal in onDestroy, so broadcasts are still
        // handled while the screen is paused.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent again on every resume, so a returning user gets a fresh track list.
        Intent intent = new Intent(this, AudioDownloaderService.class);
        intent.putExtra("GET_TRACKS_KEY", "ok");
        Log.i("SEND", "SEND");
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // Up navigation starts HomeActivity and leaves this screen in place instead of
            // finishing it.
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("com.bk.lrandom.multilpodcast.audiodownloaderService")) {
                if (intent.hasExtra("CURRENT_ID_KEY") && intent.hasExtra("PERCENT_KEY")) {
                    Track track = intent.getExtras().getParcelable("CURRENT_ID_KEY");
                    if (track != null) {
                        Log.i("CURRENT_ID", track.getRemote_id() + "");
                        int current_index = getIndexByRemoteId(track.getRemote_id());
                        // Child views are the visible rows only, counted from the first visible one.
                        // getChildAt returns null for a track not in the list or not on screen, so
                        // those progress updates are dropped.
                        int row = current_index - list.getFirstVisiblePosition();
                        // Take a track at index 5 with rows 3 onward on screen: row is 2, the
                        // third visible child. An index of -1 gives a negative row, which also
                        // yields null.
                        if (list.getChildAt(row) != null) {
                            ProgressBar downloadPrg = (ProgressBar) list.getChildAt(row).findViewById(R.id.download_prg);
                            int downloadPercent = intent.getExtras().getInt("PERCENT_KEY");
                            downloadPrg.setProgress(downloadPercent);
                        }
                    }
                }
                if (intent.hasExtra("ERROR_DOWNLOAD")) {
                    intent.getExtras().getInt("ERROR_DOWNLOAD");
                }
                if (intent.hasExtra(constants.TRACKS_KEY)) {
                    // The tracks field is replaced as well as the adapter, so later progress
                    // lookups search the new list.
                    tracks = intent.getExtras().getParcelableArrayList(constants.TRACKS_KEY);
                    adapter = new DownloadProgressAdapter(DownloadProgressActivity.this, R.layout.download_track_item_layout, tracks);
                    list.setAdapter(adapter);
                }
            }
        }
    }
}

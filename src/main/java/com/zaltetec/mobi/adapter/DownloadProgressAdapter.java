/*
 * Feeds a ListView one row per Track, inflating the given row layout and filling in only the
 * title.
 */
package com.zaltetec.mobi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaltetec.mobi.R;
import com.zaltetec.mobi.models.Track;

import java.util.ArrayList;

/**
 * One row a track: its title and the progress bar download_prg that DownloadProgressActivity moves.
 */
public class DownloadProgressAdapter extends ArrayAdapter<Track> {

    private int layout;

    public DownloadProgressAdapter(Context context, int layout, ArrayList<Track> tracks) {
        super(context, layout, tracks);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row the ListView recycles when it offers one; otherwise inflates with parent
        // for layout params but without attaching, since the ListView adds the row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) row.findViewById(R.id.title)).setText(getItem(position).getTitle());
        return row;
    }
}

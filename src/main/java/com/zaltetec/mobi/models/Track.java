/*
 * Carries a track's remote id, title and audio link, and flattens them into a Parcel so track
 * lists can travel in Intent extras and broadcasts.
 */
package com.zaltetec.mobi.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track to download: its remote id, the title its row shows and the address of its audio.
 */
public class Track implements Parcelable {

    private int remote_id;
    private String title;
    private String link;

    public Track(int remote_id, String title, String link) {
        this.remote_id = remote_id;
        this.title = title;
        this.link = link;
    }

    public int getRemote_id() {
        return remote_id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go in the order id, title, link, and createFromParcel reads them back in that
        // same order, since a Parcel keeps no field names.
        dest.writeInt(remote_id);
        dest.writeString(title);
        dest.writeString(link);
    }

    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so readInt and the two readString calls take
            // id, title and link in write order.
            return new Track(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}

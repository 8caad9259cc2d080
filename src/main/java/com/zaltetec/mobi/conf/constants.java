package com.zaltetec.mobi.conf;

/**
 * Keys shared by the downloader service and the screens that talk to it.
 */
public class constants {
    public static final String TRACKS_KEY = "TRACKS_KEY";
}

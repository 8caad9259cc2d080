package com.zaltetec.mobi.player;

/**
 * App-wide values. mServerFlag holds the flag that Intro last got from the flag server.
 */
public class GloabalClass {
	public static String mServerFlag = "";
}

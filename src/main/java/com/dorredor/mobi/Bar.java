/*
 * Turns a track layout and the button inside it into a vertical slider: touches move the button
 * and push a value into either one equalizer band or the music stream volume. Instances built with
 * the EQ constructor must use setActiveEQ and setDefaultEQPosition, while those built with the
 * AudioManager constructor must use setActiveVol and refreshVolumeBarPosition, because each pair
 * reads only the fields its own constructor sets. Button Y runs from 0 at the top to the track
 * height minus the button height (the travel) at the bottom.
 */
package com.dorredor.mobi;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class Bar {
	
	private LinearLayout volumeLayout;
	private LinearLayout volumeButton;
	private EQ equalizer;
	/**
	 * Band index handed to EQ.setLevel, not a gain value.
	 */
	private int level;
	private AudioManager audioManager;

	public Bar(LinearLayout line, LinearLayout button, EQ _equalizer,int _level){
		this.volumeLayout = line;
		this.volumeButton = button;
		this.equalizer = _equalizer;
		this.level = _level;
	}
	
	public Bar(LinearLayout line, LinearLayout button, AudioManager audioManager){
		this.volumeLayout = line;
		this.volumeButton = button;
		this.audioManager = audioManager;
	}
		
	public void setActiveEQ(){
		
		volumeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// ##: Line level djustment ##
				equalizer.setLevel((short) level, (short)(-1 * 
						    (equalizer.getRange() * 2.0f * volumeButton.getY()/
						    	(volumeLayout.getHeight() - volumeButton.getHeight()) 
						    	   - equalizer.getRange())));
				equalizer.activate(true);
				
				// ##: Controlling button position ##
				float endPoint = volumeLayout.getHeight() - volumeButton.getHeight();
				// Centres the button on the finger, then clamps it to the 0..travel span.
				volumeButton.setY(event.getY()-volumeButton.getHeight()/2);
				if(volumeButton.getY() >= 0.0f && volumeButton.getY() >= endPoint){
					volumeButton.setY(endPoint);
				}
				if(volumeButton.getY() <= 0.0f){
					volumeButton.setY(0);
				}
				return true;
			}
		});
	}
	
	public void setActiveVol(){
		
		volumeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// ##: Line level Adjustment ##
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (short)(
						audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + (-1 *
						(volumeButton.getY() * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/
								(volumeLayout.getHeight() - volumeButton.getHeight())))),0);
				
				// ##: Controlling button position ##
				float endPoint = volumeLayout.getHeight() - volumeButton.getHeight();
				volumeButton.setY(event.getY()-volumeButton.getHeight()/2);
				if(volumeButton.getY() >= 0.0f && volumeButton.getY() >= endPoint){
					volumeButton.setY(endPoint);
				}
				if(volumeButton.getY() <= 0.0f){
					volumeButton.setY(0);
				}
				return true;
			}
		});
	}

	public void refreshVolumeBarPosition(){
		// Volume bar position
		if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) volumeButton.setY(0);
		else volumeButton.setY((volumeLayout.getHeight() - volumeButton.getHeight())
				- ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) * 
						((float)(volumeLayout.getHeight() - volumeButton.getHeight())
						/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))));
	}

	public void setDefaultEQPosition(){
		// Puts the button at the track's vertical centre, matching a band level of 0.
		volumeButton.setY(((volumeLayout.getY() + volumeLayout.getHeight()/2) - volumeButton.getHeight()/2));
	}
}

/*
 * Drives the reset button: a click spins the icon once and, when the rotation starts, sets five
 * equalizer bands to 0, recentres every band slider and turns off the virtualizer and bass boost.
 * It holds the same effect objects and bar list as MainActivity, so its changes show in the live
 * sliders and audio. Its dialog reads MainActivity's main layout, so it must be built after that
 * is set.
 */
package com.dorredor.mobi;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.util.ArrayList;

public class Refresh {

	private Equalizer equalizer;
	private ImageView refresh;
	private ArrayList<Bar> EQBars;
	private Dialog dialog;
	private Virtualizer virtualizer;
	private BassBoost bassBoost;
	
	public Refresh(Context context, Equalizer e, ImageView i, ArrayList<Bar> eqbars, Virtualizer virtualizer,BassBoost bb){
		this.equalizer = e;
		this.refresh = i;
		this.EQBars = eqbars;
		this.virtualizer = virtualizer;
		this.bassBoost = bb;
		this.dialog = new Dialog(context,MainActivity.getMainLayout());
	}
	
	public void setClickable(){
		this.refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startAnimation only schedules the rotation, which begins on the next frame, so
				// the listener attached afterwards still receives onAnimationStart.
				final RotateAnimation rotateAnimation = refreshRotateAnimation();
				rotateAnimation.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationStart(Animation animation) {
						restart();			
					}

					@Override
					public void onAnimationEnd(Animation animation) {			
					}

					@Override
					public void onAnimationRepeat(Animation animation) {					
					}		
				});
			}
		});
	}
	
	public void restart(){
		try { 				
			// Bands 0 to 4 are fixed here, matching the five bars built in MainActivity; an
			// exception shows the dialog and skips the remaining bands.
			equalizer.setBandLevel((short)0, (short) 0);
			equalizer.setBandLevel((short)1, (short) 0);
			equalizer.setBandLevel((short)2, (short) 0);
			equalizer.setBandLevel((short)3, (short) 0);
			equalizer.setBandLevel((short)4, (short) 0);
		} catch (Exception ex) {
			dialog.showDialog();
		}

		// Recentres the sliders to show level 0; this runs even if setting the levels failed.
		for(Bar bar: this.EQBars)
			bar.setDefaultEQPosition();
		
		this.virtualizer.setEnabled(false);
		this.bassBoost.setEnabled(false);
		
	}
	
	public RotateAnimation refreshRotateAnimation(){
		// Pivots on the icon's centre for one full turn over 1000 ms, played once.
		final RotateAnimation rotateAnimation = new RotateAnimation(0, 360, refresh.getWidth()/2, refresh.getHeight()/2);
		rotateAnimation.setRepeatCount(0); 
		rotateAnimation.setDuration(1000); 
		this.refresh.startAnimation(rotateAnimation);
		return rotateAnimation;
	}
}

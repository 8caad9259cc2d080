/*
 * Wraps a platform Equalizer, derives a symmetric gain limit from its band level range and applies
 * band levels only within that limit, showing a dialog when the platform call throws. The
 * constructor needs MainActivity's main layout to be set already, since its Dialog is built from
 * it.
 */
package com.dorredor.mobi;

import android.content.Context;
import android.media.audiofx.Equalizer;

public class EQ {
	
	private Equalizer equalizer;
	private short range;
	private Dialog dialog;
	
	// 0. constructor
	public EQ(Context c, Equalizer _equalizer) {
		this.equalizer  = _equalizer;
		prepare();
		this.dialog = new Dialog(c, MainActivity.getMainLayout());
	}
	
	// 1. Getting range of  bands from phone
	public void prepare(){
		// The range is the smaller magnitude of the minimum and maximum band levels, so ±range
		// fits both ends; for [-1500, 1200] it is 1200.
		if(Math.abs(equalizer.getBandLevelRange()[0]) == Math.abs(equalizer.getBandLevelRange()[1]))
			this.range = (short)(Math.abs(equalizer.getBandLevelRange()[0]));
		else if(Math.abs(equalizer.getBandLevelRange()[0]) < Math.abs(equalizer.getBandLevelRange()[1]))
			this.range = (short)(Math.abs(equalizer.getBandLevelRange()[0]));
		else
			this.range = (short)(Math.abs(equalizer.getBandLevelRange()[1]));
	}
	
	// 2. Setting levels on differents bands
	public void setLevel(short band, short _level){
		try { 
			// Levels beyond ±range are dropped without any notice.
			if (this.range >= Math.abs(_level))
				equalizer.setBandLevel(band, _level);
		} catch (Exception ex) {
			dialog.showDialog();
		}
	}
	
	// 3. activate equalizer
	public void activate(boolean status){
		getEqualizer().setEnabled(status);
	}
	
	public short getRange(){
		return this.range;
	}
	
	public Equalizer getEqualizer(){
		return this.equalizer;
	}
}

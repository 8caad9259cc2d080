/*
 * Main screen: wires five equalizer band sliders, a volume slider, bass boost and virtualizer
 * spinners, a reset button and an exit button to shared audio effect objects, and keeps an ongoing
 * notification. start must set the static main layout before EQ and Refresh are built, because
 * their dialogs read it through getMainLayout. The volume slider is brought back in line with the
 * system volume when window focus changes, when a key is released and when back is pressed. The
 * three effects are released in onDestroy.
 */
package com.dorredor.mobi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zaltetec.mobi.Info;
import com.zaltetec.mobi.R;

import java.util.ArrayList;

public class MainActivity extends Activity {

	private EQ equalizer;
	private Bar volumeBar;
	private AudioManager audioManager;
	private ImageView exit;
	/**
	 * Static so EQ and Refresh can fetch it without a reference to the activity; it holds the
	 * layout of whichever activity last ran start.
	 */
	private static RelativeLayout mainLayout;	
	private Notification notification;
	private Spinner bassSpinner;
	private Spinner virtualizerSpinner;
	/**
	 * Both effects use priority 0 on audio session 0, the global output mix.
	 */
	private Virtualizer virtualizer = new Virtualizer(0,0);
	private BassBoost bassBoost = new BassBoost(0,0);
	/**
	 * Shared with Refresh, which resets every bar in it; the list is filled later in start, and
	 * Refresh reads it only on a click.
	 */
	private ArrayList<Bar> eqBars = new ArrayList<Bar>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		start();
	}	
	
	public void start(){	
		// Must run before new EQ and new Refresh below, whose dialogs use this layout.
		mainLayout = (RelativeLayout)findViewById(R.id.base);
		notification = new Notification(this);
		
		// 0. Admob flag
		Boolean.parseBoolean(getResources().getString(R.string.admob_true_or_false));
		
		// 1. Closing app
		exit = (ImageView)findViewById(R.id.exit);	
		exit.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				notification.closeNotification();
				// The notification is cancelled first because it is ongoing and is not removed
				// when the process ends.
				System.exit(0);
			}
		});
		
		// 2. Bass boost spinner
		this.bassSpinner = (Spinner)findViewById(R.id.bassSpinner);
		// One adapter feeds both spinners, so they offer the same entries.
		final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.percent_array, R.layout.my_spinner_textview);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.bassSpinner.setAdapter(adapter);
		this.bassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String item = parent.getItemAtPosition(position).toString();
				// Any entry other than Default is parsed by dropping its last character, e.g. 50%
				// gives 50, which setBassBoost scales to 500.
				if(!item.equals("Default")){
					setBassBoost(bassBoost, Integer.parseInt(item.substring(0, item.length()-1)));
				}else setBassBoostOff(bassBoost);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {			
			}		
		});
		
		// 3. Virtualizer spinner
		
		this.virtualizerSpinner = (Spinner)findViewById(R.id.virtualizerSpinner);
		this.virtualizerSpinner.setAdapter(adapter);
		this.virtualizerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String item = parent.getItemAtPosition(position).toString();
				// Same parsing as the bass spinner, passed to setVirtualizer.
				if(!item.equals("Default")) setVirtualizer(virtualizer, Integer.parseInt(item.substring(0, item.length()-1)));
				else setVirtualizerOff(virtualizer);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}		
		});
		
		// 5. Acquiring audio service
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

		// 6. Controlling the equalizer
		equalizer = new EQ(this,new Equalizer(0, 0));		
	
		// 7. display notification bar
		notification.showNotification();

		// 8. refresh button action
		new Refresh(this,equalizer.getEqualizer(),(ImageView)findViewById(R.id.refresh), eqBars, virtualizer, bassBoost).setClickable();
		
		// 9. Building the Equalizer
		eqBars.add(new Bar((LinearLayout) findViewById(R.id.include).findViewById(R.id.line),
						(LinearLayout) findViewById(R.id.include).findViewById(R.id.button),
										equalizer,4));
		eqBars.add(new Bar((LinearLayout) findViewById(R.id.include4).findViewById(R.id.line),
					(LinearLayout) findViewById(R.id.include4).findViewById(R.id.button),
									equalizer,3));
		eqBars.add(new Bar((LinearLayout) findViewById(R.id.include5).findViewById(R.id.line),
					(LinearLayout) findViewById(R.id.include5).findViewById(R.id.button),
									equalizer,2));
		eqBars.add(new Bar((LinearLayout) findViewById(R.id.include6).findViewById(R.id.line),
					(LinearLayout) findViewById(R.id.include6).findViewById(R.id.button),
									equalizer,1));
		eqBars.add(new Bar((LinearLayout) findViewById(R.id.include7).findViewById(R.id.line),
					(LinearLayout) findViewById(R.id.include7).findViewById(R.id.button),
									equalizer,0));
		
		// From here on each band track responds to touch.
		for(Bar bar: eqBars)
			bar.setActiveEQ();
		
		// ##: VOLUME BAR
		volumeBar = new Bar((LinearLayout) findViewById(R.id.include2).findViewById(R.id.line),
						    (LinearLayout) findViewById(R.id.include2).findViewById(R.id.button),audioManager);
		volumeBar.setActiveVol();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			volumeBar.refreshVolumeBarPosition();
			Intent infoIntent = new Intent(getApplicationContext(),Info.class);
        	this.startActivity(infoIntent);
		}
		// Returns false so the key event is never reported as handled.
		return false;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		volumeBar.refreshVolumeBarPosition();    
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		volumeBar.refreshVolumeBarPosition();    
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The effects hold platform effect instances; a recreated activity builds new ones.
		virtualizer.release();
		bassBoost.release();
		equalizer.getEqualizer().release();
	}
	
	public static RelativeLayout getMainLayout(){
		return mainLayout;
	}
	
	private void setBassBoost(BassBoost bb, int strength){
		// Spinner percentages 0–100 become the effect's 0–1000 strength scale; any platform
		// failure shows the dialog instead.
		short s = (short)(strength * 10);
		try { 
			bb.setStrength(s);
			bb.setEnabled(true);
		} catch (Exception ex) {
			new Dialog(this,mainLayout).showDialog();
		}
	}
	
	private void setBassBoostOff(BassBoost bb){
		bb.setEnabled(false);
	}
	
	private void setVirtualizer(Virtualizer virtualizer, int strength){
		// Same 0–1000 scaling and error handling as setBassBoost.
		short s = (short)(strength * 10);
		try { 
			virtualizer.setStrength(s);
			virtualizer.setEnabled(true);
		} catch (Exception ex) {
			new Dialog(this,mainLayout).showDialog();
		}
	}
	
	private void setVirtualizerOff(Virtualizer virtualizer){
		virtualizer.setEnabled(false);
	}
}

package com.zaltetec.mobi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.appnext.appnextsdk.Appnext;
import com.dorredor.mobi.MainActivity;

/**
 * Screen with three buttons. They open HomeActivity, open the equalizer's MainActivity, or show an
 * Appnext bubble.
 */
public class Info extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.info);

		findViewById(R.id.imageButton2).setOnClickListener(this);
		findViewById(R.id.imageButton1).setOnClickListener(this);
		findViewById(R.id.imageButton3).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.imageButton2) {
			Intent i = new Intent(Info.this, HomeActivity.class);

			startActivity(i);
			
		}

	// These are separate ifs rather than else-if, but a view has one id, so at most one branch
	// runs per click.
	if (v.getId() == R.id.imageButton1) {

	Intent x = new Intent(Info.this, MainActivity.class);

	startActivity(x);
} if (v.getId() == R.id.imageButton3) {
	final Appnext AppnextBubble = new Appnext(Info.this);  /// create Appnext Object
	AppnextBubble.setAppID("YOUR_APPNEXT_APP_ID");
    AppnextBubble.showBubble();
	}
		

	}

  /**
	 * Shows an Appnext bubble when the back key is pressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		

			// Creates a new Appnext object on every back press. Every key then goes on to super,
			// so back still closes the screen.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				final Appnext AppnextBubble = new Appnext(
					Info.this);  /// create Appnext Object
			AppnextBubble.setAppID("YOUR_APPNEXT_APP_ID");
			AppnextBubble.showBubble();
			}
			
			return super.onKeyDown(keyCode, event);
		
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public void onVideoStarted() {
	}

	public void onVideoCompleted(String adID, boolean skipped) {
	}

	public void onFetchCompleted() {
	}

	public void onFetchFailed() {
	}

}

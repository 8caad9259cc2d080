package com.zaltetec.mobi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home of the download part: opens the download progress screen and the offline music screen.
 */
public class HomeActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		findViewById(R.id.downloads).setOnClickListener(this);
		findViewById(R.id.offline).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.downloads) {
			startActivity(new Intent(this, DownloadProgressActivity.class));
		}
		if (v.getId() == R.id.offline) {
			startActivity(new Intent(this, OfflineMusicActivity.class));
		}
	}
}

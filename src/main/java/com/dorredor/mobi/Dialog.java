/*
 * Builds one red, centred notice saying an effect is unsupported and puts it over the given
 * RelativeLayout on demand; tapping the notice takes it off again, after which showDialog can show
 * it anew.
 */
package com.dorredor.mobi;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Dialog {

	private RelativeLayout mainLayout;
	private TextView notice;

	/**
	 * The one TextView made here is reused by every showDialog call, and its listener removes it
	 * from the same layout that was passed in.
	 */
	public Dialog(Context c, RelativeLayout layout){
		this.mainLayout = layout;
		this.notice = new TextView(c);
		notice.setText("This effect is not supported on your device.\nTap to close.");
		notice.setGravity(Gravity.CENTER);
		notice.setPadding(32, 32, 32, 32);
		notice.setTextColor(Color.WHITE);
		notice.setBackgroundColor(Color.rgb(183, 28, 28));
		notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout.removeView(notice);
			}
		});
	}

	public void showDialog(){
		// One notice at a time: a failing effect may report again before the user closes it.
		if(notice.getParent() != null) return;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.addView(notice, params);
	}
}

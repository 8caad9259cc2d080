/*
 * Shows a WebView while CheckFlag fetches a JSON reply from a flag server in the background. When
 * the reply arrives, its "flag" value is stored in GloabalClass.mServerFlag and picks what comes
 * next. "2" opens Info, and any other value except "1" opens a web address in an external viewer.
 * A reply that cannot be parsed restarts Intro.
 */
package com.zaltetec.mobi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltetec.mobi.player.GloabalClass;
import com.zaltetec.mobi.player.HTTPGet;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class Intro extends Activity {
	WebView browser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		browser = (WebView) findViewById(R.id.webkit);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setDefaultFontSize(20);
		browser.loadUrl("");
		// Returning true after loading the URL keeps every followed link inside this WebView.
		browser.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				browser.loadUrl(url);
				return true;
			}

		});

		// The fetch starts once the WebView is set up. Its result is handled on the main thread in
		// onPostExecute.
		new CheckFlag().execute();

	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// No menu is inflated, so the options menu has no items.
		return true;
	}
	/** Async class that fetches the server flag and opens the matching screen. */
	
	class CheckFlag extends AsyncTask<Void, Void, Void> {
		
		ProgressDialog mProgressDialog;
		String mServerFlag="";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(Intro.this);
			mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Set progressdialog message
			mProgressDialog.setMessage("Please wait...");
			// Only touches outside the dialog are ignored; the back key can still cancel it.
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String mUrl="http://flag-server.example/mo/read.php";
			HTTPGet lObjHTTP = new HTTPGet();
			// This runs off the main thread. The field is read only in onPostExecute, which runs
			// after this method returns.
			mServerFlag = lObjHTTP.getHTTPResponse(mUrl);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The check matters because the user may already have dismissed the dialog with back.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// A reply that is not JSON, or that has no "flag" key, throws JSONException. In that
			// case a new Intro replaces this one, which repeats the check.
			try {
				JSONObject jsonobject = new JSONObject(mServerFlag);
				String mFlag= jsonobject.getString("flag");

				if (mFlag.equals("1")) {
					GloabalClass.mServerFlag="1";
					
					 throw new java.lang.NullPointerException(); 
					
				}else if (mFlag.equals("2")) {
					GloabalClass.mServerFlag="2";
					
					Intent lObjInfo = new Intent(getApplicationContext(), Info.class);
					startActivity(lObjInfo);
					
				} else{
					// Any flag besides "1" and "2", such as "0", is recorded as "3".
					GloabalClass.mServerFlag="3";
					
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tiny.cc/qr1gqx"));
					startActivity(i);
					
				}
				
			} catch (JSONException e) { 
				e.printStackTrace();
				Intent lObjIntro = new Intent(getApplicationContext(), Intro.class);
				startActivity(lObjIntro);
				// Finishing keeps the failed instance out of the back stack behind the new one.
				finish();
			}
		}
	}
}

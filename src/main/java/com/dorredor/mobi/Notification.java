/*
 * Posts and cancels one ongoing status-bar notification under a fixed id; tapping it opens
 * MainActivity through a pending intent. Both methods use the same id, so closeNotification
 * removes the one showNotification posted, and a repeated show replaces it.
 */
package com.dorredor.mobi;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.zaltetec.mobi.R;

public class Notification {
	
	Context context;
	public static final int NOTIFICATION_ID = 1;
	
	public Notification(Context c){
		context = c;
	}
	
	public void showNotification(){
		Intent notifyIntent = new Intent(context, MainActivity.class);
		// Request code 0 and no flags.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);

		@SuppressWarnings("deprecation")
		NotificationCompat.Builder builder =  new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle("Aucostic")
		.setContentText("Open the Equalizer")
		.setContentIntent(pendingIntent)
		.setOngoing(true);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
	}
	
	public void closeNotification(){
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}
}

package com.norletor.apps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.smartech.speaker.booster.R;

/**
 * The push agent delivers each message here as an intent whose extras "title" and "text" hold the
 * message's title and body. Each is shown as a notification that opens MainActivity.
 */
public class PushMessageService extends Service {

	static final int NOTIFICATION_ID = 4321;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String title = intent.getStringExtra("title");
			String text = intent.getStringExtra("text");
			Notification notification = new Notification(R.drawable.ic_launcher, title,
					System.currentTimeMillis());
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, MainActivity.class), 0);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(this, title, text, pendingIntent);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
